/*
 * A compound view that wraps an EditText and a character counter, inflated from a layout and added
 * as this FrameLayout's only child. A TextWatcher refreshes the counter on every change. When the
 * text goes over the limit, it shows a toast and cuts the extra characters. The limit defaults to
 * 150, and setMaxLength changes it and resets the counter text.
 */
package co.cymebex.breakdownservices.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.utils.ToastUtil;

public class EditTextMultiLine extends FrameLayout {

    EditText lcFeedbackIdea;
    TextView lcFeedbackResidueIdea;
    RelativeLayout lcFeedbackGoodIdea;
    private Context context;

    private int maxlength = 150 ;   //EditTextView最大的文字数

    public EditTextMultiLine(Context context) {
        super(context);
        init(context);
    }

    public EditTextMultiLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Shared by both constructors; the layout is inflated without a parent, so addView is what
     * attaches it here.
     */
    private void init(Context context){
        this.context = context;
        View view = View.inflate(context, R.layout.layout_editview,null);
        lcFeedbackIdea = view.findViewById(R.id.lc_feedback_idea);
        lcFeedbackResidueIdea = view.findViewById(R.id.lc_feedback_residueIdea);
        lcFeedbackGoodIdea = view.findViewById(R.id.lc_feedback_goodIdea);
        lcFeedbackIdea.addTextChangedListener(mTextWatcher);
        addView(view);

    }

    public String getText(){
        return lcFeedbackIdea.getText().toString();
    }

    public EditText getEditText(){
        return lcFeedbackIdea;
    }


    public void setHinitText(String hinitText){
        lcFeedbackIdea.setHint(hinitText);
    }

    /*
   * 监听改变，显示用户输入字数
   */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Cursor range captured in afterTextChanged so the cursor can be put back after trimming.
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the length of the changed text over the limit, for example "12/150".
            lcFeedbackResidueIdea.setText(s.length()+"/"+maxlength);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = lcFeedbackIdea.getSelectionStart();
            editEnd = lcFeedbackIdea.getSelectionEnd();
            // Once over the limit, the excess just before the cursor (plus any selection) is
            // removed, or from the end when the cursor stands before it (text set in one go), and
            // the text and cursor are set again.
            int excess = s.length() - maxlength;
            if (excess > 0) {
                ToastUtil.showShort(context, "你输入的字数已经超过了限制！");
                // With limit 150 and the cursor at 152 after two characters were typed past it,
                // excess is 2 and characters 150 to 152 are removed.
                if (editStart >= excess) {
                    s.delete(editStart - excess, editEnd);
                } else {
                    // For example, 160 characters pasted with the cursor at 5: 5 is less than the
                    // excess of 10, so everything from index 150 on is cut.
                    s.delete(maxlength, s.length());
                }
                int tempSelection = editStart;
                // setText runs the watcher again with the shortened text, which is now within the
                // limit and skips this branch; it also moves the cursor, hence the setSelection
                // with the saved start.
                lcFeedbackIdea.setText(s);
                lcFeedbackIdea.setSelection(tempSelection);
            }
        }
    };


    /**
     * Text already longer than the new limit is not trimmed here, and the counter reads 0 until
     * the next edit.
     */
    public void setMaxLength(int maxLength){
        this.maxlength = maxLength;
        lcFeedbackResidueIdea.setText("0/"+maxLength);
    }

    public void setMaxLengthVisiablie(int maxLength){
        // The argument is used as a visibility constant such as View.GONE, not as a length.
        lcFeedbackResidueIdea.setVisibility(maxLength);
    }
}
