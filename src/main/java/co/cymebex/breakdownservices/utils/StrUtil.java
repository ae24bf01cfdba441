/*
 * Sets text on a TextView, ignoring a null view and showing null text as empty.
 */
package co.cymebex.breakdownservices.utils;

import android.widget.TextView;

/**
 * 文字工具
 */
public class StrUtil {

    /**
     * 设置文字，null 显示为空
     */
    public static void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text == null ? "" : text);
    }
}
