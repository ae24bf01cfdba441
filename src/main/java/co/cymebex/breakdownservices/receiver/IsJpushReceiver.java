/*
 * Broadcast receiver that tells JPush intents apart by their action string. Registration,
 * message-received and notification-received actions fall into empty branches and do nothing. Only
 * a notification-opened action does any work, and only when the stored "ISLOGIN" flag is true: it
 * then logs the string extra "cn.jpush.android.EXTRA".
 */
package co.cymebex.breakdownservices.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;

public class IsJpushReceiver extends BroadcastReceiver {

    private LCSharedPreferencesHelper lcSharedPreferencesHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        L.d("onReceive - " + intent.getAction());
        // The helper is rebuilt from the incoming context on every broadcast, so the field only
        // ever holds the helper from the latest call.
        lcSharedPreferencesHelper = new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH);
        // 收到消息
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 标记位判断是否登录状态
            if (lcSharedPreferencesHelper.getBoolean("ISLOGIN")) {
                L.d("收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.EXTRA"));
            }
        }
    }
}
