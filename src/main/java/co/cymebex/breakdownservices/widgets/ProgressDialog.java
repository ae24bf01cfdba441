/*
 * Shows a modal message dialog with confirm and cancel buttons, using the CustomProgressDialog
 * style and a fixed layout. The constructor's listener decides whether confirm is visible, and
 * cancel initially just dismisses. setMsgDelay later swaps in new button handlers and forces both
 * buttons visible.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;

/**
 * 自定义对话框 加载圈圈
 */
public class ProgressDialog extends Dialog {

    private TextView msg;
    private Button confirm;
    private Button cancel;
    private IDialogListener listener;

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, IDialogListener listener) {
        super(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        this.listener = listener;
        setContentView(view);
        setCanceledOnTouchOutside(false);

        this.msg = view.findViewById(R.id.dialog_msg);
        this.confirm = view.findViewById(R.id.dialog_confirm);
        this.cancel = view.findViewById(R.id.dialog_cancel);
        // Without a listener confirm is hidden, leaving cancel as the only button.
        if (listener == null) {
            this.confirm.setVisibility(View.GONE);
        }

        this.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard matters only if confirm is made visible later while no constructor
                // listener was given.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });

        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMsg(String mMsg) {
        this.msg.setText(mMsg);
    }

    public void setMsgDelay(String mMsg, final IDialogListener listener) {
        this.msg.setText(mMsg);

        // With a non-null listener, both buttons are rebound to call it and no longer dismiss on
        // their own; with null, the earlier handlers stay.
        if (listener != null) {
            this.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onConfirm();
                }
            });

            this.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCancel();
                }
            });
        }

        // Both buttons are shown even when no listener was ever supplied, and in that case confirm
        // does nothing when tapped.
        this.confirm.setVisibility(View.VISIBLE);
        this.cancel.setVisibility(View.VISIBLE);
    }

    public interface IDialogListener {
        void onConfirm();

        void onCancel();
    }
}
