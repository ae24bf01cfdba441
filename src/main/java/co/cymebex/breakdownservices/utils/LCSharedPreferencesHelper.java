/*
 * Wraps one named private SharedPreferences file. Getters return fixed defaults (0, false, "") for
 * missing keys, and setters commit at once.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class LCSharedPreferencesHelper {

    private SharedPreferences sp;

    public LCSharedPreferencesHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getIntValue(String key) {
        return sp.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        // commit writes synchronously on the calling thread, and its success flag is discarded.
        sp.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String getValue(String key) {
        // Returns "" rather than null for a missing key, so callers test the result with isEmpty.
        return sp.getString(key, "");
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
