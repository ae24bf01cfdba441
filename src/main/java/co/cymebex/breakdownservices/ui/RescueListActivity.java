/*
 * Main screen for a rescuer's current rescues. It loads active jobs for the phone in the launching
 * intent, with type "2", into a pull-to-refresh list. From the title bar it opens the history
 * screen with the same phone, or calls the shared re-login listener to log out. Tapping a row gets
 * the device location through GPSUtils and opens navigation from there to the job's coordinates. A
 * job can be completed from the adapter callback, which posts its id and price and then reloads.
 * An RxBus Message with what 4, which RescueServiceOverActivity posts after a successful submit,
 * also triggers a reload.
 */
package co.cymebex.breakdownservices.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.RescueListAdapter;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.bean.RescueTabulationModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.model.OnLocationListener;
import co.cymebex.breakdownservices.model.OnRescueAccomplishListener;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;
import co.cymebex.breakdownservices.update.utils.CretinAutoUpdateUtils;
import co.cymebex.breakdownservices.utils.ActivityErrorUtils;
import co.cymebex.breakdownservices.utils.DialogUtil;
import co.cymebex.breakdownservices.utils.GPSUtils;
import co.cymebex.breakdownservices.utils.MapUtils;
import co.cymebex.breakdownservices.utils.ToastUtil;

import com.amap.api.location.AMapLocation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 救援列表
 */
public class RescueListActivity extends BaseActivity {

    /**
     * Rows given to the adapter. Loads change this list and then call notifyDataSetChanged.
     */
    private List<RescueTabulationModel.DataBean.ListBean> arrayList;
    private RescueListAdapter rescueListAdapter;

    private RelativeLayout error;
    private SmartRefreshLayout refreshView;
    private ListView listview;
    private ActivityErrorUtils activityErrorUtils;

    /**
     * Stream from RxBus.register for Message. The Subscription below is kept so that onDestroy can
     * stop it.
     */
    private Observable observable;
    private Subscription subscription;

    String city;
    String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_list);
        setTitleContent("救援列表");
        // The back arrow is hidden on this screen. The left icon is used instead, and it opens the
        // history screen.
        setBackIsVisibility(false);
        setIvLeftOnwIsVisibility(true);
        setIvLeftOneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "phone" extra is passed on, so the history screen queries the same number as
                // this list.
                startActivity(new Intent(mContext, RescueHistoryActivity.class).putExtra("phone",
                        getIntent().getStringExtra("phone")));
            }
        });
        setTitleRight("退出");
        setTtitleRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onAgainLoginListener is a static field on AsyncHttpPost. If no listener has been
                // set, pressing logout does nothing.
                if (AsyncHttpPost.onAgainLoginListener != null) {
                    AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                }
            }
        });
        error = (RelativeLayout) f(R.id.error);
        refreshView = (SmartRefreshLayout) f(R.id.refresh_view);
        listview = (ListView) f(R.id.listview);
        // Load-more only ends its animation. Refresh ends its animation at once, then reloads from
        // an empty list.
        refreshView.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshView.finishLoadmore(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshView.finishRefresh(true);
                getRescueListData(true);
            }
        });
        observable = RxBus.getDefault().register(Message.class);
        // Results are observed on the main thread because the handler reloads the list, which
        // changes the adapter and views.
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                Message message = (Message) o;
                switch (message.what) {
                    // what 4 is the value that RescueServiceOverActivity posts after a successful
                    // submit. Any other what value is ignored.
                    case 4:
                        getRescueListData(true);
                        break;
                }
            }
        });
        activityErrorUtils = ActivityErrorUtils.getInstance();
        activityErrorUtils.initNetStatus(error, mContext);
        arrayList = new ArrayList<>();

        // The adapter calls back with a job's id and price, and rescueAccomplish sends them to the
        // server.
        rescueListAdapter = new RescueListAdapter(mContext, arrayList, new OnRescueAccomplishListener() {
            @Override
            public void onRescueAccomplish(String id, String price) {
                rescueAccomplish(id, price);
            }
        });
        listview.setAdapter(rescueListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read by position and captured as final, so the location callback can
                // still use its coordinates after onItemClick returns.
                final RescueTabulationModel.DataBean.ListBean listBean = arrayList.get(position);
                // The loading dialog stays up until either onMessage or onFild stops it.
                DialogUtil.startDialogLoadingText(mContext, "正在定位，请稍后...");
                // Permissions are requested first, then a new listener is set on the result of
                // getGPSUtils each time a row is tapped.
                GPSUtils.getGPSUtils(RescueListActivity.this).getLocaltionPermissons();
                GPSUtils.getGPSUtils(RescueListActivity.this).setOnLocationListener(new OnLocationListener() {

                    @Override
                    public void onMessage(AMapLocation aMapLocation) {
                        DialogUtil.stopDialogLoading(mContext);
                        // If the location is null, the dialog is closed and nothing else happens.
                        if (aMapLocation != null) {

                            // Only error code 0 opens the map. Any other code is logged and shown
                            // in a toast with both the code and the error info.
                            if (aMapLocation.getErrorCode() == 0) {
                                //跳转导航
                                MapUtils.openMap(mContext, listBean.getLat(), listBean.getLng(), aMapLocation.getLatitude(), aMapLocation.getLongitude());
                            } else {
                                Log.e("AmapError", "location Error, ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                                ToastUtil.showShort(mContext, "location Error, ErrCode:"
                                        + aMapLocation.getErrorCode() + ", errInfo:"
                                        + aMapLocation.getErrorInfo());
                            }
                        }
                    }

                    @Override
                    public void onFild() {
                        DialogUtil.stopDialogLoading(mContext);
                    }
                });
            }
        });
        // The first load runs after the adapter, the error views and the bus subscription are all
        // ready.
        getRescueListData(true);

        // The update check runs once each time this screen is created.
        CretinAutoUpdateUtils.getInstance(mContext).check();
    }

    @Override
    public void onResume() {
        super.onResume();
        observable = RxBus.getDefault().register(Message.class);
        // The shared ActivityErrorUtils is rebound by the history screen; take it back.
        activityErrorUtils.initNetStatus(error, mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus subscription, so a what 4 message no longer reloads a destroyed activity.
        subscription.unsubscribe();
    }

    /**
     * Same flow as the history screen's load, except with type "2". When isClearData is true, the
     * list is emptied before the request and again when rows arrive.
     */
    private void getRescueListData(final boolean isClearData) {
        if (isClearData) {
            arrayList.clear();
            rescueListAdapter.notifyDataSetChanged();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", getIntent().getStringExtra("phone"));
        // Type "2" selects current rescues, while the history screen uses "3" on the same URL.
        map.put("type", "2");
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
                    // The task id must match the one passed to AsyncHttpPost below.
                    case HttpTaskID.RESCUE_TABULATION:
                        RescueTabulationModel rescueTabulationModel = (RescueTabulationModel) obj;
                        // A successful reply hides any network-error view left by an earlier
                        // failure.
                        activityErrorUtils.netError(false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // A non-empty list hides the empty view and shows the rows. An empty list
                        // shows the empty view, and clicking it reloads.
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
                            rescueListAdapter.notifyDataSetChanged();
                        } else {
                            activityErrorUtils.NoDate(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRescueListData(true);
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
                        // The error reply is cast to BaseModel to read its error code and message.
                        BaseModel baseModel = (BaseModel) obj;
                        // Only "404" shows the retry view. Other errors show a toast.
                        if ("404".equals(baseModel.getErrorCode())) {
                            activityErrorUtils.netError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getRescueListData(true);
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


    //确认救援结束
    private void rescueAccomplish(String id, String price) {
        // Sends id and price to RESCUE_ACCOMPLISH under its task id. On success the whole
        // list is reloaded from the server.
        HashMap<String, String> map = new HashMap<>();
        // The id and price come straight from the adapter callback and are sent unchanged.
        map.put("id", id);
        map.put("price", price);
        // The reply is parsed as a plain BaseModel, since only success or failure matters here.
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
                    // The task id must match the one passed below.
                    case HttpTaskID.RESCUE_ACCOMPLISH:
                        ToastUtil.showShort(mContext, "提交完成");
                        // After a successful completion the list is reloaded with clearing, so it
                        // shows the server's state after the change.
                        getRescueListData(true);
                        break;
                }
            }

            @Override
            public void onCallBackFromThreadError(String method, int requestCode, Object obj) {
                switch (requestCode) {
                    case HttpTaskID.RESCUE_ACCOMPLISH:
                        BaseModel baseModel = (BaseModel) obj;
                        // A failure only shows the server's message. There is no retry view and no
                        // reload.
                        ToastUtil.showShort(mContext, baseModel.getErrorMessage());
                        break;
                }
            }
        }, URLs.RESCUE_ACCOMPLISH, map, HttpTaskID.RESCUE_ACCOMPLISH, BaseModel.class, mContext);

    }
}
