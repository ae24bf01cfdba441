package co.cymebex.breakdownservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.rescueorder.RescueServiceLoginActivity;
import co.cymebex.breakdownservices.ui.LoginActivity;
import co.cymebex.breakdownservices.ui.MainActivity;
import co.cymebex.breakdownservices.ui.RescueListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on the address AppConfig names (the pom sets breakdown.server for the
 * tests) with fresh seed data for each test, and helps to drive screens the way a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(URI.create(AppConfig.BASE_URL).getPort(), "stubs/server/seed.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A fresh server on the same port that still knows the logins: the network is back. */
    protected void restartServer() {
        StandInServer old = server;
        server = StandInServer.start(old.port(), "stubs/server/seed.json");
        server.sessions.putAll(old.sessions);
        server.currentUuid.putAll(old.currentUuid);
    }

    /** Logs the worker in with the SMS code and opens the list screen that the login starts. */
    protected ActivityController<RescueListActivity> loginWorker(String phone) {
        final RescueServiceLoginActivity login = open(RescueServiceLoginActivity.class, new Intent());
        type(login, R.id.phone, phone);
        ShadowToast.reset();
        click(login, R.id.getcode);
        waitForToast("验证码已发送");
        type(login, R.id.code, server.lastCode(phone));
        click(login, R.id.login);
        waitFor("list screen", finishing(login));
        return Robolectric.buildActivity(RescueListActivity.class, nextStarted(login)).setup();
    }

    /** Logs in as kefu01 on the technician login screen and opens the main screen it starts. */
    protected static ActivityController<MainActivity> loginTechnician() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.account, "kefu01");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        waitFor("main screen", finishing(login));
        return Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup();
    }

    protected static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for at most 15 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for half a second, so that any reply still due arrives. */
    protected static void settle() {
        final long end = System.currentTimeMillis() + 500;
        waitFor("replies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next activity the given one started, or fails when it started none. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static void waitForRows(final ListView list, final int count) {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
    }

    /** Drags a finger on a refresh layout by dy pixels (down when positive) and lifts it. */
    protected static void pull(View layout, int dy) {
        float y = dy > 0 ? 20 : 20 - dy;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
    }
}
