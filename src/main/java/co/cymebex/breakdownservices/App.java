/*
 * Sets up process-wide state when the application starts, and sends the user back to a login
 * screen when the network layer reports a session problem. onCreate stores the instance and
 * application context in statics, builds the shared-preferences helper, registers a listener with
 * AsyncHttpPost, starts JPush and configures the auto-updater, in that order. relogin and logout
 * both finish all activities, pick a login screen from the stored "sk" value and set ISLOGIN to
 * false. A static initializer sets SmartRefreshLayout's default header and footer, and screen
 * metrics are cached in a static field on first use.
 */
package co.cymebex.breakdownservices;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.model.OnAgainLoginListener;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.rescueorder.RescueServiceLoginActivity;
import co.cymebex.breakdownservices.ui.LoginActivity;
import co.cymebex.breakdownservices.update.utils.CretinAutoUpdateUtils;
import co.cymebex.breakdownservices.utils.ActivityPageManager;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Other classes reach the application through getInstance or the static context, and both are null
 * until onCreate runs.
 */
public class App extends Application {
    private static App instance;
    public static Context context;

    static {
        // Runs once when the class loads, so every SmartRefreshLayout created later gets this
        // header and the footer below unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.gray, android.R.color.black);
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Built in onCreate on AppConfig.SHARED_PATH; relogin and logout read "sk" and write
     * "isservice" through it, so neither may run before onCreate.
     */
    protected LCSharedPreferencesHelper sharedPreferencesHelper = null;


    public static App getInstance() {
        return instance;
    }


    /**
     * The statics must be assigned first because the helper, JPush and the relogin paths all read
     * context.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this.getApplicationContext();
        sharedPreferencesHelper = new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH);
        // Registered before any request can be sent, so a session failure on the very first call
        // still reaches relogin or logout.
        setRelogin();
        initJpush();
        update();
    }

    /**
     * onAgainLogin calls relogin with no message; onOutLogin casts its argument to BaseModel and
     * passes its error message to logout, so any other object type throws ClassCastException at
     * the cast.
     */
    private void setRelogin() {
        AsyncHttpPost.setAgainLoginState(new OnAgainLoginListener() {

            @Override
            public void onAgainLogin() {
                relogin();
            }

            @Override
            public void onOutLogin(Object obj) {
                BaseModel model=(BaseModel)obj;
                logout(model.getErrorMessage());
            }
        });
    }

    private void initJpush() {
        // Debug logging is on whenever AppConfig.ISZENGSHI is false, the same switch that turns on
        // the updater's log.
        JPushInterface.setDebugMode(!AppConfig.ISZENGSHI);//设置debug模式
        JPushInterface.init(context);//初始化极光推送
        // Runs after init so that push delivery that was stopped before is turned back on.
        resumePush();//恢复推送
        // The registration ID is read once here into AppConfig.DEVICE_TOKEN; this class never
        // reads it again.
        AppConfig.DEVICE_TOKEN = JPushInterface.getRegistrationID(context);//id
        L.e("DEVICE_TOKEN2:" + AppConfig.DEVICE_TOKEN);
        L.e("______________jpush______________" + JPushInterface.getRegistrationID(context));
    }

    public void resumePush() {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    /**
     * Every tracked activity is finished first, then the login screen is chosen by whether the
     * stored "sk" equals 1.
     */
    public void relogin() {
        ActivityPageManager.getInstance().finishAllActivity();
        if (sharedPreferencesHelper.getIntValue("sk") == 1) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application, not from an activity.
            this.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            this.startActivity(new Intent(context, RescueServiceLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Only the RescueServiceLoginActivity path clears "isservice"; the LoginActivity path
            // leaves it as stored.
            sharedPreferencesHelper.putBoolean("isservice",false);
        }
        // ISLOGIN is written through a fresh helper on the same AppConfig.SHARED_PATH that
        // sharedPreferencesHelper uses.
        new LCSharedPreferencesHelper(App.getInstance(), AppConfig.SHARED_PATH).putBoolean("ISLOGIN", false);
    }

    /**
     * Works like relogin but also passes "isexit" true and the given message as extras to
     * whichever login screen is opened.
     */
    public void logout(String message) {
        ActivityPageManager.getInstance().finishAllActivity();
        if (sharedPreferencesHelper.getIntValue("sk") == 1) {
            this.startActivity(new Intent(context, LoginActivity.class).
                    putExtra("isexit",true).
                    putExtra("message",message).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            this.startActivity(new Intent(context, RescueServiceLoginActivity.class).
                    putExtra("isexit",true).
                    putExtra("message",message).
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            sharedPreferencesHelper.putBoolean("isservice",false);
        }
        new LCSharedPreferencesHelper(App.getInstance(), AppConfig.SHARED_PATH).putBoolean("ISLOGIN", false);
    }

    /**
     * The updater gets URLs.GET_LIST as its base URL, with ignoring this version turned on and
     * logging only when ISZENGSHI is false; show type, request method and icon are passed as
     * given.
     */
    private void update() {
        CretinAutoUpdateUtils.init(new CretinAutoUpdateUtils.Builder().setBaseUrl(URLs.GET_LIST)
                .setIgnoreThisVersion(true)
                .setShowType(2)
                .setIconRes(R.mipmap.login_icom_zt)
                .showLog(!AppConfig.ISZENGSHI)
                .setRequestMethod(4).build()
        );
    }

    public String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getCacheDirPath() {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Static cache shared by the three getters below; the first getter call fills it from the
     * context's resources, and setDisplayMetrics can replace it.
     */
    private static DisplayMetrics displayMetrics = null;

    /**
     * This getter and the other two need onCreate to have set context before their first call,
     * because the lazy fill reads it.
     */
    public float getScreenDensity() {
        if (displayMetrics == null) {
            setDisplayMetrics(context.getResources().getDisplayMetrics());
        }

        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(context.getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(context.getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        App.displayMetrics = displayMetrics;
    }
}
