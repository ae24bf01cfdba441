/*
 * Robolectric tests that drive the rescue worker's screens against the test server from
 * ServerTestBase and check rows, dialogs, started intents and the orders the server keeps. Each
 * test starts with loginAsWorker, which waits for the two current rows and closes the update
 * offer, then acts on a row. Orders 13 and 14 back those rows, and the tests edit them on the
 * server to change what the list loads. Setting an order's "type" to "3" drops it from the current
 * list. Edits to the shared server are made while holding its monitor. A dialog is read through
 * ShadowDialog.getLatestDialog right after the click that opens it, so that call order matters.
 */
package co.cymebex.breakdownservices;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.cymebex.breakdownservices.ui.GetPermissons;
import co.cymebex.breakdownservices.ui.OpenMediaActivity;
import co.cymebex.breakdownservices.ui.RescueHistoryActivity;
import co.cymebex.breakdownservices.ui.RescueListActivity;
import co.cymebex.breakdownservices.ui.RescueServiceOverActivity;
import co.cymebex.breakdownservices.widgets.InputDialog;
import co.cymebex.breakdownservices.widgets.LCDialog;
import co.cymebex.breakdownservices.widgets.ProgressDialog;
import co.cymebex.breakdownservices.widgets.SelectDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rescue worker's jobs on the list screen, after logging in as 13800000001: the current
 * rescues, the history, navigating, completing (price or proof photo) and calling the customer.
 */
public class WorkerJobsTest extends ServerTestBase {

    /**
     * Account used to log in, and the "phone" extra the history screen must receive.
     */
    private static final String PHONE = "13800000001";

    /**
     * Walks the list's error view through its states: both orders done gives the no-data text, one
     * order reopened gives one row, the server stopped gives the no-network text, and after a
     * restart both rows return.
     */
    @Test
    public void currentRescuesShowRefreshAndRecoverFromEmptyAndNoNetwork() {
        final RescueListActivity list = loginAsWorker().get();
        View error = list.findViewById(R.id.error);
        // Row 0 is order 14: completing it in completingWithAPriceFinishesTheRescue leaves only
        // the 李女士 row.
        assertEquals("车主：赵先生", rowText(list, 0, R.id.tv_user_name));
        assertEquals("服务项：送油", rowText(list, 0, R.id.tv_service_item));
        assertEquals("车主：李女士", rowText(list, 1, R.id.tv_user_name));

        synchronized (server) {
            server.order(13).put("type", "3");
            server.order(14).put("type", "3");
        }
        pull(list.findViewById(R.id.refresh_view), 300);
        // The old rows leave the screen at once: tapping one while the reload runs used to crash.
        assertEquals(0, listView(list).getCount());
        // The count is already 0, so this waits for the reload's reply before checking for the
        // no-data view.
        waitForRows(listView(list), 0);
        waitFor("no-data view", visible(error));
        assertEquals("这里什么也没有", statusText(list));

        synchronized (server) {
            // Only order 14 comes back, so the retry below should give exactly one row, the 赵先生
            // one.
            server.order(14).put("type", "2");
        }
        // Tapping the error view retries the load: the row comes back and the view hides again.
        error.performClick();
        waitForRows(listView(list), 1);
        assertEquals(View.GONE, error.getVisibility());

        // The same error view now shows a different text, so statusText is what tells no-data from
        // no-network.
        server.stop();
        pull(list.findViewById(R.id.refresh_view), 300);
        waitFor("no-network view", visible(error));
        assertEquals("未连接网络", statusText(list));

        restartServer();
        error.performClick();
        // Two rows come back even though order 13 was left at type "3", so the restarted server
        // serves its starting records again.
        waitForRows(listView(list), 2);
        assertEquals(View.GONE, error.getVisibility());

        // A second pull before the first reply arrives still shows each rescue once.
        pull(list.findViewById(R.id.refresh_view), 300);
        pull(list.findViewById(R.id.refresh_view), 300);
        waitForRows(listView(list), 2);
        // waitForRows returns as soon as 2 rows show; a late reply to the first pull could still
        // add rows, so the count is read again after settling.
        settle();
        assertEquals(2, listView(list).getCount());
    }

    /**
     * The list's controller is kept so the list can be stopped while history is in front and
     * brought back later through restart and resume.
     */
    @Test
    public void historyShowsFinishedRescuesWithPriceAndTheListStillShowsItsEmptyView() {
        ActivityController<RescueListActivity> controller = loginAsWorker();
        RescueListActivity list = controller.get();
        click(list, R.id.iv_leftone);
        Intent intent = nextStarted(list);
        assertEquals(RescueHistoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PHONE, intent.getStringExtra("phone"));
        // Pausing and stopping the list puts it behind the history screen, as a real start would.
        controller.pause().stop();

        RescueHistoryActivity history = open(RescueHistoryActivity.class, intent);
        waitForRows(listView(history), 2);
        assertEquals("车主：刘先生", rowText(history, 0, R.id.tv_user_name));
        // Finished rescues show their price with a ￥ prefix: 80 on the first row, 200 on the
        // second.
        assertEquals("￥80", rowText(history, 0, R.id.tv_price));
        assertEquals("￥200", rowText(history, 1, R.id.tv_price));
        pull(history.findViewById(R.id.refresh_view), 300);
        // The old rows leave the screen at once: scrolling them while the reload runs used to crash.
        assertEquals(0, listView(history).getCount());
        // The second pull comes while the first reload is still running; the check after settle
        // shows the records are not listed twice.
        pull(history.findViewById(R.id.refresh_view), 300);
        waitForRows(listView(history), 2);
        settle();
        assertEquals("pulled twice, each record once", 2, listView(history).getCount());

        // Back on the list, its own no-data view still shows (the history screen shares the helper).
        click(history, R.id.fl_back);
        assertTrue(history.isFinishing());
        controller.restart().resume();
        // Emptying the current list checks that the list's own no-data view still works after the
        // history screen has used its error view.
        synchronized (server) {
            server.order(13).put("type", "3");
            server.order(14).put("type", "3");
        }
        pull(list.findViewById(R.id.refresh_view), 300);
        waitForRows(listView(list), 0);
        waitFor("no-data view", visible(list.findViewById(R.id.error)));
    }

    /**
     * Three passes over the permission screen: no location fix ends in an AMap error toast, a
     * simulated fix starts a map route, and denied permissions close the loading dialog.
     */
    @Test
    public void tappingARowNavigatesFromTheFixToTheRescue() {
        final RescueListActivity list = loginAsWorker().get();
        tapRow(list, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertEquals("正在定位，请稍后...", ((TextView) loading.findViewById(R.id.dialog_msg)).getText().toString());
        Intent permission = nextStarted(list);
        assertEquals(GetPermissons.class.getName(), permission.getComponent().getClassName());
        // The permission screen is told what to do through its int "type" extra; only the value is
        // checked here.
        assertEquals(1000, permission.getIntExtra("type", 0));

        Application app = RuntimeEnvironment.getApplication();
        // Granting before the screen is built lets it go on to locate without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No fix at all: after AMap's GPS timeout its error code is shown.
        Robolectric.buildActivity(GetPermissons.class, permission).setup();
        waitFor("failed fix", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the paused main-looper clock on by one second, so the GPS
                // timeout can pass within a few polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.startsWith("location Error, ErrCode:");
            }
        });

        // Permissions are still granted, so this pass reaches a location request straight away.
        tapRow(list, 0);
        loading = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(GetPermissons.class, nextStarted(list)).setup();
        waitFor("route to the rescue", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A new fix is fed on every poll until the list starts an activity, in case the
                // first ones come before the location request is running.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(39.9);
                fix.setLongitude(116.4);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(fix);
                // AMap's own threads wait on the (paused) clock.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // peekNextStartedActivity leaves the intent in place, so nextStarted below still
                // returns it.
                return shadowOf(list).peekNextStartedActivity() != null;
            }
        });
        Intent route = nextStarted(list);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        Uri uri = route.getData();
        // dlat and dlon are compared to 1e-6. slat and slon, the worker's converted fix, get 0.01
        // degrees, about 1.1 km of latitude.
        assertEquals(39.948, Double.parseDouble(uri.getQueryParameter("dlat")), 1e-6);
        assertEquals(116.454, Double.parseDouble(uri.getQueryParameter("dlon")), 1e-6);
        // AMap moves the GPS fix onto its own (GCJ-02) grid, a few hundred metres here.
        assertEquals(39.9, Double.parseDouble(uri.getQueryParameter("slat")), 0.01);
        assertEquals(116.4, Double.parseDouble(uri.getQueryParameter("slon")), 0.01);
        // The loading dialog from the second tap closes once the route has started.
        assertFalse(loading.isShowing());

        // A refused permission closes the loading dialog.
        tapRow(list, 1);
        loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // With the permissions denied, the screen must ask for them, so getLastRequestedPermission
        // has a request to answer.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GetPermissons asking = Robolectric.buildActivity(GetPermissons.class, nextStarted(list)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        // The answer is given by hand: one DENIED result for each of the two requested
        // permissions.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(loading.isShowing());
    }

    @Test
    public void completingWithAPriceFinishesTheRescue() {
        RescueListActivity list = loginAsWorker().get();
        row(listView(list), 0).findViewById(R.id.btn_accomplish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog && dialog.isShowing());
        EditText price = (EditText) dialog.findViewById(R.id.alert_alert);
        // With an empty field, confirming keeps the dialog open and puts the error on the EditText
        // itself.
        dialog.findViewById(R.id.alert_confirm).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("价格不能为空", String.valueOf(price.getError()));

        // "150" is accepted: the dialog closes, order 14 is stored as type "3" with price "150",
        // and the list reloads to one row.
        price.setText("150");
        dialog.findViewById(R.id.alert_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitForToast("提交完成");
        waitForRows(listView(list), 1);
        assertEquals("车主：李女士", rowText(list, 0, R.id.tv_user_name));
        assertEquals("3", server.order(14).getString("type"));
        assertEquals("150", server.order(14).getString("price"));
    }

    @Test
    public void completingWithProofUploadsThePhotoAndReloadsTheList() throws Exception {
        RescueListActivity list = loginAsWorker().get();
        // The proof screen gets the order id as the String "14", not as an int.
        row(listView(list), 0).findViewById(R.id.btn_voucher).performClick();
        Intent intent = nextStarted(list);
        assertEquals(RescueServiceOverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("14", intent.getStringExtra("id"));
        final RescueServiceOverActivity over = open(RescueServiceOverActivity.class, intent);

        click(over, R.id.upload);
        // The first choice, the camera, only leads to the permission screen. The test then goes
        // through the second choice, the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_select_enter_one).performClick();
        Intent camera = nextStarted(over);
        assertEquals(GetPermissons.class.getName(), camera.getComponent().getClassName());
        assertEquals(1233, camera.getIntExtra("type", 0));

        click(over, R.id.upload);
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof SelectDialog);
        select.findViewById(R.id.rl_select_enter_two).performClick();
        // The album is started for a result with request code 1003. That intent and code are
        // needed later to hand the result back.
        ShadowActivity.IntentForResult album = shadowOf(over).getNextStartedActivityForResult();
        assertEquals(OpenMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals("2", album.intent.getStringExtra("type"));
        assertEquals(1003, album.requestCode);

        OpenMediaActivity media = Robolectric.buildActivity(OpenMediaActivity.class, album.intent).setup().get();
        Intent pick = nextStarted(media);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker returns a temp copy, and png stays the reference for the byte comparison at
        // the end.
        File png = new File("stubs/server/files/sample.png");
        File picked = File.createTempFile("picked", ".png");
        Files.copy(png.toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The fake picker result has a file Uri. OpenMediaActivity then finishes with isSuccess
        // set and a "url" extra naming a local file.
        shadowOf(media).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(media.isFinishing());
        Intent result = shadowOf(media).getResultIntent();
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertTrue(new File(result.getStringExtra("url")).isFile());

        // The media screen's result is handed to the proof screen by hand, with the original
        // intent and the media screen's result code.
        shadowOf(over).receiveResult(album.intent, shadowOf(media).getResultCode(), result);
        // Receiving the photo starts the upload behind a progress dialog, so waiting for the
        // dialog to close waits for the upload.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading instanceof ProgressDialog && uploading.isShowing());
        waitFor("upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !uploading.isShowing();
            }
        });

        // The submit button has no id and is found by position, the fourth child of the layout's
        // root, so reordering that layout breaks this line.
        View submit = ((ViewGroup) ((ViewGroup) over.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
        submit.performClick();
        // An empty price is reported here as a toast, not as a field error as in the price dialog.
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        type(over, R.id.price, "300");
        submit.performClick();
        waitForToast("提交完成");
        assertTrue(over.isFinishing());
        assertEquals("3", server.order(14).getString("type"));
        assertEquals("300", server.order(14).getString("price"));
        String img = server.order(14).getString("img");
        assertTrue(img, img.startsWith(server.baseUrl() + "files/"));
        // The name after the last '/' of the stored URL locates the kept upload in the temp
        // directory, and its bytes must equal the sample's.
        File kept = new File(System.getProperty("java.io.tmpdir"), "standin-uploads/" + img.substring(img.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(kept.toPath()));
        // The list behind the proof screen also reloads, down to the one remaining rescue.
        waitForRows(listView(list), 1);
    }

    @Test
    public void callingTheCustomerDialsTheNumber() {
        RescueListActivity list = loginAsWorker().get();
        row(listView(list), 0).findViewById(R.id.fl_user_name_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LCDialog && dialog.isShowing());
        // The confirm dialog's title carries the customer's number, which must end up in the tel:
        // URI of the dial intent.
        assertEquals("是否拨打电话13900000013", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.affirm).performClick();
        Intent permission = nextStarted(list);
        assertEquals(GetPermissons.class.getName(), permission.getComponent().getClassName());
        assertEquals(1232, permission.getIntExtra("type", 0));

        // CALL_PHONE is granted before the permission screen is built, so it goes straight on to
        // the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Robolectric.buildActivity(GetPermissons.class, permission).setup();
        Intent dial = nextStarted(list);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000013", dial.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** Logs in as 13800000001, waits for the two current rescues and closes the update offer. */
    private ActivityController<RescueListActivity> loginAsWorker() {
        ActivityController<RescueListActivity> list = loginWorker(PHONE);
        waitForRows(listView(list.get()), 2);
        // The offer can arrive after the rows. It is closed here so that later
        // ShadowDialog.getLatestDialog calls in the tests do not return it.
        waitFor("update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the update offer has a btn_update_later view; in other dialogs findViewById
                // gives null, so the poll keeps waiting.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_update_later) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_later).performClick();
        return list;
    }

    private static ListView listView(Activity activity) {
        // The list and history screens both use R.id.listview, so this works on either.
        return (ListView) activity.findViewById(R.id.listview);
    }

    /**
     * Reads visibility on every call, as waitFor needs a condition it can poll.
     */
    private static Callable<Boolean> visible(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static String statusText(Activity activity) {
        // status_con holds the error view's text, which differs between the no-data and no-network
        // states.
        return ((TextView) activity.findViewById(R.id.status_con)).getText().toString();
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) row(listView(activity), position).findViewById(id)).getText().toString();
    }

    private static void tapRow(Activity activity, int position) {
        ListView listView = listView(activity);
        // Passes the real row view and the adapter's item id, so the screen's item-click listener
        // gets the same arguments as a finger tap.
        listView.performItemClick(row(listView, position), position, listView.getAdapter().getItemId(position));
    }
}
