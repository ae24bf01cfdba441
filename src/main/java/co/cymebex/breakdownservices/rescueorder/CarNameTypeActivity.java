/*
 * Brand picker screen that fetches two server lists with separate POST requests. The full brand
 * list is flattened into letter-tagged rows in a ListView. The hot-brand list fills a grid inside
 * that list's header view. A side letter bar moves the list to a letter's first row, and "热" moves
 * it to the top, where the hot-brand header sits. Tapping a brand in either the list or the grid
 * opens a CarTypePopWindow on the right and dims the window to 0.7 alpha until it is dismissed.
 * Both tap handlers are throttled by NoDoubleClickListener.
 */
package co.cymebex.breakdownservices.rescueorder;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.adapter.HotBrandAdapter;
import co.cymebex.breakdownservices.adapter.SortGroupMemberAdapter;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.bean.CarTypeModel;
import co.cymebex.breakdownservices.bean.Contact;
import co.cymebex.breakdownservices.bean.GroupMemberBean;
import co.cymebex.breakdownservices.bean.HotBrandListModel;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.presenter.ContactPresenter;
import co.cymebex.breakdownservices.utils.ToastUtil;
import co.cymebex.breakdownservices.widgets.CarTypePopWindow;
import co.cymebex.breakdownservices.widgets.ExpanGrideView;
import co.cymebex.breakdownservices.widgets.IContactView;

import com.king.view.slidebar.SlideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarNameTypeActivity extends BaseActivity implements IContactView {

    /**
     * Flattened brand rows, each tagged with its group letter. getAllData only appends to this
     * list and never clears it.
     */
    private List<GroupMemberBean> SourceDateList;
    private SortGroupMemberAdapter adapter;
    private TextView tvLetter;
    private SlideBar sideBar;
    private ContactPresenter presenter;
    /**
     * Side bar labels. "热" maps to the top of the list; the other labels are looked up by their
     * first character in the adapter's sections.
     */
    private String[] letters = new String[]{"热", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"};
    private ListView sortListView;

    private ExpanGrideView mGvHotGrand;
    private HotBrandAdapter hotBrandAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnametype);
        setTitleContent("选择品牌");
        // Views must exist before either request starts, because both response callbacks attach
        // adapters to them.
        initViews();
        getAllData();
        getHotBrand();
        // The presenter is created last, but the side-bar listener only uses it when a touch
        // arrives, which is after onCreate has finished.
        presenter = new ContactPresenter(mContext, this);
    }

    private void initViews() {
        // Inflated with no parent so it can be added as a ListView header. It holds the hot-brand
        // grid.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.cat_type_headerview,
                null);
        sideBar = findViewById(R.id.sidrbar);
        sideBar.setLetters(letters);
        sideBar.setChooseStyle(SlideBar.STYLE.NONE);
        sideBar.setTextSize(14);
        sideBar.setDefaultColor(ContextCompat.getColor(mContext, R.color.blue_3b));
        sideBar.setChooseColor(ContextCompat.getColor(mContext, R.color.color_474646));
        tvLetter = findViewById(R.id.tvLetter);
        sideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {

            @Override
            public void onTouchLetterChange(boolean isTouch, String s) {
                presenter.showLetter(s);
                if ("热".equals(s)) {
                    // List position 0 is the header view, so selecting 0 shows the hot brands.
                    sortListView.setSelection(0);
                } else if (adapter != null) {
                    // No adapter yet means the brands have not loaded; the list stays as it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // Adapter positions do not count the header view, so its count is added
                        // back. For example, with one header, a letter whose rows start at adapter
                        // position 12 is selected at list position 13.
                        sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                    }
                }
            }

        });
        sortListView = findViewById(R.id.country_lvcountry);
        // The header is added here, before getAllData's callback sets the adapter.
        sortListView.addHeaderView(headerView);


        mGvHotGrand = headerView.findViewById(R.id.gv_hot_grand);

        sortListView.setOnItemClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list has one header, so subtracting 1 turns the list position into an
                // adapter position. Tapping the first brand row gives i = 1, which maps to adapter
                // item 0.
                GroupMemberBean bean = (GroupMemberBean) adapter.getItem(i - 1);
                final CarTypePopWindow carTypePopWindow = new CarTypePopWindow(mContext,
                        bean, CarNameTypeActivity.this);
                //设置在右侧显示
                carTypePopWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
                //设置屏幕透明度
                carTypePopWindow.setBackgroundAlpha(CarNameTypeActivity.this, 0.7f);
                carTypePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        carTypePopWindow.setBackgroundAlpha(CarNameTypeActivity.this, 1f);
                    }
                });
            }
        });


        mGvHotGrand.setOnItemClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid has no header, so i indexes the adapter directly.
                HotBrandListModel.DataBean.ListBean listBean =
                        (HotBrandListModel.DataBean.ListBean) hotBrandAdapter.getItem(i);
                final CarTypePopWindow carTypePopWindow = new CarTypePopWindow(mContext,
                        listBean, CarNameTypeActivity.this);
                carTypePopWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
                carTypePopWindow.setBackgroundAlpha(CarNameTypeActivity.this, 0.7f);
                carTypePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        carTypePopWindow.setBackgroundAlpha(CarNameTypeActivity.this, 1f);
                    }
                });
            }
        });


        SourceDateList = new ArrayList<>();
    }

    private void getHotBrand() {
        // Both requests send an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String url, Object obj) {

            }

            @Override
            public void onCallbackFromThreadError(String url, Object obj) {

            }

            @Override
            public void onCallBackFromThread(String url, int requestCode, Object obj) {
                HotBrandListModel hotBrandModel = (HotBrandListModel) obj;
                List<HotBrandListModel.DataBean.ListBean> list = hotBrandModel.getData().getList();

                // Each response builds a new adapter from that response's list.
                hotBrandAdapter = new HotBrandAdapter(mContext, list);
                mGvHotGrand.setAdapter(hotBrandAdapter);

            }

            @Override
            public void onCallBackFromThreadError(String url, int requestCode, Object obj) {

            }
        }, URLs.HOT_BRAND_LIST, params, HttpTaskID.HOT_BRAND_LIST, HotBrandListModel.class, mContext);
    }


    private void getAllData() {
        HashMap<String, String> params = new HashMap<>();
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String url, Object obj) {

            }

            @Override
            public void onCallbackFromThreadError(String url, Object obj) {

            }

            @Override
            public void onCallBackFromThread(String url, int requestCode, Object obj) {
                // The response arrives as CarTypeModel because that class is passed to
                // AsyncHttpPost below.
                CarTypeModel brandModel = (CarTypeModel) obj;
                if (brandModel.getData() != null) {
                    try {
                        // Each group holds a letter (getZimu) and a list of brands. Every brand in
                        // the group becomes one row carrying that letter, which is what
                        // getPositionForSection later matches against.
                        for (int i = 0; i < brandModel.getData().size(); i++) {
                            for (int j = 0; j < brandModel.getData().get(i).getList().size(); j++) {
                                GroupMemberBean groupMember = new GroupMemberBean();
                                groupMember.setImg(brandModel.getData().get(i).getList().get(j).getImg());
                                groupMember.setName(brandModel.getData().get(i).getList().get(j).getName());
                                // Concatenating with "" turns the numeric id into the string the
                                // row expects.
                                groupMember.setPbid(brandModel.getData().get(i).getList().get(j).getPbid() + "");
                                groupMember.setSortLetters(brandModel.getData().get(i).getZimu());
                                SourceDateList.add(groupMember);

                            }
                        }
                        // The adapter is only attached when at least one brand was read. With no
                        // adapter, letter touches other than "热" do nothing.
                        if (SourceDateList.size() > 0) {
                            adapter = new SortGroupMemberAdapter(mContext, SourceDateList);
                            sortListView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "数据解析异常，请联系管理员！");
                    }
                }
            }

            @Override
            public void onCallBackFromThreadError(String url, int requestCode, Object obj) {

            }
        }, URLs.GET_BRAND_LIST, params, HttpTaskID.GET_BRAND_LIST, CarTypeModel.class, mContext);
    }

    @Override
    public void getListContact(List<Contact> contacts) {
        // The contacts argument is not used; this only redraws the current adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLetter(String letter) {

        tvLetter.setText(letter);
        // Visibility is only changed when the letter overlay is not already shown; the text is
        // updated every time.
        if (tvLetter.getVisibility() != View.VISIBLE) {
            tvLetter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLetter() {
        tvLetter.setVisibility(View.GONE);
        // The letter overlay is hidden and its text is cleared.
        tvLetter.setText("");
    }

    /**
     * Passes a tap on to onNoDoubleClick only if more than DELAY ms have passed since the last
     * accepted tap. Ignored taps do not reset the timer. For example, taps at 5000, 5600 and 6100
     * ms: 5000 is accepted, 5600 is dropped (600 ≤ 1000), and 6100 is accepted (1100 > 1000).
     */
    public abstract class NoDoubleClickListener implements AdapterView.OnItemClickListener {
        public static final int DELAY = 1000;
        /**
         * Starting at 0 lets the first tap through, because the current epoch time is far above
         * DELAY. Each listener instance keeps its own timer.
         */
        private long lastClickTime = 0;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > DELAY) {
                lastClickTime = currentTime;
                onNoDoubleClick(adapterView, view, i, l);
            }
        }

        public abstract void onNoDoubleClick(AdapterView<?> adapterView, View view, int i,
                                             long l);
    }
}
