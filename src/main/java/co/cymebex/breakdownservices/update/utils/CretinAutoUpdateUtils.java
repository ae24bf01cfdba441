/*
 * Asks the server for the latest version and shows a dialog (download, ignore or later) when that
 * version is newer than the installed versionCode and is not the one the user ignored. Settings
 * live in a static Builder set by init; until then check() does nothing. getInstance keeps one
 * instance and swaps its context on each call. check() captures that context when it starts, so
 * the asynchronous reply uses the context current at that moment. The ignored version is stored in
 * shared preferences under AppConfig.SHARED_PATH and is read again on every reply.
 */
package co.cymebex.breakdownservices.update.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.global.HttpTaskID;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.net.ThreadCallBack;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;
import co.cymebex.breakdownservices.utils.StrUtil;

import java.util.HashMap;

/**
 * Checks the server for a newer app version and offers it in a dialog. Configured once through
 * init(Builder), then used through getInstance(Context).check().
 */
public class CretinAutoUpdateUtils {

    /**
     * Preference key holding the versionCode the user chose to ignore.
     */
    private static final String IGNORE_VERSION = "ignore_version";

    /**
     * Shared by all callers; while it is null, check() returns at once and log() prints nothing.
     */
    private static Builder mBuilder;
    private static CretinAutoUpdateUtils instance;

    /**
     * Replaced by each getInstance call, so only the latest caller's context is kept.
     */
    private Context mContext;

    private CretinAutoUpdateUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces any earlier Builder. check() reads it at call time, so init may come before or
     * after getInstance.
     */
    public static void init(Builder builder) {
        mBuilder = builder;
    }

    /**
     * One instance, bound to the context of the latest call.
     */
    public static CretinAutoUpdateUtils getInstance(Context context) {
        // The first call creates the instance; later calls only swap in the new context.
        if (instance == null) {
            instance = new CretinAutoUpdateUtils(context);
        } else {
            instance.mContext = context;
        }
        return instance;
    }

    /**
     * Asks the server for the latest version; a newer, not ignored version opens the update
     * dialog. Errors and older or equal versions show nothing.
     */
    public void check() {
        if (mBuilder == null) {
            return;
        }
        // Copied into a final local so the callback, which runs later, uses this context even if
        // getInstance is called with another one in the meantime.
        final Context context = mContext;
        // The request sends no parameters: the address comes from the Builder's baseUrl, and the
        // reply is parsed into the UpdateModel class passed below.
        HashMap<String, String> params = new HashMap<>();
        new AsyncHttpPost<>(new ThreadCallBack() {
            @Override
            public void onCallbackFromThread(String r, Object t) {

            }

            @Override
            public void onCallbackFromThreadError(String r, Object t) {

            }

            @Override
            public void onCallBackFromThread(String result, int r, Object t) {
                // The parsed reply arrives as t and is cast to UpdateModel, the class given to
                // AsyncHttpPost.
                UpdateModel updateModel = (UpdateModel) t;
                UpdateModel.DataBean data = updateModel.getData();
                if (data == null) {
                    log("检查更新：无版本信息");
                    return;
                }
                // getVersionCode returns 0 when the package lookup fails, so any positive server
                // version then counts as newer.
                int currentCode = getVersionCode(context);
                // Reads 0 when no version has been ignored yet.
                int ignoreCode = new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH).getIntValue(IGNORE_VERSION);
                // The newer-than-installed test comes first, then the ignore test. Example with 5
                // installed and 7 ignored: server 5 logs "already latest", server 7 logs
                // "ignored", server 8 opens the dialog.
                if (data.getVersionCode() <= currentCode) {
                    log("检查更新：已是最新版本 " + currentCode);
                } else if (data.getVersionCode() == ignoreCode) {
                    log("检查更新：已忽略版本 " + ignoreCode);
                } else {
                    log("检查更新：发现新版本 " + data.getVersionCode() + " " + data.getVersionName());
                    showUpdateDialog(context, data);
                }
            }

            @Override
            public void onCallBackFromThreadError(String result, int r, Object t) {
                // Error replies carry a BaseModel whose error code and message are logged; a null
                // model logs an empty detail.
                BaseModel baseModel = (BaseModel) t;
                log("检查更新失败：" + (baseModel == null ? "" : baseModel.getErrorCode() + " " + baseModel.getErrorMessage()));
            }
        }, mBuilder.baseUrl, params, HttpTaskID.CHECK_UPDATE, UpdateModel.class, context);
    }

    /**
     * Builds the dialog from layout dialog_update. It cannot be closed by touching outside, and
     * every button dismisses it.
     */
    private void showUpdateDialog(final Context context, final UpdateModel.DataBean data) {
        // The reply arrives later; a closed screen can no longer show a dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCanceledOnTouchOutside(false);
        ImageView iv_update_icon = dialog.findViewById(R.id.iv_update_icon);
        TextView tv_update_version = dialog.findViewById(R.id.tv_update_version);
        TextView tv_update_log = dialog.findViewById(R.id.tv_update_log);
        Button btn_update_now = dialog.findViewById(R.id.btn_update_now);
        Button btn_update_ignore = dialog.findViewById(R.id.btn_update_ignore);
        Button btn_update_later = dialog.findViewById(R.id.btn_update_later);

        // An iconRes of 0 means no icon was configured, so the layout's own image stays.
        if (mBuilder.iconRes != 0) {
            iv_update_icon.setImageResource(mBuilder.iconRes);
        }
        StrUtil.setText(tv_update_version, "发现新版本：" + data.getVersionName());
        StrUtil.setText(tv_update_log, data.getUpdateLog());
        // The ignore button appears only when the Builder enables ignoring versions.
        btn_update_ignore.setVisibility(mBuilder.ignoreThisVersion ? View.VISIBLE : View.GONE);

        btn_update_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns a null download URL into the text "null" instead of
                // passing null to Uri.parse.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + data.getDownloadUrl()));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // If no app can open the URL, the failure is only logged and the dialog still
                // closes.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    log("检查更新：无法打开下载地址 " + data.getDownloadUrl());
                }
                dialog.dismiss();
            }
        });
        btn_update_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one version is remembered, overwriting any earlier one. Later checks skip
                // exactly this versionCode, and a higher version shows the dialog again.
                new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH).putIntValue(IGNORE_VERSION, data.getVersionCode());
                dialog.dismiss();
            }
        });
        btn_update_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Later" stores nothing, so the next check offers the same version again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void log(String msg) {
        // Logs only when a Builder exists with showLog on; L.e then applies its own release-build
        // filter.
        if (mBuilder != null && mBuilder.showLog) {
            L.e(msg);
        }
    }

    /**
     * Update settings; every setter returns the Builder, and build() returns it as well.
     * showType and requestMethod are taken and not used (this app has one way to show and one method).
     */
    public static class Builder {
        /**
         * baseUrl is the request address, ignoreThisVersion shows the ignore button, iconRes of 0
         * means no icon, and showLog enables log().
         */
        private String baseUrl;
        private boolean ignoreThisVersion;
        private int iconRes;
        private boolean showLog;

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setIgnoreThisVersion(boolean ignoreThisVersion) {
            this.ignoreThisVersion = ignoreThisVersion;
            return this;
        }

        public Builder setShowType(int showType) {
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder showLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setRequestMethod(int requestMethod) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /**
     * Reply of the version check: data {versionCode, versionName, updateLog, downloadUrl}.
     */
    public static class UpdateModel extends BaseModel {
        /**
         * When the server sends no data, check() logs it and stops.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Compared as an int against the installed versionCode and against the stored ignored
             * code.
             */
            private int versionCode;
            private String versionName;
            private String updateLog;
            private String downloadUrl;

            public int getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
            }

            public String getVersionName() {
                return versionName;
            }

            public void setVersionName(String versionName) {
                this.versionName = versionName;
            }

            public String getUpdateLog() {
                return updateLog;
            }

            public void setUpdateLog(String updateLog) {
                this.updateLog = updateLog;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public void setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
            }
        }
    }
}
