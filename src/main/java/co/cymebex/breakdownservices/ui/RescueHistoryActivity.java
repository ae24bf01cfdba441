/*
 * Shows the past rescues for one phone number in a pull-to-refresh list. onCreate sets up the
 * views and the refresh listener, builds the adapter over a list that getRescueHistoryData also
 * fills, and then starts the first load. Each load posts the phone from the launching intent, with
 * type "3", to the rescue tabulation endpoint. The callback for that task id fills the list and
 * switches the empty and network-error views through ActivityErrorUtils. The retry handlers on
 * both views start another load that clears the list first.
 */
package co.cymebex.breakdownservices.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.RescueHistoryAdapter;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.bean.RescueTabulationModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.utils.ActivityErrorUtils;
import co.cymebex.breakdownservices.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 救援历史界面
 */

public class RescueHistoryActivity extends BaseActivity {

    /**
     * Rows given to the adapter. Each load changes this list and then calls notifyDataSetChanged
     * so the ListView redraws.
     */
    private List<RescueTabulationModel.DataBean.ListBean> arrayList;
    private RescueHistoryAdapter rescueHistoryAdapter;

    /**
     * Error area passed to ActivityErrorUtils.initNetStatus. Its netError and NoDate calls are
     * later made with a show flag.
     */
    private RelativeLayout error;
    private SmartRefreshLayout refreshView;
    private ListView listview;
    private ActivityErrorUtils activityErrorUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_history);
        setTitleContent("历史救援");
        setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        error = (RelativeLayout) f(R.id.error);
        listview = (ListView) f(R.id.listview);
        refreshView = (SmartRefreshLayout) f(R.id.refresh_view);
        // This screen has no paging, so load-more only ends the footer animation. Refresh ends its
        // animation at once, before the request returns, and then reloads from an empty list.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshView.finishLoadmore(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshView.finishRefresh(true);
                getRescueHistoryData(true);
            }
        });
        // initNetStatus must run before the first load, because both result callbacks call
        // netError or NoDate on this object.
        activityErrorUtils = ActivityErrorUtils.getInstance();
        activityErrorUtils.initNetStatus(error, mContext);
        // The list must exist before the adapter is built below and before getRescueHistoryData
        // clears it.
        arrayList = new ArrayList<>();

        rescueHistoryAdapter = new RescueHistoryAdapter(mContext, arrayList);
        listview.setAdapter(rescueHistoryAdapter);
        getRescueHistoryData(true);
    }

    /**
     * When isClearData is true, the list is emptied both before the request and again when rows
     * arrive. Every caller here passes true, so each load replaces the whole list. For example,
     * with 5 rows shown, a refresh drops the count to 0 at once; if the server then returns 3
     * rows, 3 are shown.
     */
    private void getRescueHistoryData(final boolean isClearData) {
        if (isClearData) {
            arrayList.clear();
            rescueHistoryAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        // The phone comes from the "phone" extra that RescueListActivity puts on the intent when
        // it opens this screen.
        map.put("phone", getIntent().getStringExtra("phone"));
        // Type "3" is what separates this history query from the current-list query, which uses
        // type "2" on the same URL.
        map.put("type", "3");
        // Only the overloads that take a requestCode handle results. The two callbacks that take
        // only a method are empty.
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String method, Object obj) {

            }

            @Override
            public void onCallbackFromThreadError(String method, Object obj) {

            }

            @Override
            public void onCallBackFromThread(String method, int requestCode, Object obj) {
                switch (requestCode) {
                    // The task id must match the one passed to AsyncHttpPost below, or the response
                    // is ignored.
                    case HttpTaskID.RESCUE_TABULATION:
                        RescueTabulationModel rescueTabulationModel = (RescueTabulationModel) obj;
                        // Any successful reply first hides the network-error view, so a retry
                        // screen left by an earlier failure goes away.
                        activityErrorUtils.netError(false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // A non-empty list hides the empty view and shows the rows. An empty list
                        // keeps the list as it was cleared before the request and shows the empty
                        // view, whose click reloads.
                        if (rescueTabulationModel.getData().getList().size() > 0) {
                            activityErrorUtils.NoDate(false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            if (isClearData) {
                                // Another reload may have added its rows since this one cleared.
                                arrayList.clear();
                            }
                            arrayList.addAll(rescueTabulationModel.getData().getList());
                            rescueHistoryAdapter.notifyDataSetChanged();
                        } else {
                            activityErrorUtils.NoDate(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRescueHistoryData(true);
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onCallBackFromThreadError(String method, int requestCode, Object obj) {
                switch (requestCode) {
                    case HttpTaskID.RESCUE_TABULATION:
                        BaseModel baseModel = (BaseModel) obj;
                        // Only error code "404" shows the retry view. Any other code shows the
                        // server's message in a toast and leaves the list as it was cleared.
                        if ("404".equals(baseModel.getErrorCode())) {
                            activityErrorUtils.netError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRescueHistoryData(true);
                                }
                            });
                        } else {
                            ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                        }
                        break;
                }
            }
        }, URLs.RESCUE_TABULATION, map, HttpTaskID.RESCUE_TABULATION, RescueTabulationModel.class, mContext);

    }
}
