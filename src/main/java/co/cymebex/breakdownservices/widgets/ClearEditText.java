/*
 * A horizontal input row inflated from a layout, holding an input icon, an EditText, a clear
 * button and a show-password button. The text watcher and setDeleteVisibility both go through
 * updateDelete, so the clear button appears only while there is text and the caller has not set it
 * to GONE. The look button switches the field between plain and masked display. The other setters
 * forward to the inner EditText, which getEditText also hands out directly.
 */
package co.cymebex.breakdownservices.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.cymebex.breakdownservices.R;

/**
 * 带输入图标、清除按钮和查看密码按钮的输入框
 */
public class ClearEditText extends LinearLayout {

    private ImageView mIvInput;
    private EditText mEditText;
    private ImageView mIvDelete;
    private ImageView mIvLook;
    /**
     * setDeleteVisibility 设置的值；为 GONE 时清除按钮一直隐藏
     */
    private int deleteVisibility = VISIBLE;
    /**
     * Starts false whatever the input type, so the first tap on the look button always switches to
     * plain text.
     */
    private boolean isPasswordShown = false;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widgets_clear_edit_text, this, true);
        mIvInput = findViewById(R.id.widgets_cet_input_icon);
        mEditText = findViewById(R.id.widgets_cet_edit);
        mIvDelete = findViewById(R.id.widgets_cet_delete);
        mIvLook = findViewById(R.id.widgets_cet_look);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText from code, so the clear button tracks
                // the current text.
                updateDelete();
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides the clear button again.
                mEditText.setText("");
            }
        });
        mIvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPasswordShown = !isPasswordShown;
                if (isPasswordShown) {
                    mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after the display mode changes.
                mEditText.setSelection(mEditText.getText().length());
            }
        });
        // Sets the initial state: with an empty field the clear button starts hidden.
        updateDelete();
    }

    private void updateDelete() {
        // Both conditions are needed: deleteVisibility GONE keeps the button hidden even with
        // text, and an empty field hides it even when it is allowed.
        if (deleteVisibility != GONE && !TextUtils.isEmpty(mEditText.getText())) {
            mIvDelete.setVisibility(VISIBLE);
        } else {
            mIvDelete.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setMaxLines(int maxLines) {
        mEditText.setMaxLines(maxLines);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every filter on the EditText with a single length filter, so a filter set
        // earlier is dropped.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    /**
     * 设置提示文字
     */
    public void setHinit(String hint) {
        mEditText.setHint(hint);
    }

    public void setLookVisibility(int visibility) {
        mIvLook.setVisibility(visibility);
    }

    public void setInputIconVisibility(int visibility) {
        mIvInput.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        // Stores the choice before recomputing, so later text changes also respect it.
        deleteVisibility = visibility;
        updateDelete();
    }
}
