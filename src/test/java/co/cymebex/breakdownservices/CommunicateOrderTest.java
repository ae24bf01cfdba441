/*
 * Robolectric tests that drive a technician's handling of a pending rescue order against a local
 * test server and then check the order the server stored. openFirstPendingOrder logs in, opens the
 * first pending order and waits for its service labels and shop list to load. pickTime and
 * pickShop set WheelViews in a popup and confirm, and toggle taps a service label and waits for
 * its color. The second test checks that validation toasts block submission with nothing posted.
 * The third walks brand, series and model selection, including an offline attempt. server,
 * waitFor, open, nextStarted and the other unlisted helpers are inherited.
 */
package co.cymebex.breakdownservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.bean.GroupMemberBean;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.rescueorder.CarNameTypeActivity;
import co.cymebex.breakdownservices.rescueorder.ChooseCarTypeActivity;
import co.cymebex.breakdownservices.rescueorder.ChooseLocationActivity;
import co.cymebex.breakdownservices.rescueorder.RescueOrderInfo;
import co.cymebex.breakdownservices.ui.MainActivity;
import co.cymebex.breakdownservices.widgets.ClearEditText;
import co.cymebex.breakdownservices.widgets.FlowLayout;
import co.cymebex.breakdownservices.widgets.wheel.WheelView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunicateOrderTest extends ServerTestBase {

    @Test
    public void technicianCommunicatesPendingOrder() {
        // Comes back only after the service labels and shop list have loaded, so the popups below
        // have data to show.
        final RescueOrderInfo info = openFirstPendingOrder();
        // The order passed in the intent; its id is used later to read the stored order back from
        // the server, and its lnglat gives the expected latitude.
        FindRescueListModel.DataBean.ListBean bean =
                (FindRescueListModel.DataBean.ListBean) info.getIntent().getSerializableExtra("findrescue");
        // Day index 2 and slot index 1 give the label checked next; the stored start and end times
        // at the end confirm the same choice.
        pickTime(info, 2, 1);
        assertEquals("明天12:00--15:00", text(info, R.id.car_rescure_time_select_et));
        pickShop(info, 1);
        assertEquals("城西汽车服务站", text(info, R.id.rescure_name_select_et));

        // rowOf taps the label itself or its parent row, whichever holds the click listener, to
        // open the plate-prefix popup.
        rowOf(info, R.id.car_number_select).performClick();
        AdapterView<?> grid = (AdapterView<?>) latestPopup().getContentView().findViewById(R.id.gridview);
        // Builds the grid view for position 1 and clicks it; the prefix it picks is also stored as
        // capital_name and put in front of the plate.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("沪", text(info, R.id.car_number_select));
        edit(info, R.id.cet_car_number, "A12345");
        edit(info, R.id.rescue_name_edit, "张师傅");
        edit(info, R.id.rescue_phone_edit, "13800000001");
        edit(info, R.id.rescue_UserPhone_edit, "13911112222");

        // Tapping the address row starts the location chooser, and its latitude extra must be the
        // second comma-separated part of the order's lnglat.
        info.findViewById(R.id.rescue_UserAddress).performClick();
        Intent request = nextStarted(info);
        assertEquals(bean.getLnglat().split(",")[1], request.getStringExtra("latitude"));
        ChooseLocationActivity chooser = open(ChooseLocationActivity.class, request);
        type(chooser, R.id.address, "北京市朝阳区建国路88号");
        type(chooser, R.id.latitude, "39.9000");
        type(chooser, R.id.longitude, "116.4000");
        click(chooser, R.id.confirm);
        assertEquals(1000, shadowOf(chooser).getResultCode());
        // Passes the chooser's result code 1000 and result intent back to the order screen, as the
        // platform would on return.
        shadowOf(info).receiveResult(request, 1000, shadowOf(chooser).getResultIntent());
        assertEquals("北京市朝阳区建国路88号", text(info, R.id.rescue_UserAddress_edit));

        // Selecting label 7 and clearing label 3 leaves exactly one selected service, which must
        // be stored as the order's only rescue entry.
        toggle(info, 7, true);
        toggle(info, 3, false);
        click(info, R.id.submit);
        // Waits for the success toast, after which the order screen is finishing.
        waitForToast("沟通成功！");
        assertTrue(info.isFinishing());

        JSONObject order = server.order(bean.getId());
        assertEquals("2", order.getString("type"));
        assertEquals("城西汽车服务站", order.getString("storename"));
        assertEquals("沪", order.getString("capital_name"));
        assertEquals("沪A12345", order.getString("plate_number"));
        assertEquals("北京市朝阳区建国路88号", order.getString("address"));
        // The stored lnglat is longitude first and latitude second, which is why the chooser
        // request read index 1 as latitude.
        assertEquals("116.4000,39.9000", order.getString("lnglat"));
        assertEquals("张师傅", order.getString("rescue_man"));
        assertEquals("13800000001", order.getString("rescue_man_tel"));
        assertEquals("13911112222", order.getString("mobile"));
        assertEquals(1, order.getJSONArray("rescue").size());
        assertEquals("开锁", order.getJSONArray("rescue").getJSONObject(0).getString("title"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Builds tomorrow's date in the default locale so it matches the date part of the stored
        // start and end times.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime());
        assertEquals(day + " 12:00:00", order.getString("startrescuetime"));
        assertEquals(day + " 15:00:00", order.getString("endrescuetime"));
    }

    @Test
    public void emptyShopServiceOrLocationIsRefused() {
        // Removes lnglat from orders 1 to 12 while holding the server's monitor, so the order that
        // gets opened has no location.
        synchronized (server) {
            for (int id = 1; id <= 12; id++) {
                server.order(id).remove("lnglat");
            }
        }
        RescueOrderInfo info = openFirstPendingOrder();
        info.findViewById(R.id.rescue_UserAddress).performClick();
        assertEquals("没有获取到位置信息", ShadowToast.getTextOfLatestToast());
        // With no location the chooser is never started; only the toast appears.
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        // The number of entries in AsyncHttpPost.listcache before the two refused submits; it must
        // not grow.
        int sent = AsyncHttpPost.listcache.size();
        // A time is chosen but no shop, so the submit hits the empty-shop check first.
        pickTime(info, 1, 0);
        click(info, R.id.submit);
        assertEquals("救援店铺不能为空", ShadowToast.getTextOfLatestToast());

        pickShop(info, 0);
        edit(info, R.id.rescue_name_edit, "张师傅");
        edit(info, R.id.rescue_phone_edit, "13800000001");
        // With a shop and contacts filled in but label 3 cleared, no service is selected, so the
        // service check refuses next.
        toggle(info, 3, false);
        click(info, R.id.submit);
        assertEquals("请选择服务救援服务项", ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is sent", sent, AsyncHttpPost.listcache.size());
    }

    @Test
    public void technicianChoosesCarModel() {
        final RescueOrderInfo info = openFirstPendingOrder();
        int id = ((FindRescueListModel.DataBean.ListBean) info.getIntent().getSerializableExtra("findrescue")).getId();
        // A second order screen for the same intent, read and then destroyed; the last checks show
        // a destroyed screen is not updated by the model choice.
        ActivityController<RescueOrderInfo> closed = Robolectric.buildActivity(RescueOrderInfo.class, info.getIntent()).setup();
        String closedType = text(closed.get(), R.id.rescure_UserCarType_select_et);
        closed.pause().stop().destroy();
        rowOf(info, R.id.rescure_UserCarType_select_et).performClick();
        Intent pick = nextStarted(info);

        // With no network the brands never load; touching the letter bar still shows the letter.
        server.stop();
        CarNameTypeActivity offline = open(CarNameTypeActivity.class, pick);
        settle();
        View offlineBar = offline.findViewById(R.id.sidrbar);
        touch(offlineBar, MotionEvent.ACTION_DOWN, offlineBar.getHeight() * 2.5f / 28);
        touch(offlineBar, MotionEvent.ACTION_UP, offlineBar.getHeight() * 2.5f / 28);
        assertEquals("B", ((TextView) offline.findViewById(R.id.tvLetter)).getText().toString());
        // Restarts the server so the next brand screen can load its data.
        restartServer();

        final CarNameTypeActivity brands = open(CarNameTypeActivity.class, pick);
        final ListView list = (ListView) brands.findViewById(R.id.country_lvcountry);
        final AdapterView<?> hot = (AdapterView<?>) brands.findViewById(R.id.gv_hot_grand);
        // Waits until the server's seven brand rows and three hot brands are in place.
        waitFor("brands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 7 && hot.getAdapter() != null && hot.getAdapter().getCount() == 3;
            }
        });

        View bar = brands.findViewById(R.id.sidrbar);
        float y = bar.getHeight() * 2.5f / 28;
        touch(bar, MotionEvent.ACTION_DOWN, y);
        touch(bar, MotionEvent.ACTION_UP, y);
        // Runs the work the touch posted to the main looper before the letter and the list
        // position are checked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView letter = (TextView) brands.findViewById(R.id.tvLetter);
        assertEquals(View.VISIBLE, letter.getVisibility());
        assertEquals("B", letter.getText().toString());
        assertEquals("B", ((GroupMemberBean) list.getItemAtPosition(list.getFirstVisiblePosition())).getSortLetters());
        // After two seconds of looper time the letter overlay must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, letter.getVisibility());

        // Brand row 2 opens a series popup; series row 1 then starts the model screen with pid 202
        // and finishes the brand screen.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        final ListView series = (ListView) latestPopup().getContentView().findViewById(R.id.lv_cartype_selecteed);
        waitFor("series", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return series.getAdapter() != null && series.getCount() == 2;
            }
        });
        series.performItemClick(series.getAdapter().getView(1, null, series), 1, 1);
        Intent next = nextStarted(brands);
        assertEquals("202", next.getStringExtra("pid"));
        assertTrue(brands.isFinishing());

        final ChooseCarTypeActivity models = open(ChooseCarTypeActivity.class, next);
        final ListView modelList = (ListView) models.findViewById(R.id.country_lvcountry);
        waitFor("models", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return modelList.getAdapter() != null && modelList.getCount() == 2;
            }
        });
        // Choosing model row 1 finishes the model screen and must update the car-type text on the
        // still-open order screen.
        modelList.performItemClick(modelList.getAdapter().getView(1, null, modelList), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(models.isFinishing());
        assertEquals("2.0T 自动豪华版", text(info, R.id.rescure_UserCarType_select_et));
        assertEquals("the closed screen no longer listens", closedType, text(closed.get(), R.id.rescure_UserCarType_select_et));

        pickTime(info, 0, 0);
        pickShop(info, 0);
        edit(info, R.id.rescue_name_edit, "张师傅");
        edit(info, R.id.rescue_phone_edit, "13800000001");
        click(info, R.id.submit);
        waitForToast("沟通成功！");
        // The stored modelinfo joins brand, series and model with spaces, and mid holds the chosen
        // model's id.
        assertEquals("宝马 宝马X1 2.0T 自动豪华版", server.order(id).getString("modelinfo"));
        assertEquals(2022, server.order(id).getIntValue("mid"));
    }

    /** Logs in as kefu01, opens the pending tab and taps the first order's "详情". */
    private RescueOrderInfo openFirstPendingOrder() {
        // loginTechnician hands back a controller; get() gives the main screen once it is logged
        // in.
        MainActivity main = loginTechnician().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_fragment_service_main);
        waitFor("pending orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // Taps the 详情 button inside the first row, which starts the order screen checked on the
        // next lines.
        row(list, 0).findViewById(R.id.usercommit).performClick();
        Intent intent = nextStarted(main);
        assertEquals(RescueOrderInfo.class.getName(), intent.getComponent().getClassName());
        final RescueOrderInfo info = open(RescueOrderInfo.class, intent);
        final FlowLayout service = (FlowLayout) info.findViewById(R.id.service);
        waitFor("service items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The order screen must show five service labels, the ones toggle later taps by
                // view id.
                return service.getChildCount() == 5;
            }
        });
        waitFor("shops", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The shop list arrives with no sign on the screen until the shop row is tapped.
                Field shops = RescueOrderInfo.class.getDeclaredField("shops");
                shops.setAccessible(true);
                return shops.get(info) != null;
            }
        });
        return info;
    }

    private void pickTime(Activity info, int day, int slot) {
        rowOf(info, R.id.car_rescure_time_select_et).performClick();
        // The popup's wheels are read by id; setCurrentItem clamps the index and only notifies on
        // a change, so choosing the index already shown sends nothing.
        View content = latestPopup().getContentView();
        ((WheelView) content.findViewById(R.id.one)).setCurrentItem(day);
        ((WheelView) content.findViewById(R.id.two)).setCurrentItem(slot);
        content.findViewById(R.id.affirm).performClick();
    }

    private void pickShop(Activity info, int index) {
        rowOf(info, R.id.rescure_name_select_et).performClick();
        View content = latestPopup().getContentView();
        ((WheelView) content.findViewById(R.id.one)).setCurrentItem(index);
        content.findViewById(R.id.affirm).performClick();
    }

    /** Taps a service label and waits until it shows as selected or not. */
    private void toggle(Activity info, int itemId, final boolean selected) {
        // Looks for the label by id only inside the service FlowLayout.
        final TextView label = (TextView) info.findViewById(R.id.service).findViewById(itemId);
        label.performClick();
        waitFor("label " + label.getText(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A selected label is shown in white text (0xFFFFFFFF); the wait ends when that
                // matches the wanted state.
                return (label.getCurrentTextColor() == 0xFFFFFFFF) == selected;
            }
        });
    }

    private static PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails straight away if no popup was opened or it is already closed.
        assertTrue("popup showing", popup != null && popup.isShowing());
        return popup;
    }

    private static View rowOf(Activity activity, int childId) {
        View child = activity.findViewById(childId);
        // Uses the view itself when it has a click listener, otherwise its parent row.
        return child.hasOnClickListeners() ? child : (View) child.getParent();
    }

    /**
     * Sets text on the inner EditText, so ClearEditText's own text watcher runs as it would for
     * typed input.
     */
    private static void edit(Activity activity, int id, String text) {
        ((ClearEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at the view's horizontal centre with equal down and event times and no
        // meta state, and recycles it after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
