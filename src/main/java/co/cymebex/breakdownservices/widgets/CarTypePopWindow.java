/*
 * A popup that shows one car brand's header (name and logo) and the list of that brand's series,
 * fetched from the server by brand id. Each constructor inflates the same layout, fills the header
 * from its own bean, starts the request and sizes the window to three quarters of the screen
 * width. When the response arrives, the nested series groups are flattened into one list that
 * flags the first entry of each group. That list is bound to an adapter. Tapping an item dismisses
 * the popup, opens ChooseCarTypeActivity with that series id and finishes the host activity.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.ChooseCarTypeAdapter;
import co.cymebex.breakdownservices.bean.ChooseCarType;
import co.cymebex.breakdownservices.bean.ChooseCarTypeBean;
import co.cymebex.breakdownservices.bean.GroupMemberBean;
import co.cymebex.breakdownservices.bean.HotBrandListModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.rescueorder.ChooseCarTypeActivity;
import co.cymebex.breakdownservices.utils.PImageLoaderUtils;
import co.cymebex.breakdownservices.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *        车品牌类型popmenu
 */
public class CarTypePopWindow extends PopupWindow {

    /**
     * Assigned by initView or initView2, but given an adapter and click listener only after the
     * request returns.
     */
    private ListView countryLvcountry;
    private ChooseCarTypeAdapter adapter;
    /**
     * Flattened series rows, shared by the adapter and the click handler, which indexes it by list
     * position.
     */
    private List<ChooseCarTypeBean> sourceDateList;
    private Context context;
    private Activity activity;
    /**
     * Only one of these two beans is set, depending on which constructor ran, and only the
     * matching initView method reads it.
     */
    private GroupMemberBean groupMemberBean;
    private HotBrandListModel.DataBean.ListBean listBean;

    /**
     * Builds the popup from a hot-brand entry, whose numeric pbid becomes the request's pid
     * string.
     */
    public CarTypePopWindow(Context context, HotBrandListModel.DataBean.ListBean listBean, Activity activity) {
        super();
        this.activity = activity;
        this.context = context;
        this.listBean = listBean;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popupwindow_cartype_selected, null);

        // Created before initData so the response callback has a list to append to.
        sourceDateList = new ArrayList<ChooseCarTypeBean>();
        // Assigns the list view that the response callback later binds to.
        initView2(mView);
        initData(String.valueOf(listBean.getPbid()));

        // 获取屏幕的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        setContentView(mView);// 设置view
        // Three quarters of the screen width, for example 1080 - 270 = 810 pixels; integer
        // division drops any remainder.
        setWidth(screenWidth - screenWidth / 4);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, together with the background set below, let a touch
        // outside the window dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.animationRightFade);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);

    }


    /**
     * Same setup for a member of the grouped brand list, whose pbid is already a string; the
     * header image uses the transparency loader.
     */
    public CarTypePopWindow(Context context, GroupMemberBean groupMemberBean, Activity activity) {
        super();
        this.activity = activity;
        this.context = context;
        this.groupMemberBean = groupMemberBean;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popupwindow_cartype_selected, null);

        sourceDateList = new ArrayList<ChooseCarTypeBean>();
        initView(mView);
        initData(groupMemberBean.getPbid());

        // 获取屏幕的宽度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        setContentView(mView);// 设置view
        setWidth(screenWidth - screenWidth / 4);
        // Full screen height less 20 pixels, for example 1920 becomes 1900.
        setHeight(screenHeight - 20);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.animationRightFade);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);

    }


    /**
     * Posts pid to the series-list URL; only the four-argument success callback does any work,
     * while the other three callbacks are empty.
     */
    private void initData(String pid) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", pid);

        new AsyncHttpPost(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String url, Object object) {

            }

            @Override
            public void onCallbackFromThreadError(String url, Object object) {

            }


            @Override
            public void onCallBackFromThread(String url, int code, Object object) {
                // The response arrives already parsed as ChooseCarType, the class passed with the
                // request.
                ChooseCarType list = (ChooseCarType) object;
                // 设置字母首次出现的位置
                for (int i = 0; i < list.getData().size(); i++) {
                    for (int j = 0; j < list.getData().get(i).getList().size(); j++) {
                        ChooseCarTypeBean chooseCarTypeBean = new ChooseCarTypeBean();
                        chooseCarTypeBean.setSortLetters(list.getData().get(i).getName());
                        chooseCarTypeBean.setBid(list.getData().get(i).getBid() + "");
                        chooseCarTypeBean.setPserid(list.getData().get(i).getList().get(j).getPserid() + "");
                        chooseCarTypeBean.setName(list.getData().get(i).getList().get(j).getName());
                        if (j == 0) {
                            chooseCarTypeBean.setType("true");
                        } else {
                            chooseCarTypeBean.setType("false");
                        }
                        sourceDateList.add(chooseCarTypeBean);
                    }
                }
                // Rows are appended to sourceDateList rather than replacing it, and a new adapter
                // is built on each response.
                adapter = new ChooseCarTypeAdapter(context, sourceDateList);
                countryLvcountry.setAdapter(adapter);
                countryLvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(context, ChooseCarTypeActivity.class);
                        // position maps straight into sourceDateList because the adapter was built
                        // from this same list.
                        intent.putExtra("pid", sourceDateList.get(position).getPserid());
                        // The popup is dismissed before the new activity starts and the host
                        // activity finishes.
                        CarTypePopWindow.this.dismiss();
                        context.startActivity(intent);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onCallBackFromThreadError(String url, int code, Object object) {

            }
        }, URLs.GET_BRAND_SERISE_LIST, map, 1002, ChooseCarType.class, context);

    }

    /**
     * Header setup for the GroupMemberBean constructor; it also assigns the list view that the
     * callback needs.
     */
    private void initView(View mView) {
        ImageView ivIcon = mView.findViewById(R.id.iv_icon);
        TextView tvName = mView.findViewById(R.id.tv_name);
        StrUtil.setText(tvName, groupMemberBean.getName());
        PImageLoaderUtils.getInstance().displayIMGTransparency(groupMemberBean.getImg(), ivIcon, context);
        countryLvcountry = mView.findViewById(R.id.lv_cartype_selecteed);

    }

    /**
     * Header setup for the hot-brand constructor; it uses plain displayIMG rather than the
     * transparency variant.
     */
    private void initView2(View mView) {
        ImageView ivIcon = mView.findViewById(R.id.iv_icon);
        TextView tvName = mView.findViewById(R.id.tv_name);
        StrUtil.setText(tvName, listBean.getName());
        PImageLoaderUtils.getInstance().displayIMG(listBean.getImg(), ivIcon, context);
        countryLvcountry = mView.findViewById(R.id.lv_cartype_selecteed);

    }

    /**
     * Sets the alpha of the given activity's whole window, for example 0.5 for a half-transparent
     * host; the value stays until it is set again.
     */
    public void setBackgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }


}
