/*
 * Supplies a device identifier: ANDROID_ID when the system returns a non-empty one, otherwise a
 * random UUID created once and stored in shared preferences under "uuid", so later calls return
 * the same value.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import co.cymebex.breakdownservices.App;
import co.cymebex.breakdownservices.constants.AppConfig;

import java.util.UUID;

/**
 * 设备相关工具
 */
public class AppUtil {

    /**
     * 设备唯一标识：优先 ANDROID_ID，取不到时用一次生成并保存的 UUID。ctx 为 null 时用 App.context。
     */
    public static String getOnly(Context ctx) {
        Context context = ctx != null ? ctx : App.context;
        String androidId = null;
        try {
            // Any exception while reading ANDROID_ID is treated as no value and falls through to
            // the stored UUID.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        LCSharedPreferencesHelper helper = new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH);
        String uuid = helper.getValue("uuid");
        // getValue returns "" for a missing key, so isEmpty detects the first use.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            helper.putValue("uuid", uuid);
        }
        return uuid;
    }
}
