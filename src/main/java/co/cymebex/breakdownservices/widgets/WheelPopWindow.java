/*
 * Full-screen popup offering up to three wheel pickers whose combined choice is written into a
 * caller-supplied TextView on confirm. The constructor inflates and wires the views, configures
 * the window, and fills the first wheel and then, from its selection, the second wheel. It does
 * not show the window; showPopupWindow does that. Each wheel change runs onChanged, which
 * refreshes the second wheel when the first one moves and rebuilds selectDate from mDate, mTime
 * and count. setWheelNumber and setSelectDate decide how selectDate is composed and where it is
 * written, so they take effect only if called before the user confirms.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.widgets.adapters.ArrayWheelAdapter;
import co.cymebex.breakdownservices.widgets.wheel.OnWheelChangedListener;
import co.cymebex.breakdownservices.widgets.wheel.WheelView;

public class WheelPopWindow extends PopupWindow implements OnWheelChangedListener {

    private Activity context;
    private LinearLayout mLlShareParent;
    private TextView affirm;
    private TextView close;
    private WheelView one;
    private WheelView two;
    private WheelView three;
    private LinearLayout all_pop;
    private String[] mProvinceDatas;
    private String[] mTimeDatas;
    private String selectDate;
    private String mDate ="";
    private String mTime ="";
    private TextView textView;
    /**
     * Number of visible wheels, kept in 1..3 by setWheelNumber. onChanged appends the time part
     * only when it is 2 or more.
     */
    int count=3;
    private String [] nodata;

    public WheelPopWindow(final Activity context, String[] mProvinceDatas, String[] mTimeDatas,String[] nodata) {
     this.mProvinceDatas=mProvinceDatas;
         this.mTimeDatas=mTimeDatas;
         this.nodata=nodata;
           View mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_sharepop, null);
        this.context = context;
        //加载控件
        mLlShareParent = mMenuView.findViewById(R.id.ll_share_parent);
        affirm = mMenuView.findViewById(R.id.affirm);
        close = mMenuView.findViewById(R.id.close);
        one=mMenuView.findViewById(R.id.one);
        two=mMenuView.findViewById(R.id.two);
        three=mMenuView.findViewById(R.id.three);
        all_pop=mMenuView.findViewById(R.id.all_pop);
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the last composed selection. If the wheels were never moved, this is the
                // initial first-wheel value set at the end of the constructor.
                if (textView != null)
                    textView.setText(selectDate);
                if (isShowing())
                    dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         if (isShowing()) {
                                             dismiss();
                                         }
                                     }
                                 }

        );
        // Tapping all_pop dismisses without writing anything, the same as close.
        all_pop.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (isShowing()) {
                                               dismiss();
                                           }
                                       }
                                   }

        );

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //设置点击弹出窗体外部可关闭
        this.setOutsideTouchable(true);

        this.update();
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.black_e0));
        this.setBackgroundDrawable(drawable);
        Animation an = AnimationUtils.loadAnimation(context, R.anim.popwindow_enter_anim);
        an.setDuration(200);
        mLlShareParent.setAnimation(an);
        //添加pop窗口关闭事件
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation an = AnimationUtils.loadAnimation(context, R.anim.popwindow_out_anim);
                an.setDuration(200);
                mLlShareParent.setAnimation(an);
            }
        });
        showPopupwindow();
        // Seeds selectDate from the first wheel's initial item, which updateCities just stored in
        // mDate. Confirming straight away therefore writes that value alone, even when two wheels
        // are shown.
        selectDate= mDate;
    }
    /**
     * Clamps the request to 1..3 and shows that many wheels from the first one on: 0 or a negative
     * number gives one wheel, 2 gives two, and 7 gives three.
     */
    public void setWheelNumber(int number){
        if (number<1){
            count=1;
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }else if (number>3){
            count=3;
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
        }else if (number==1){
            count=1;
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }
        else if (number==2){
            count=2;
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.GONE);
        }else {
            count=3;
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.VISIBLE);
            three.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts as a toggle: it shows the popup at the bottom of the parent's window with no offset, or
     * dismisses it if it is already showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


    /**
     * Registers this as the change listener on all three wheels before filling them, then loads
     * wheel one and derives wheel two's contents from its current item.
     */
    private void showPopupwindow() {
        closeInput();
           one.addChangingListener(this);
        two.addChangingListener(this);
        three.addChangingListener(this);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mProvinceDatas);
        adapter.setTextColor(R.color.color_363636);
        one.setViewAdapter(adapter);
        updateCities();
    }

    /**
     * Reloads wheel two from the first wheel's current item. The literal marker value selects the
     * nodata list and any other value selects mTimeDatas. Either way wheel two is reset to its
     * first item, so its index stays inside the new array.
     */
    private void updateCities() {
        int pCurrent = one.getCurrentItem();
        mDate= mProvinceDatas[pCurrent];
        if ("紧急".equals(mDate)){
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, nodata);
            adapter.setTextColor(R.color.color_363636);
            two.setViewAdapter(adapter);
            two.setCurrentItem(0);
        }else {
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, mTimeDatas);
            adapter.setTextColor(R.color.color_363636);
            two.setViewAdapter(adapter);
            two.setCurrentItem(0);
        }

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == one) {
            updateCities();
        }
        // For the marker value, the text is the first wheel's value alone. Otherwise, with count 2
        // or 3, the time is appended without a separator, so mDate A and time B give AB.
        if ("紧急".equals(mDate)){
            mTime=nodata[two.getCurrentItem()];
            selectDate= mDate;
        }else {
                if (count==1){
                    selectDate= mDate;
                }else if (count>=2){
                    mTime=mTimeDatas[two.getCurrentItem()];
                    selectDate=mDate+mTime;
                }

        }
    }

    public String getDate(){
     return mDate;
    }

    public String getmTime(){
        return mTime;
    }
    /**
     * Changes only mDate and what getDate returns. selectDate, which confirm writes out, is not
     * rebuilt until the next wheel change.
     */
    public void setDefalutDate(String date){
        this.mDate=date;
    }
    public void setDefaultmTime(String mTime){
        this.mTime=mTime;
    }
    public void setSelectDate(TextView selectDate){
        textView=selectDate;
    }

    /**
     * Hides the soft keyboard for the Activity's currently focused view, and does nothing when no
     * view has focus.
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
