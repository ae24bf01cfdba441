/*
 * Shows a modal single-field input dialog whose confirm button hands the typed text to an
 * IDialogInputListener and stays open while the listener returns an error message. The constructor
 * inflates the layout, wires the confirm button and the exit area to onClick, and turns off
 * closing by touching outside. After construction, setters change the title, hint, text, button
 * label, left text and input type. Returning null from the listener is the only way confirm closes
 * the dialog, while the exit area closes it directly.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

/**
 * 自定义对话框 输入
 */
public class InputDialog extends Dialog implements View.OnClickListener {


    private TextView title;
    private EditText content;
    private TextView confirm;
    private IDialogInputListener listener;
    private TextView mTvLeftText;
    private RelativeLayout mRlExit;

    public InputDialog(Context context, IDialogInputListener listener) {
        super(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        this.listener = listener;
        setContentView(view);
        setCanceledOnTouchOutside(false);

        this.title = view.findViewById(R.id.alert_title);
        // Sets a 4 px gap between the title text and any compound drawable the layout gives it.
        title.setCompoundDrawablePadding(4);
        this.content = view.findViewById(R.id.alert_alert);
        this.confirm = view.findViewById(R.id.alert_confirm);
        this.confirm.setOnClickListener(this);
        this.mRlExit = view.findViewById(R.id.exit);
        this.mRlExit.setOnClickListener(this);
        this.mTvLeftText = view.findViewById(R.id.tv_left_text);

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.alert_confirm) {
            // The return value doubles as validation: a non-null string is shown as the field's
            // error, so returning a message for empty input keeps the dialog open.
            String error = listener.onInputConfirm(content.getText().toString());
            if (error == null)
                dismiss();
            else
                setError(error);
        } else {
            // Any other registered click, which here is only the exit area, closes without calling
            // the listener.
            dismiss();
        }
    }

    public void setError(String error) {
        content.setError(error);
    }

    public void setTitle(String mTitle) {
        this.title.setText(mTitle);
    }

    public void setHint(String mHint) {
        this.content.setHint(mHint);
    }

    public void setContent(String str) {
        this.content.setText(str);
    }

    public void setBtn(String str) {
        this.confirm.setText(str);
    }

    public void setmTvLeftText(String str) {
        this.mTvLeftText.setText(str);
    }

    /**
     * Replaces the whole input type, so text and phone modes do not combine; the last call wins.
     */
    public void setInputTypeText() {
        this.content.setInputType(InputType.TYPE_CLASS_TEXT);

    }


    public void setInputTypePhone() {
        this.content.setInputType(InputType.TYPE_CLASS_PHONE);

    }

    public interface IDialogInputListener {
        String onInputConfirm(String inputText);
    }
}
