/*
 * Exercises the session rules across the app. It covers a stored login the server has no session
 * for, a worker session taken over by another device, logging out, request signing checked by
 * posting directly with OkHttp, the version offer and its ignore path, and the JPush receivers.
 * Tests change the server's sessions, currentUuid and state directly while holding its lock. They
 * observe the app through started intents, dialogs, toasts and the breakdownservices log tag.
 */
package co.cymebex.breakdownservices;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.constants.URLs;
import co.cymebex.breakdownservices.net.ParameterUtils;
import co.cymebex.breakdownservices.rescueorder.RescueServiceLoginActivity;
import co.cymebex.breakdownservices.ui.LoginActivity;
import co.cymebex.breakdownservices.ui.MainActivity;
import co.cymebex.breakdownservices.ui.RescueListActivity;
import co.cymebex.breakdownservices.ui.RescueServiceOverActivity;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session, request signing, the update check and push. */
public class SessionTest extends ServerTestBase {

    private static final String PHONE = "13800000001";

    /**
     * Activities started from the application context are recorded on the application's shadow,
     * not on an activity's shadow. The call returns null when none is pending, and each call takes
     * one intent off the queue.
     */
    private static Intent appStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void requestWithoutServerLoginSendsTechnicianBackToLogin() {
        // The preferences claim a technician login (sk 1, ISLOGIN true), but the freshly seeded
        // server holds no session for it.
        LCSharedPreferencesHelper prefs = new LCSharedPreferencesHelper(App.getInstance(), AppConfig.SHARED_PATH);
        prefs.putIntValue("sk", 1);
        prefs.putBoolean("ISLOGIN", true);
        final MainActivity main = open(MainActivity.class, new Intent());
        // The test waits for the main screen to finish after its request is refused. Then the
        // login screen must have been started and ISLOGIN cleared.
        waitFor("20004 closes the screens", finishing(main));
        assertEquals(LoginActivity.class.getName(), appStarted().getComponent().getClassName());
        assertFalse(prefs.getBoolean("ISLOGIN"));
    }

    @Test
    public void loginFromAnotherDeviceLogsWorkerOutWithMessage() {
        final RescueListActivity list = loginWorker(PHONE).get();
        // The lock is held while the maps change because the server reads them on its own threads.
        // Pointing currentUuid at another device means the worker's own session is no longer the
        // current one.
        synchronized (server) {
            server.sessions.put("another-device", PHONE);
            server.currentUuid.put(PHONE, "another-device");
        }
        final Intent[] started = new Intent[1];
        // A second list opened with the same intent sends a fresh request with the session that is
        // no longer current.
        open(RescueListActivity.class, list.getIntent());
        waitFor("5000 opens the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The intent is captured inside the condition because each call consumes it, and
                // the checks after the wait need it.
                started[0] = appStarted();
                return started[0] != null;
            }
        });
        assertEquals(RescueServiceLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(list.isFinishing());
        // The dialog is checked on a login screen built from the very intent that was started.
        open(RescueServiceLoginActivity.class, started[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void exitButtonReturnsWorkerToLoginAndTheClosedListStopsListening() {
        // The controller is kept, not just the activity, so the closed list can be taken through
        // pause, stop and destroy after logging out.
        ActivityController<RescueListActivity> closed = loginWorker("13800000002");
        click(closed.get(), R.id.fl_right_text);
        assertTrue(closed.get().isFinishing());
        assertEquals(RescueServiceLoginActivity.class.getName(), appStarted().getComponent().getClassName());
        closed.pause().stop().destroy();

        // The next worker completes a rescue: only the open list reloads and shows the rest.
        RescueListActivity list = loginWorker(PHONE).get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        waitForRows(rows, 2);
        // Row 0's voucher button starts RescueServiceOverActivity from the list, and the test
        // opens it with that intent.
        row(rows, 0).findViewById(R.id.btn_voucher).performClick();
        RescueServiceOverActivity over = open(RescueServiceOverActivity.class, nextStarted(list));
        type(over, R.id.price, "300");
        // The submit handler is called directly with a null view instead of through a click.
        over.onSubmitClick(null);
        waitForToast("提交完成");
        // The list drops from 2 rows to 1 once it reloads without the completed rescue.
        waitForRows(rows, 1);
        // settle gives late replies time to arrive, so a stray reaction such as the error view
        // showing would be caught by the check below.
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void serverAcceptsTheSignedRequest() throws Exception {
        // The parameters are signed exactly as the app signs them for RESCUE_CODE, then posted
        // outside the app's own networking. An errorCode of "0" shows the server accepted the
        // signed fields.
        Map<String, String> params = new HashMap<>();
        params.put("phone", PHONE);
        Map<String, String> signed = ParameterUtils.getInstance().setPub(params, URLs.RESCUE_CODE, App.getInstance());
        // setPub adds the JPush registration ID under devicetoken.
        assertEquals(JPushInterface.getRegistrationID(App.getInstance()), signed.get("devicetoken"));
        assertEquals("0", post(URLs.RESCUE_CODE, signed));
    }

    private static String post(String url, Map<String, String> fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        // The blocking execute runs on the test thread, and the body is read once. The method
        // returns errorCode as a string, or null if the reply has no such key.
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string();
        return JSON.parseObject(body).getString("errorCode");
    }

    @Test
    public void newerVersionIsOfferedUntilIgnored() {
        loginWorker(PHONE);
        // The one-element array lets the anonymous Callable hand the dialog it found back to the
        // test.
        final Dialog[] offer = new Dialog[1];
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                offer[0] = ShadowDialog.getLatestDialog();
                // The latest dialog may be a different one, so it counts only when it contains the
                // version view.
                return offer[0] != null && offer[0].findViewById(R.id.tv_update_version) != null;
            }
        });
        assertEquals("发现新版本：1.1.0", ((TextView) offer[0].findViewById(R.id.tv_update_version)).getText().toString());
        offer[0].findViewById(R.id.btn_update_ignore).performClick();
        assertFalse(offer[0].isShowing());

        Intent again = new Intent(App.getInstance(), RescueListActivity.class).putExtra("phone", PHONE);
        // Reopening the list repeats the version check. With the version ignored, the app writes a
        // log line under the breakdownservices tag and must not show a new dialog, so the latest
        // dialog is still the same object.
        open(RescueListActivity.class, again);
        waitFor("version check answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("breakdownservices").toString().contains("已忽略版本");
            }
        });
        assertSame(offer[0], ShadowDialog.getLatestDialog());

        synchronized (server) {
            // Setting the server's versionCode to 1 takes the path where no newer version is
            // found. Again the app only logs, and the latest dialog must stay the same.
            server.state().getJSONObject("version").put("versionCode", 1);
        }
        open(RescueListActivity.class, again);
        waitFor("same version answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowLog.getLogsForTag("breakdownservices").toString().contains("已是最新版本");
            }
        });
        assertSame(offer[0], ShadowDialog.getLatestDialog());
    }

    @Test
    public void openedNotificationReachesReceiverWhenLoggedIn() {
        // ISLOGIN is set first because the opened-notification case is checked only for a
        // logged-in user.
        new LCSharedPreferencesHelper(App.getInstance(), AppConfig.SHARED_PATH).putBoolean("ISLOGIN", true);
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(App.getInstance().getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"id\":1}");
        // The other three JPush actions must each have at least one registered receiver; only
        // NOTIFICATION_OPENED is actually sent.
        for (String action : new String[]{"REGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED"}) {
            assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                    .getReceiversForIntent(new Intent("cn.jpush.android.intent." + action)).isEmpty());
        }
        App.getInstance().sendBroadcast(opened);
        waitFor("receiver", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The receiver has handled the broadcast once the extra's JSON appears in the log,
                // which shows it read cn.jpush.android.EXTRA.
                return ShadowLog.getLogsForTag("breakdownservices").toString().contains("{\"id\":1}");
            }
        });
    }
}
