/*
 * Drives both login screens against the server that ServerTestBase starts. Each test first
 * triggers the local input checks and a refused attempt, then logs in successfully. It then checks
 * which screen the login started and the flags it left in shared preferences.
 */
package co.cymebex.breakdownservices;

import android.content.Intent;

import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.rescueorder.RescueServiceLoginActivity;
import co.cymebex.breakdownservices.ui.LoginActivity;
import co.cymebex.breakdownservices.ui.MainActivity;
import co.cymebex.breakdownservices.ui.RescueListActivity;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends ServerTestBase {

    @Test
    public void workerLogsInWithSmsCode() {
        final RescueServiceLoginActivity activity = open(RescueServiceLoginActivity.class, new Intent());
        // The size of AsyncHttpPost.listcache is taken before the click. The assertion below can
        // then show that the failed input check added nothing to it.
        int before = AsyncHttpPost.listcache.size();
        click(activity, R.id.getcode);
        // This toast is read right after the click, without waiting, because it is expected to
        // come from a check made before any request is sent.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is sent", before, AsyncHttpPost.listcache.size());

        type(activity, R.id.phone, "13800000001");
        click(activity, R.id.getcode);
        waitForToast("验证码已发送");
        // The code typed here always differs from the one the server just issued. If the issued
        // code is 000000 it types 111111, otherwise 000000, so this attempt is always refused.
        type(activity, R.id.code, "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        click(activity, R.id.login);
        waitForToast("验证码错误");

        type(activity, R.id.code, server.lastCode("13800000001"));
        click(activity, R.id.login);
        // Success shows up as the login screen finishing, and the intent it started is inspected
        // after that.
        waitFor("list screen", finishing(activity));
        Intent next = nextStarted(activity);
        assertEquals(RescueListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        LCSharedPreferencesHelper prefs = new LCSharedPreferencesHelper(activity, AppConfig.SHARED_PATH);
        // Worker login stores sk = 2 and sets both ISLOGIN and isservice; the technician login
        // below stores sk = 1.
        assertEquals(2, prefs.getIntValue("sk"));
        assertTrue(prefs.getBoolean("ISLOGIN") && prefs.getBoolean("isservice"));
    }

    @Test
    public void technicianLogsInWithPassword() {
        final LoginActivity activity = open(LoginActivity.class, new Intent());
        type(activity, R.id.account, "kefu01");
        click(activity, R.id.login);
        // Only the account is filled in, so the toast is checked at once, with no wait for a
        // reply.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.password, "wrong");
        click(activity, R.id.login);
        waitForToast("账号或密码错误");

        type(activity, R.id.password, "123456");
        click(activity, R.id.login);
        waitFor("main screen", finishing(activity));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(1, new LCSharedPreferencesHelper(activity, AppConfig.SHARED_PATH).getIntValue("sk"));
    }
}
