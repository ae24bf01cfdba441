/*
 * Shows a modal two-choice dialog: tapping either option row reports the clicked view to an
 * IDialogSelectListener and then closes, while the exit area closes without a callback. The
 * constructor inflates the layout, wires the three clickable areas to onClick and turns off
 * dismissal by touching outside. Setters fill in the title, option labels and option icons
 * afterwards.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

/**
 * 自定义对话框 选择 两个选项
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mLlDialogSelectExit;
    private TextView title;
    private TextView mTvSelectOne;
    private TextView mTvSelectTwo;
    private ImageView mIvSelectIconOne;
    private RelativeLayout mRlSelectEnterOne;
    private RelativeLayout mRlSelectEnterTwo;
    private ImageView mIvSelectIconTwo;
    private IDialogSelectListener listener;


    public SelectDialog(Context context, IDialogSelectListener listener) {
        super(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);
        this.listener = listener;
        setContentView(view);
        setCanceledOnTouchOutside(false);

        title = view.findViewById(R.id.tv_dialog_select_title);
        // Sets a 4 px gap between the title text and any compound drawable the layout gives it.
        title.setCompoundDrawablePadding(4);

        mIvSelectIconOne = view.findViewById(R.id.iv_select_icon_one);
        mIvSelectIconTwo = view.findViewById(R.id.iv_select_icon_two);

        mRlSelectEnterOne = view.findViewById(R.id.rl_select_enter_one);
        mRlSelectEnterOne.setOnClickListener(this);

        mRlSelectEnterTwo = view.findViewById(R.id.rl_select_enter_two);
        mRlSelectEnterTwo.setOnClickListener(this);

        mLlDialogSelectExit = view.findViewById(R.id.ll_dialog_select_exit);
        mLlDialogSelectExit.setOnClickListener(this);

        mTvSelectOne = view.findViewById(R.id.tv_select_one);

        mTvSelectTwo = view.findViewById(R.id.tv_select_two);


    }

    @Override
    public void onClick(View v) {

        // Each callback runs before dismiss, so the dialog is still showing while the listener
        // works; there is no default branch, so any other id does nothing.
        switch (v.getId()) {


            case R.id.rl_select_enter_one:
                listener.onClickSelectEnterOne(v);
                dismiss();
                break;
            case R.id.rl_select_enter_two:
                listener.onClickSelectEnterTwo(v);
                dismiss();
                break;

            case R.id.ll_dialog_select_exit:
                dismiss();
                break;
        }

    }

    public void setTitle(String mTitle) {
        this.title.setText(mTitle);
    }

    public void setSelectOne(String str) {
        this.mTvSelectOne.setText(str);
    }

    public void setSelectTwo(String str) {
        this.mTvSelectTwo.setText(str);
    }

    /**
     * Expects a drawable resource id, applied to the first option's icon through setImageResource.
     */
    public void setmIvSelectIconOne(int resouseId) {
        this.mIvSelectIconOne.setImageResource(resouseId);
    }

    public void setmIvSelectIconTwo(int resouseId) {
        this.mIvSelectIconTwo.setImageResource(resouseId);
    }


    /**
     * Each method receives the tapped row view, and the dialog dismisses itself right after either
     * call returns.
     */
    public interface IDialogSelectListener {
        void onClickSelectEnterOne(View v);

        void onClickSelectEnterTwo(View v);
    }
}
