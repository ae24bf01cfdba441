/*
 * Logging wrapper that writes under one tag and prints nothing while AppConfig.ISZENGSHI is true.
 */
package co.cymebex.breakdownservices.utils;

import android.util.Log;

import co.cymebex.breakdownservices.constants.AppConfig;

/**
 * 日志工具：正式版（AppConfig.ISZENGSHI）不输出。
 */
public class L {

    private static final String TAG = "breakdownservices";

    public static void e(String msg) {
        if (!AppConfig.ISZENGSHI) {
            // Prefixing "" makes a null message log as the text "null" instead of passing null to
            // Log.
            Log.e(TAG, "" + msg);
        }
    }

    public static void d(String msg) {
        if (!AppConfig.ISZENGSHI) {
            Log.d(TAG, "" + msg);
        }
    }
}
