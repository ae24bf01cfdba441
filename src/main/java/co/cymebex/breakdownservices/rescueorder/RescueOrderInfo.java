/*
 * Shows one existing rescue order, passed in as a serialized list entry under "findrescue", lets
 * an operator edit it, and sends the changes to the rescue-update endpoint. onCreate runs
 * initView, which binds the widgets, subscribes to RxBus for car-type picks, starts the
 * service-item and shop-list requests and finally calls setData to fill the form; initPicData then
 * builds the time wheel. Pickers write straight into their TextViews, and service labels toggle
 * ids in clickedItem through a pool thread and the main-thread handler. onSubmitInfo checks every
 * field and posts them. The "isEidt" extra, true when absent, decides whether anything can be
 * changed.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.bean.RescueItemModel;
import co.cymebex.breakdownservices.bean.RescueShopModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.model.MOnItemClickListener;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rxbus.RxBus;
import co.cymebex.breakdownservices.threadpool.MyThreadPool;
import co.cymebex.breakdownservices.utils.DateUtil;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.RyDialogUtils;
import co.cymebex.breakdownservices.utils.StrUtil;
import co.cymebex.breakdownservices.utils.ToastUtil;
import co.cymebex.breakdownservices.widgets.ClearEditText;
import co.cymebex.breakdownservices.widgets.FlowLayout;
import co.cymebex.breakdownservices.widgets.WheelPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RescueOrderInfo extends BaseActivity implements View.OnClickListener {

    private TextView car_rescure_time_select_et, rescure_name_select_et;
    private Button submit;
    private TextView car_number_select, rescure_UserCarType_select_et;
    private RelativeLayout mRlRescueUserAddress;
    private ClearEditText rescue_name_edit;
    private ClearEditText rescue_phone_edit;
    private TextView rescueing_time;
    private ClearEditText rescue_UserName_edit;
    private ClearEditText rescue_UserPhone_edit;

    private TextView rescue_UserAddress_edit;
    /**
     * Holds only the rest of the plate; the province prefix lives in car_number_select and is sent
     * as a separate field.
     */
    private ClearEditText cet_car_number;
    /**
     * The time wheel is built once by initPicData and reused, while wheelPopWindow is the shop
     * wheel, built anew by onSelectShop on each tap.
     */
    WheelPopWindow wheelPopWindowTime;
    WheelPopWindow wheelPopWindow;
    private Bundle bd;
    private FlowLayout service;

    /**
     * Right and left columns of the rescue-time wheel, rebuilt by initPicData: three-hour slots in
     * secuirtyItem, day choices in secuirtyLeft.
     */
    private List<String> secuirtyItem = new ArrayList<>();
    private List<String> secuirtyLeft = new ArrayList<>();

    //车牌号
    List<String> listName = new ArrayList<>();
    /**
     * Item ids of the selected service labels; each label's view id is its item_id, so these ids
     * are what gets submitted as serviceitem. addLable seeds it from the order and the handler
     * adds or removes ids as labels are tapped.
     */
    List<Integer> clickedItem = new ArrayList<>();

    /**
     * id is the order's id, sent back as "id"; mid is the car-model id that a car-type pick
     * replaces; mLnglat is the location as "longitude,latitude", or empty.
     */
    private String id, mid, mLnglat;
    private RescueShopModel rescueShopModel;

    /**
     * Columns for the shop wheel: shops holds store names from the shop list, while noshops and
     * noshopstwo each hold a single "无" filler; all stay null until the shop list arrives.
     */
    private String[] shops, noshops, noshopstwo;
    private Observable observable;
    private Subscription subscription;
    /**
     * Array copies of the time-wheel columns; nodata is the lone "无" third column.
     */
    private String[] mTimeDatas, mProvinceDatas, nodata;
    /**
     * The order being shown, set by setData; addLable and onSubmitInfo read it for the preselected
     * services and the original rescue times.
     */
    FindRescueListModel.DataBean.ListBean findRescueListModel;

    /**
     * Copies the order from the intent into the form and locks the form when "isEidt" is false. It
     * writes into views that initView finds, which is why initView calls it last.
     */
    public void setData() {
        findRescueListModel = (FindRescueListModel.DataBean.ListBean) getIntent().getSerializableExtra("findrescue");
        String lnglat = findRescueListModel.getLnglat();
        // Keeps only the first two comma parts, e.g. "116.4,39.9,0" becomes "116.4,39.9"; a null
        // value or fewer than two parts throws and leaves mLnglat empty.
        try {
            String[] lng_laa = lnglat.split(",");
            mLnglat = lng_laa[0] + "," + lng_laa[1];
        } catch (Exception e) {
            mLnglat = "";
        }
        rescue_UserName_edit.setText(findRescueListModel.getRealname());
        StrUtil.setText(rescueing_time, "申请时间：" + findRescueListModel.getCreate_at());
        rescue_UserPhone_edit.setText(findRescueListModel.getMobile());
        rescue_UserAddress_edit.setText(findRescueListModel.getAddress());
        rescure_name_select_et.setText(findRescueListModel.getStorename());
        rescue_phone_edit.setText(findRescueListModel.getRescue_man_tel());
        rescue_name_edit.setText(findRescueListModel.getRescue_man());
        car_number_select.setText(findRescueListModel.getCapital_name());
        cet_car_number.getEditText().setText(findRescueListModel.getUser_plate_number());
        rescure_UserCarType_select_et.setText(findRescueListModel.getModelinfo());
        mid = findRescueListModel.getMid() + "";
        id = findRescueListModel.getId() + "";

        // With only one end set the time shows as "MM-dd HH:mm"; with both it shows "MM-dd
        // HH:mm-HH:mm", the end giving only hour and minute. With neither the field is blank,
        // which onSubmitInfo then rejects.
        if (TextUtils.isEmpty(findRescueListModel.getStartrescuetime()) && TextUtils.isEmpty(findRescueListModel.getEndrescuetime())) {
            StrUtil.setText(car_rescure_time_select_et, "");
        } else if (TextUtils.isEmpty(findRescueListModel.getEndrescuetime())) {
            StrUtil.setText(car_rescure_time_select_et, "" + DateUtil.getStringByFormat(findRescueListModel.getStartrescuetime(), "MM-dd HH:mm"));
        } else if (TextUtils.isEmpty(findRescueListModel.getStartrescuetime())) {
            StrUtil.setText(car_rescure_time_select_et, "" + DateUtil.getStringByFormat(findRescueListModel.getEndrescuetime(), "MM-dd HH:mm"));
        } else {
            StrUtil.setText(car_rescure_time_select_et, "" + DateUtil.getStringByFormat(findRescueListModel.getStartrescuetime(), "MM-dd HH:mm") + "-" + DateUtil.getStringByFormat(findRescueListModel.getEndrescuetime(), "HH:mm"));
        }
        // Read-only mode: the five text inputs lose focus and their clear icons, and submit is
        // hidden; the picker methods check the same extra and return early.
        if (!getIntent().getBooleanExtra("isEidt", true)) {
            rescue_name_edit.getEditText().setFocusable(false);
            rescue_name_edit.getEditText().setFocusableInTouchMode(false);
            rescue_name_edit.setDeleteVisibility(View.GONE);
            rescue_phone_edit.getEditText().setFocusable(false);
            rescue_phone_edit.getEditText().setFocusableInTouchMode(false);
            rescue_phone_edit.setDeleteVisibility(View.GONE);


            rescue_UserName_edit.getEditText().setFocusable(false);
            rescue_UserName_edit.getEditText().setFocusableInTouchMode(false);
            rescue_UserName_edit.setDeleteVisibility(View.GONE);
            rescue_UserPhone_edit.getEditText().setFocusable(false);
            rescue_UserPhone_edit.getEditText().setFocusableInTouchMode(false);
            rescue_UserPhone_edit.setDeleteVisibility(View.GONE);


            cet_car_number.getEditText().setFocusable(false);
            cet_car_number.getEditText().setFocusableInTouchMode(false);
            cet_car_number.setDeleteVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        } else {
            // The address row opens the location chooser only in edit mode. It always starts from
            // the order's stored lnglat, not from a location picked earlier on this screen.
            mRlRescueUserAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RescueOrderInfo.this, ChooseLocationActivity.class);
                    // lnglat is "longitude,latitude", so index 1 is latitude and index 0 is
                    // longitude. A missing location or an index out of range shows a toast
                    // instead of opening the chooser.
                    String  lnglat=findRescueListModel.getLnglat();
                    try {
                        String latlng[] = lnglat.split(",");
                        intent.putExtra("latitude", "" + latlng[1]);
                        intent.putExtra("longitude", "" + latlng[0]);
                        startActivityForResult(intent, 1000);
                    }catch (Exception e){
                        ToastUtil.showShort(mContext,"没有获取到位置信息");
                    }
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue_order_info);
        setTitleContent(mString(R.string.rescuetitle));

        initView();
        initPicData();
        // The right title button calls the app-wide re-login listener when one is set and does
        // nothing otherwise.
        titleBar.setTitleRight("退出");
        titleBar.setTtitleRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AsyncHttpPost.onAgainLoginListener != null) {
                    AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        observable = RxBus.getDefault().register(Message.class);
    }

    /**
     * Ends the RxBus subscription made in initView so the car-type callback no longer reaches this
     * screen once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    /**
     * Binds every view and sets up the ClearEditText inputs: names capped at 20 characters, phones
     * at 11 with a phone keyboard, the plate remainder at 6. It then builds the plate-prefix list,
     * subscribes to RxBus, starts both network requests and calls setData.
     */
    private void initView() {
        car_rescure_time_select_et = findViewById(R.id.car_rescure_time_select_et);
        rescure_name_select_et = findViewById(R.id.rescure_name_select_et);
        submit = findViewById(R.id.submit);
        mRlRescueUserAddress = findViewById(R.id.rescue_UserAddress);
        rescue_name_edit = findViewById(R.id.rescue_name_edit);
        rescue_name_edit.setMaxLines(1);
        rescue_name_edit.setMaxLength(20);
        rescue_name_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        rescue_name_edit.setHinit("");
        rescue_name_edit.setLookVisibility(View.GONE);
        rescue_name_edit.setInputIconVisibility(View.GONE);
        rescue_phone_edit = findViewById(R.id.rescue_phone_edit);
        rescue_phone_edit.setInputIconVisibility(View.GONE);
        rescue_phone_edit.setMaxLines(1);
        rescue_phone_edit.setMaxLength(11);
        rescue_phone_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        rescue_phone_edit.setHinit("");
        rescue_phone_edit.setLookVisibility(View.GONE);
        rescueing_time = findViewById(R.id.rescueing_time);
        rescue_UserName_edit = findViewById(R.id.rescue_UserName_edit);
        rescue_UserName_edit.setInputIconVisibility(View.GONE);

        rescue_UserName_edit.setMaxLines(1);
        rescue_UserName_edit.setMaxLength(20);
        rescue_UserName_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        rescue_UserName_edit.setHinit("");
        rescue_UserName_edit.setLookVisibility(View.GONE);
        rescue_UserPhone_edit = findViewById(R.id.rescue_UserPhone_edit);
        rescue_UserPhone_edit.setInputIconVisibility(View.GONE);
        rescue_UserPhone_edit.setMaxLines(1);
        rescue_UserPhone_edit.setMaxLength(11);
        rescue_UserPhone_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        rescue_UserPhone_edit.setHinit("");
        rescue_UserPhone_edit.setLookVisibility(View.GONE);
        rescue_UserAddress_edit = findViewById(R.id.rescue_UserAddress_edit);
        car_number_select = findViewById(R.id.car_number_select);
        cet_car_number = findViewById(R.id.cet_car_number);
        cet_car_number.setInputIconVisibility(View.GONE);
        cet_car_number.setMaxLines(1);
        cet_car_number.setMaxLength(6);
        cet_car_number.setInputType(InputType.TYPE_CLASS_TEXT);
        cet_car_number.setHinit("");
        cet_car_number.setLookVisibility(View.GONE);
        service = findViewById(R.id.service);

        // Province abbreviations that onSelectCarNumber offers as the first character of the
        // plate.
        listName.add("京");
        listName.add("沪");
        listName.add("津");
        listName.add("渝");
        listName.add("冀");
        listName.add("晋");
        listName.add("蒙");
        listName.add("辽");
        listName.add("吉");
        listName.add("黑");
        listName.add("苏");
        listName.add("浙");
        listName.add("皖");
        listName.add("闽");
        listName.add("赣");
        listName.add("鲁");
        listName.add("豫");
        listName.add("鄂");
        listName.add("湘");
        listName.add("粤");
        listName.add("桂");
        listName.add("琼");
        listName.add("川");
        listName.add("贵");
        listName.add("云");
        listName.add("藏");
        listName.add("陕");
        listName.add("甘");
        listName.add("青");
        listName.add("宁");
        listName.add("新");
        listName.add("台");
        listName.add("澳");
        listName.add("港");
        // Car-type picks arrive as a Message with what 5 whose obj is a Bundle holding "carstyle"
        // for display and "carstyleid", which replaces mid. observeOn moves the callback to the
        // main thread so it may update the view.
        observable = RxBus.getDefault().register(Message.class);
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Message>() {
                    @Override
                    public void call(Message message) {
                        if (message.what == 5) {
                            bd = (Bundle) message.obj;
                            String carstyle = bd.getString("carstyle");
                            mid = bd.getString("carstyleid");
                            StrUtil.setText(rescure_UserCarType_select_et, carstyle + "");
                        }
                    }
                });

        rescure_UserCarType_select_et = findViewById(R.id.rescure_UserCarType_select_et);
        Map<String, String> ite = new HashMap<>();
        // Service item list. Success fills the label layout; errors are ignored and
        // leave it empty.
        new AsyncHttpPost<RescueItemModel>(new ThreadCallBack() {
            @Override
            public void onCallBackFromThread(String tag, int code, Object result) {
                RescueItemModel rescueItemModel = (RescueItemModel) result;
                addLable(rescueItemModel.getData().getList());
            }

            @Override
            public void onCallbackFromThread(String tag, Object result) {
            }

            @Override
            public void onCallBackFromThreadError(String tag, int code, Object result) {
            }

            @Override
            public void onCallbackFromThreadError(String tag, Object result) {
            }
        }, URLs.RESCUE_ITEM, ite, HttpTaskID.RESCUE_ITEM, RescueItemModel.class, mContext);

        Map<String, String> shop = new HashMap<>();
        // Shop list. Until it succeeds, shops stays null, and onSelectShop and
        // onSubmitInfo have no names to offer or match.
        new AsyncHttpPost<RescueShopModel>(new ThreadCallBack() {
            @Override
            public void onCallBackFromThread(String tag, int code, Object result) {
                // The whole response is kept because onSubmitInfo searches it again to turn the
                // chosen store name into a shop id.
                rescueShopModel = (RescueShopModel) result;
                initShopDate();
            }

            @Override
            public void onCallbackFromThread(String tag, Object result) {
            }

            @Override
            public void onCallBackFromThreadError(String tag, int code, Object result) {
            }

            @Override
            public void onCallbackFromThreadError(String tag, Object result) {
            }
        }, URLs.GET_RESCUE_SERVICE_LIST, shop, HttpTaskID.GET_RESCUE_SERVICE_LIST, RescueShopModel.class, mContext);

        // Runs last because it writes into views found above, including
        // rescure_UserCarType_select_et.
        setData();
    }

    /**
     * Opens the two-column time wheel bound to the rescue time text, doing nothing in read-only
     * mode. The wheel's date and slot are later read by onSubmitInfo to build the times it sends.
     */
    public void onUpdateRescueTime(View v) {
        if (!getIntent().getBooleanExtra("isEidt", true)) {
            return;
        }
        wheelPopWindowTime.setWheelNumber(2);
        wheelPopWindowTime.setSelectDate(car_rescure_time_select_et);
        wheelPopWindowTime.showPopupWindow(v);
        wheelPopWindowTime.setDefalutDate("紧急");
        wheelPopWindowTime.setDefaultmTime("无");
    }

    /**
     * Builds a new shop wheel from the current arrays on every tap, so a shop list that arrives
     * later is picked up the next time. This is the only place wheelPopWindow is created, which
     * onSubmitInfo depends on.
     */
    public void onSelectShop(View view) {
        if (!getIntent().getBooleanExtra("isEidt", true)) {
            return;
        }
        wheelPopWindow = new WheelPopWindow(RescueOrderInfo.this, shops, noshops, noshopstwo);
        wheelPopWindow.setWheelNumber(1);
        wheelPopWindow.setSelectDate(rescure_name_select_et);
        wheelPopWindow.showPopupWindow(view);
    }

    /**
     * Fills the time-wheel columns: "紧急", "今天" and "明天" followed by whatever DateUtil.getSevendate
     * returns, against three fixed three-hour slots, with a lone "无" third column. It must run
     * before onUpdateRescueTime, which only reuses wheelPopWindowTime.
     */
    private void initPicData() {
        secuirtyLeft.clear();
        secuirtyItem.clear();
        secuirtyItem.add("09:00--12:00");
        secuirtyItem.add("12:00--15:00");
        secuirtyItem.add("15:00--18:00");
        secuirtyLeft.add("紧急");
        secuirtyLeft.add("今天");
        secuirtyLeft.add("明天");
        List<String> dates = DateUtil.getSevendate();

        secuirtyLeft.addAll(dates);
        mProvinceDatas = new String[secuirtyLeft.size()];
        mTimeDatas = new String[secuirtyItem.size()];
        nodata = new String[1];
        nodata[0] = "无";
        for (int k = 0; k < secuirtyLeft.size(); k++) {
            mProvinceDatas[k] = secuirtyLeft.get(k);
        }
        for (int k = 0; k < secuirtyItem.size(); k++) {
            mTimeDatas[k] = secuirtyItem.get(k);
        }
        wheelPopWindowTime = new WheelPopWindow(RescueOrderInfo.this, mProvinceDatas, mTimeDatas, nodata);
    }

    /**
     * Copies store names from the shop response into shops in list order; onSubmitInfo maps the
     * chosen name back to its id through the same list.
     */
    private void initShopDate() {
        shops = new String[rescueShopModel.getData().getList().size()];
        noshops = new String[1];
        noshopstwo = new String[1];
        noshops[0] = "无";
        noshopstwo[0] = "无";
        for (int i = 0; i < rescueShopModel.getData().getList().size(); i++) {
            shops[i] = rescueShopModel.getData().getList().get(i).getStorename();
        }
    }

    /**
     * Shows the province list and writes the tapped abbreviation into car_number_select; position
     * indexes listName directly.
     */
    public void onSelectCarNumber(View view) {
        if (!getIntent().getBooleanExtra("isEidt", true)) {
            return;
        }
        RyDialogUtils.getInstaces(mContext).showAddress(view, listName, new MOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = listName.get(position);
                StrUtil.setText(car_number_select, text);
            }
        });
    }

    /**
     * Only starts CarNameTypeActivity; this screen takes a new car type solely from the what-5
     * RxBus message handled in initView.
     */
    public void onSelectCarType(View view) {
        if (!getIntent().getBooleanExtra("isEidt", true)) {
            return;
        }
        startActivity(new Intent(RescueOrderInfo.this, CarNameTypeActivity.class));
    }

    /**
     * Applies label toggles on the thread that created the activity, where views may be changed.
     * what 100 deselects a label and 200 selects it; msg.obj is the tapped TextView, whose id is
     * the item id kept in clickedItem.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Deselect: blue text on the normal background, and the matching id is taken out
                // of clickedItem by index.
                case 100:
                    TextView text_100 = (TextView) msg.obj;
                    text_100.setBackgroundResource(R.drawable.topic_label_normal);
                    text_100.setTextColor(Color.parseColor("#3B9FF7"));
                    for (int i = 0; i < clickedItem.size(); i++) {
                        if (clickedItem.get(i) == text_100.getId()) {
                            clickedItem.remove(i);
                        }
                    }
                    break;
                // Select: white text on the selected background; the contains check stops a
                // repeated select from adding the same id twice.
                case 200:
                    TextView text = (TextView) msg.obj;
                    text.setBackgroundResource(R.drawable.login_btn_regist_selector);
                    text.setTextColor(Color.parseColor("#FFFFFF"));
                    if (!clickedItem.contains(text.getId())) {
                        clickedItem.add(text.getId());
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the service labels from the item list, one inflated TextView per item; a null list
     * leaves the layout empty. It then highlights and records each label whose title matches a
     * service already on the order, so findRescueListModel must be set by the time it runs.
     */
    private void addLable(List<RescueItemModel.DataBean.ListBean> list) {
        service.removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final TextView text2 = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.textview_carwash_lable_item_big, service, false);
            text2.setText(list.get(i).getTitle());
            // The view id doubles as the item id; clickedItem and the submitted serviceitem string
            // both rely on it.
            text2.setId(list.get(i).getItem_id());
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getIntent().getBooleanExtra("isEidt", true)) {
                        return;
                    }
                    final TextView v1 = (TextView) v;
                    // The pool task only decides the direction: an id already in clickedItem sends
                    // 100, otherwise 200, and the handler makes the change. Example: with
                    // clickedItem holding 3, tapping label 3 sends 100 and tapping label 7 sends
                    // 200.
                    MyThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            boolean isCheck = false;
                            for (int j = 0; j < clickedItem.size(); j++) {
                                if (clickedItem.get(j) == v1.getId()) {
                                    isCheck = true;
                                }
                            }
                            Message m = new Message();
                            m.obj = v1;
                            if (isCheck) {
                                m.what = 100;
                            } else {
                                m.what = 200;
                            }
                            handler.sendMessage(m);
                        }
                    });
                }
            });
            service.addView(text2);
        }
        // Preselection matches on title text, not id: a label is marked when its title equals the
        // title of any service on the order.
        for (int i = 0; i < service.getChildCount(); i++) {
            TextView view = (TextView) service.getChildAt(i);
            for (int j = 0; j < findRescueListModel.getRescue().size(); j++) {
                L.e(view.getText()+"_______"+findRescueListModel.getRescue().get(j).getTitle());
                if (view.getText().equals(findRescueListModel.getRescue().get(j).getTitle())) {
                    view.setBackgroundResource(R.drawable.login_btn_regist_selector);
                    view.setTextColor(Color.parseColor("#FFFFFF"));
                    clickedItem.add(view.getId());
                }
            }
        }


    }

    /**
     * Checks fields in a fixed order and stops at the first gap with a toast: time, shop, rescuer
     * name and phone, customer name, phone and address, plate remainder, car type, then at least
     * one service. Only then does it build the request map and post it.
     */
    public void onSubmitInfo(View v) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(car_rescure_time_select_et.getText())) {
            ToastUtil.showShort(mContext, "救援时间不能为空");
           return;
        }
        // wheelPopWindow is null until onSelectShop has run, and that NullPointerException is
        // caught as a missing shop, so the store name setData filled in does not pass on its own.
        try {
            if (TextUtils.isEmpty(wheelPopWindow.getDate())) {
                ToastUtil.showShort(mContext, "救援店铺不能为空");
                return;

            } else if (TextUtils.isEmpty(rescure_name_select_et.getText().toString().trim())) {
                ToastUtil.showShort(mContext, "救援店铺不能为空");
                return;
            }
        } catch (NullPointerException e) {
            ToastUtil.showShort(mContext, "救援店铺不能为空");
            return;
        }
        if (TextUtils.isEmpty(rescue_name_edit.getEditText().getText())) {
            ToastUtil.showShort(mContext, "救援师傅不能为空");
            return;
        } else if (TextUtils.isEmpty(rescue_phone_edit.getEditText().getText())) {
            ToastUtil.showShort(mContext, "救援师傅电话不能为空");
            return;
        } else if (TextUtils.isEmpty(rescue_UserName_edit.getText())) {
            ToastUtil.showShort(mContext, "用户姓名不能为空");
            return;
        } else if (TextUtils.isEmpty(rescue_UserPhone_edit.getText())) {
            ToastUtil.showShort(mContext, "用户电话不能为空");
            return;
        } else if (TextUtils.isEmpty(rescue_UserAddress_edit.getText())) {
            ToastUtil.showShort(mContext, "救援地址不能为空");
            return;
        } else if (TextUtils.isEmpty(cet_car_number.getText())) {
            ToastUtil.showShort(mContext, "用户车牌号不能为空");
            return;
        } else if (TextUtils.isEmpty(mid)) {
            ToastUtil.showShort(mContext, "车型不能为空");
            return;
        } else if (clickedItem.size() <= 0) {
            ToastUtil.showShort(mContext, "请选择服务救援服务项");
            return;
        }
        // Ids joined with a trailing comma, e.g. clickedItem holding 3 and 7 gives "3,7,".
        String serviceitems = "";
        for (int i = 0; i < clickedItem.size(); i++) {
            serviceitems = serviceitems + String.valueOf(clickedItem.get(i)) + ",";
        }
        // Maps the chosen store name back to its shop id; the first match wins and no match leaves
        // storeid empty.
        String storeid = "";
        for (int i = 0; i < rescueShopModel.getData().getList().size(); i++) {
            if (wheelPopWindow.getDate().equals(rescueShopModel.getData().getList().get(i).getStorename())) {
                storeid = rescueShopModel.getData().getList().get(i).getId();
                break;
            }
        }
        map.put("id", id);
        map.put("address", rescue_UserAddress_edit.getText().toString());
        // If the time wheel was never used its date is empty and the order's original start and
        // end are sent unchanged. A chosen day with "无" or no slot sends that day plus the current
        // HH:mm as start and an empty end; a chosen slot sends its begin and end on that day, date
        // and time joined by two spaces.
        if (!TextUtils.isEmpty(wheelPopWindowTime.getDate())) {
            if ("无".equals(wheelPopWindowTime.getmTime())|| TextUtils.isEmpty(wheelPopWindowTime.getmTime())) {
                map.put("startrescuetime", DateUtil.getMyDate(wheelPopWindowTime.getDate()) + "  " + DateUtil.getDateToString(System.currentTimeMillis(), "HH:mm"));
                map.put("endrescuetime", "");
            } else {
                map.put("startrescuetime", DateUtil.getMyDate(wheelPopWindowTime.getDate()) + "  " + DateUtil.getMyTimeBegin(wheelPopWindowTime.getmTime()));
                map.put("endrescuetime", DateUtil.getMyDate(wheelPopWindowTime.getDate()) + "  " + DateUtil.getMyTimeEnd(wheelPopWindowTime.getmTime()));
            }
        }else{
            map.put("startrescuetime", findRescueListModel.getStartrescuetime());
            map.put("endrescuetime",  findRescueListModel.getEndrescuetime());
        }
        // mid is the order's car-model id unless a car-type pick has replaced it.
        map.put("mid", mid);
        map.put("storeid", storeid);
        map.put("mobile", rescue_UserPhone_edit.getText());
        map.put("realname", rescue_UserName_edit.getText());
        map.put("serviceitem", serviceitems);
        map.put("operator", rescue_name_edit.getText());
        map.put("rescue_man_tel", rescue_phone_edit.getText());
        map.put("user_capital_name", car_number_select.getText().toString());
        map.put("user_plate_number", cet_car_number.getText());
        map.put("lnglat", mLnglat);
        // On success a second RxBus message, what 3 with obj "1", is posted before the screen
        // closes.
        new AsyncHttpPost<BaseModel>(new ThreadCallBack() {
            @Override
            public void onCallBackFromThread(String tag, int code, Object result) {
                ToastUtil.showShort(mContext, "沟通成功！");
                Message mes = new Message();
                mes.obj = "1";
                mes.what = 3;
                RxBus.getDefault().post(mes);
                finish();
            }

            @Override
            public void onCallbackFromThread(String tag, Object result) {
            }

            // Server-side failures show the error message carried in the BaseModel result.
            @Override
            public void onCallBackFromThreadError(String tag, int code, Object result) {
                BaseModel model = (BaseModel) result;
                ToastUtil.showShort(mContext, model.getErrorMessage());
            }

            @Override
            public void onCallbackFromThreadError(String tag, Object result) {
            }
        }, URLs.UPDATE_RESCUE_SERVICE, map, HttpTaskID.UPDATE_RESCUE_SERVICE, BaseModel.class, mContext);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Tests resultCode, not requestCode, against 1000. A match replaces the shown address and
     * rebuilds mLnglat as "longitude,latitude", the same order setData keeps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            String address = data.getStringExtra("address");

            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");
            mLnglat = longitude+","+latitude;
            rescue_UserAddress_edit.setText(address);
        }
    }
}
