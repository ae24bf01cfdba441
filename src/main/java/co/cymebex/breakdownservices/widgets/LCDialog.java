/*
 * Wraps a caller-supplied view in a Dialog and can swallow the back key. The view is attached only
 * in onCreate, so it takes effect when the dialog is first shown.
 */
package co.cymebex.breakdownservices.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class LCDialog extends Dialog {

    Context context;
    // 为true时拦截返回键
    public boolean isback = false;
    private View view;


    public LCDialog(Context context, int theme, View view) {
        super(context, theme);
        this.context = context;
        this.view = view;
    }

    public LCDialog(Context context, View view) {
        super(context);
        this.context = context;
        this.view = view;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(view);
        getWindow();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isback is true, consuming back keeps the dialog open, and every other key falls
        // through to the default handling.
        if (isback && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setIsback(boolean isback) {
        this.isback = isback;
    }

}
