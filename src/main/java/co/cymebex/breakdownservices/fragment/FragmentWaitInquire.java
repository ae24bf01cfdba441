/*
 * Shows a paged list of rescue orders from the FIND_RESCUE_LIST endpoint inside a
 * SmartRefreshLayout. newInstance stores an "index" argument, and onCreate reads it back. initView
 * uses it to pick the adapter, to show or hide the status buttons and to fill the "type" request
 * parameter. netLoad posts type, status, page and pagesize; its callback either replaces or
 * extends listdata and then advances page. Pull-to-refresh, load-more, matching RxBus messages and
 * the error retry all go through netLoad. The root view is built once and reused, and onDestroy
 * ends the bus subscription and releases that view.
 */
package co.cymebex.breakdownservices.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.FragmentWaitAdapter;
import co.cymebex.breakdownservices.adapter.FragmentWaitInquireAdapter;
import co.cymebex.breakdownservices.base.CommonAdapter;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;
import co.cymebex.breakdownservices.utils.ActivityErrorUtils;
import co.cymebex.breakdownservices.utils.ActivityPageManager;
import co.cymebex.breakdownservices.utils.ToastUtil;
import co.cymebex.breakdownservices.widgets.NoScrollListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FragmentWaitInquire extends Fragment {
    Context context;
    public View rootView;
    private NoScrollListView mLvFragmentServiceMain;
    /**
     * The adapter is built with this list, and netLoad clears and fills it in place before calling
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<FindRescueListModel.DataBean.ListBean> listdata;
    private CommonAdapter fragmentWaitInquireAdapter;
    private Observable observable;
    /**
     * Made in initView from the bus observable and ended in onDestroy.
     */
    private Subscription subscription;
    private SmartRefreshLayout refresh_view;
    /**
     * Next page to request: netLoad resets it to 1 on refresh and increments it only after a
     * successful response, so a failed load-more asks for the same page again.
     */
    private int page = 1;//刷新页面
    private Button all;
    private Button jinji;
    private LinearLayout title_select;
    /**
     * List type from the fragment arguments, also sent to the server as "type"; "1" is the only
     * value that shows the status buttons.
     */
    private String index;

    public static FragmentWaitInquire newInstance(String index) {
        FragmentWaitInquire fragment = new FragmentWaitInquire();
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no "index" key is stored, the list falls back to "1", the variant with the status
        // buttons.
        index = getArguments().getString("index", "1");
    }

    @Override
    public void onResume() {
        super.onResume();
        observable = RxBus.getDefault().register(Message.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // Only the first call inflates and wires the view; later calls return the same view,
        // keeping its list, adapter and listeners.
        if (null == rootView) {
            LayoutInflater inflator = LayoutInflater.from(getActivity());
            rootView = inflator.inflate(R.layout.fragment_wait_inquire, null);
            initView(rootView);
        }
        // A reused view can still be attached to its former container, and Android refuses to add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        mLvFragmentServiceMain = rootView.findViewById(R.id.lv_fragment_service_main);
        refresh_view = rootView.findViewById(R.id.coupon_refresh_view);
        title_select = rootView.findViewById(R.id.title_select);
        jinji = rootView.findViewById(R.id.jinji);
        all = rootView.findViewById(R.id.all);
        // Index "1" shows the buttons and starts on status "1" (jinji selected); any other index
        // hides them and always requests status "0".
        if ("1".equals(index)) {
            title_select.setVisibility(View.VISIBLE);
            status = "1";
            // Each button swaps the two styles and sets status, but does not reload; the new
            // status is sent with the next netLoad.
            jinji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    all.setBackgroundResource(R.drawable.btn_radius_selector_white);
                    all.setTextColor(Color.parseColor("#2A8BD7"));
                    jinji.setBackgroundResource(R.drawable.updata_btn_radius_selector);
                    jinji.setTextColor(Color.parseColor("#FFFFFF"));
                    status = "1";
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jinji.setBackgroundResource(R.drawable.btn_radius_selector_white);
                    jinji.setTextColor(Color.parseColor("#2A8BD7"));
                    all.setBackgroundResource(R.drawable.updata_btn_radius_selector);
                    all.setTextColor(Color.parseColor("#FFFFFF"));
                    status = "0";
                }
            });
        } else {
            title_select.setVisibility(View.GONE);
            status = "0";
        }
        // Bus messages are handled on the main thread; only what 7 with obj "2" or "3" triggers a
        // refresh, and every other message is ignored.
        observable = RxBus.getDefault().register(Message.class);
        subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Message message = (Message) o;
                switch (message.what) {
                    case 7:
                        switch (message.obj.toString()) {
                            case "2":
                                netLoad(true);
                                break;
                            case "3":
                                netLoad(true);
                                break;
                        }
                        break;
                }
            }
        });


        // Points the shared error helper at this fragment's views before any request can fail.
        ActivityErrorUtils.getInstance().initNetStatus(rootView, context);

        refresh_view.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//加载更多
                netLoad(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                netLoad(true);
            }
        });

        listdata = new ArrayList<>();
        // The pending list ("1") shows its rows with FragmentWaitAdapter, whose details button
        // opens the order for editing.
        if ("1".equals(index)) {
            fragmentWaitInquireAdapter = new FragmentWaitAdapter(getContext(), listdata, index);
        } else {
            fragmentWaitInquireAdapter = new FragmentWaitInquireAdapter(getContext(), listdata, index);
        }
        mLvFragmentServiceMain.setAdapter(fragmentWaitInquireAdapter);
        // First load, run once when the view is built.
        netLoad(true);
    }

    /**
     * isRefresh true restarts at page 1 and replaces the list; false appends the next page. With
     * pagesize 10, a refresh asks for page 1 (rows 1-10) and leaves page at 2, and each load-more
     * then asks for 2, 3 and so on.
     */
    private void netLoad(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // With index "1" and status "0", a refresh sends type=1, status=0, page=1, pagesize=10.
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", index);
        param.put("status", status);
        param.put("page", page + "");
        param.put("pagesize", "10");
        // Only the overloads that receive a taskId handle anything; the two-argument callbacks are
        // left empty.
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String result, Object object) {

            }

            @Override
            public void onCallbackFromThreadError(String result, Object error) {

            }


            @Override
            public void onCallBackFromThread(String result, int taskId, Object resultObj) {
                if (taskId == HttpTaskID.FIND_RESCUE_LIST) {
                    FindRescueListModel model = (FindRescueListModel) resultObj;
                    // A refresh replaces the list; an exception while reading the model is
                    // swallowed after clear, so a response without data leaves an empty list and
                    // page still advances.
                    if (isRefresh) {
                        refresh_view.finishRefresh(true);
                        // A successful reload hides the no-network view again.
                        rootView.findViewById(R.id.error).setVisibility(View.GONE);
                        try {
                            listdata.clear();
                            listdata.addAll(model.getData().getList());
                        } catch (Exception e) {

                        }
                    } else {
                        // Load-more appends after the rows already shown, keeping their order.
                        refresh_view.finishLoadmore(true);
                        listdata.addAll(model.getData().getList());
                    }


                    // Runs on both paths, so after a refresh and two load-mores page is 4, and
                    // rows 1-30 are shown.
                    page++;
                    fragmentWaitInquireAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int taskId, Object error) {
                if (taskId == HttpTaskID.FIND_RESCUE_LIST) {
                    BaseModel baseModel = (BaseModel) error;
                    // Only refresh failures can show the full-screen error view; load-more
                    // failures end the footer and show a toast.
                    if (isRefresh) {
                        refresh_view.finishRefresh(false);
                        // Code "404" is handled as a lost connection, with the retry view; any
                        // other code only shows the server's message.
                        if (!"404".equals(baseModel.getErrorCode())) {
                            ToastUtil.showShort(context, baseModel.getErrorMessage());
                        } else {
                            // The shared error helper is bound to the last fragment that called
                            // initNetStatus, so bind it to this fragment's views first.
                            ActivityErrorUtils.getInstance().initNetStatus(rootView, context);
                            ActivityErrorUtils.getInstance().netError(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The retry reuses the captured isRefresh, so it repeats the
                                    // same kind of load.
                                    netLoad(isRefresh);
                                }
                            });
                        }
                    } else {
                        refresh_view.finishLoadmore(false);
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    }
                }
            }
        }, URLs.FIND_RESCUE_LIST, param, HttpTaskID.FIND_RESCUE_LIST, FindRescueListModel.class, context);
    }

    /**
     * Sent as "status"; initView overwrites this initial value according to index before the first
     * request.
     */
    String status = "1";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus messages from starting requests after the fragment is gone.
        subscription.unsubscribe();
        ActivityPageManager.unbindReferences(rootView);
        // Clearing rootView means a later onCreateView would inflate and wire a new view.
        rootView = null;

    }
}
