// Stand-in for the JPush push service API (cn.jpush.android.api.JPushInterface): only the members this
// app calls. It sends and receives nothing; it keeps a per-install registration id and the
// stopped/resumed flag in the app's private SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

/**
 * Local push-service stand-in: a registration id made once per install, and a push on/off flag.
 */
public final class JPushInterface {

    private static final String TAG = "JPushStandIn";
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_PUSH_STOPPED = "push_stopped";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private static boolean debugMode;

    private JPushInterface() {
    }

    /**
     * Turns this stand-in's log output on or off.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Makes sure the registration id exists.
     */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        log("init, registration id " + id);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_STOPPED, false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, false).apply();
        log("push resumed");
    }

    /**
     * The id of this install: 19 random hex digits, made on first use and kept afterwards.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(19);
            for (int i = 0; i < 19; i++) {
                sb.append(HEX[random.nextInt(16)]);
            }
            id = sb.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
            log("new registration id " + id);
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
