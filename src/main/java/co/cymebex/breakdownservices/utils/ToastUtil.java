/*
 * Shows a message as a short-duration Android Toast in the given context.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
