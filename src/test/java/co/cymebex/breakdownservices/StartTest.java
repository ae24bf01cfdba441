/*
 * Checks what App sets up when Robolectric starts it: the AsyncHttpPost re-login listener, and a
 * device token equal to the JPush registration ID. It also checks that each login screen shows its
 * own title and input fields.
 */
package co.cymebex.breakdownservices;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.rescueorder.RescueServiceLoginActivity;
import co.cymebex.breakdownservices.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * No server is started here, unlike the ServerTestBase tests, because only local setup and
 * inflated views are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndBothLaunchersOpen() {
        assertNotNull("re-login listener", AsyncHttpPost.onAgainLoginListener);
        // isEmpty fails with an exception rather than an assertion if DEVICE_TOKEN is null, so a
        // missing token also fails the test.
        assertFalse(AppConfig.DEVICE_TOKEN.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(App.getInstance()), AppConfig.DEVICE_TOKEN);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        assertEquals("技术人员登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(login.findViewById(R.id.account));
        assertNotNull(login.findViewById(R.id.password));

        RescueServiceLoginActivity worker = Robolectric.buildActivity(RescueServiceLoginActivity.class, new Intent())
                .setup().get();
        assertEquals("救援人员登录", ((TextView) worker.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(worker.findViewById(R.id.phone));
        assertNotNull(worker.findViewById(R.id.code));
    }
}
