/*
 * Logs in as the technician and drives MainActivity's tabs against the seeded server. Each tab is
 * a FragmentWaitInquire found by the tag main_tab_ followed by its index. The helpers tab, list
 * and order reach a tab's ListView and the row beans behind it, and pull scrolls the list's parent
 * before dragging the refresh layout. Some tests change the server's orders directly to see fresh
 * data arrive.
 */
package co.cymebex.breakdownservices;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import co.cymebex.breakdownservices.adapter.FragmentWaitAdapter;
import co.cymebex.breakdownservices.bean.FindRescueListModel;
import co.cymebex.breakdownservices.fragment.FragmentWaitInquire;
import co.cymebex.breakdownservices.net.AsyncHttpPost;
import co.cymebex.breakdownservices.rescueorder.RescueCommitActivity;
import co.cymebex.breakdownservices.rescueorder.RescueOrderInfo;
import co.cymebex.breakdownservices.rescueorder.ShowImageActivity;
import co.cymebex.breakdownservices.ui.MainActivity;
import co.cymebex.breakdownservices.widgets.ClearEditText;
import co.cymebex.breakdownservices.widgets.EditTextMultiLine;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer-service technician's rescue order lists (MainActivity) and what their rows open. */
public class TechnicianOrdersTest extends ServerTestBase {

    @Test
    public void ordersByStatusFilterRefreshAndPaging() {
        MainActivity main = loginTechnician().get();
        // Index 1 is tab_wait. Under the filter the screen starts with, the seed gives it 4 rows
        // with order 10 first.
        FragmentWaitInquire pending = tab(main, R.id.tab_wait, "1");
        waitForRows(list(pending), 4);
        assertEquals("urgent orders first", 10, order(pending, 0).getId());
        assertTrue(list(pending).getAdapter() instanceof FragmentWaitAdapter);

        // Choosing the all filter shows only after the pull down reloads. The first page then
        // holds 10 rows, starting with order 12.
        click(main, R.id.all);
        pull(pending, 300);
        waitForRows(list(pending), 10);
        assertEquals(12, order(pending, 0).getId());
        // Pulling up loads the next page, giving 10 + 2 = 12 rows with order 1 last.
        pull(pending, -300);
        waitForRows(list(pending), 12);
        assertEquals(1, order(pending, 11).getId());

        View details = row(list(pending), 0).findViewById(R.id.usercommit);
        assertEquals("详情", ((TextView) details).getText().toString());
        details.performClick();
        Intent edit = nextStarted(main);
        assertEquals(RescueOrderInfo.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, ((FindRescueListModel.DataBean.ListBean) edit.getSerializableExtra("findrescue")).getId());
        // The details button passes the bean as findrescue and adds no isEidt extra, unlike a row
        // click on the rescueing tab.
        assertFalse(edit.hasExtra("isEidt"));

        // After switching back to the jinji filter, a reload shrinks the list to 4 rows again.
        click(main, R.id.jinji);
        pull(pending, 300);
        waitForRows(list(pending), 4);

        // The other tabs hold 2 rescueing orders, 2 finished orders and 1 cancelled order (order
        // 17); index 4 is never opened.
        waitForRows(list(tab(main, R.id.tab_rescueing, "2")), 2);
        waitForRows(list(tab(main, R.id.tab_finish, "3")), 2);
        FragmentWaitInquire cancelled = tab(main, R.id.tab_cancel, "5");
        waitForRows(list(cancelled), 1);
        assertEquals(17, order(cancelled, 0).getId());
        // Returning to tab_wait still shows the 4 rows of the last reload, so switching tabs did
        // not reset its list.
        assertEquals(4, list(tab(main, R.id.tab_wait, "1")).getAdapter().getCount());
    }

    @Test
    public void noNetworkViewRetries() {
        MainActivity main = loginTechnician().get();
        // Another tab is opened first, so its list, not the pending one, set up the error view last.
        waitForRows(list(tab(main, R.id.tab_rescueing, "2")), 2);
        final FragmentWaitInquire pending = tab(main, R.id.tab_wait, "1");
        waitForRows(list(pending), 4);
        // With the server stopped, the pull-down reload fails and the pending fragment's error
        // view must appear.
        server.stop();
        pull(pending, 300);
        final View error = pending.rootView.findViewById(R.id.error);
        waitFor("no-network view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("未连接网络", ((TextView) pending.rootView.findViewById(R.id.status_con)).getText().toString());

        // restartServer keeps the logins, so the technician stays signed in. Making order 2 urgent
        // makes the reload return 5 rows instead of 4, which shows the retry fetched fresh data.
        restartServer();
        server.order(2).put("urgent", 1);
        // Clicking the error view itself starts the retry.
        error.performClick();
        waitForRows(list(pending), 5);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void rescueingOrderOpensReadOnly() {
        MainActivity main = loginTechnician().get();
        FragmentWaitInquire rescueing = tab(main, R.id.tab_rescueing, "2");
        waitForRows(list(rescueing), 2);
        FindRescueListModel.DataBean.ListBean bean = order(rescueing, 0);
        row(list(rescueing), 0).performClick();
        Intent intent = nextStarted(main);
        // The default of true makes this assertion fail if the extra is absent, so the intent must
        // carry isEidt set to false.
        assertFalse(intent.getBooleanExtra("isEidt", true));
        RescueOrderInfo info = open(RescueOrderInfo.class, intent);
        ClearEditText name = (ClearEditText) info.findViewById(R.id.rescue_UserName_edit);
        assertEquals(bean.getRealname(), name.getText());
        assertEquals(bean.getAddress(), ((TextView) info.findViewById(R.id.rescue_UserAddress_edit)).getText().toString());
        assertEquals(bean.getUser_plate_number(), ((ClearEditText) info.findViewById(R.id.cet_car_number)).getText());
        // Read-only shows as inner edit texts that cannot take focus and a hidden submit button.
        assertFalse(name.getEditText().isFocusable());
        assertFalse(((ClearEditText) info.findViewById(R.id.rescue_phone_edit)).getEditText().isFocusable());
        assertEquals(View.GONE, info.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void evaluateFinishedRescue() {
        // A technician logged out before: the closed screen's lists must not react to the evaluation.
        ActivityController<MainActivity> closed = loginTechnician();
        // Waiting for rows lets the closed screen's first load finish before logging out with
        // fl_right_text.
        waitForRows(list(tab(closed.get(), R.id.tab_wait, "1")), 4);
        click(closed.get(), R.id.fl_right_text);
        closed.pause().stop().destroy();
        MainActivity main = loginTechnician().get();
        final FragmentWaitInquire finished = tab(main, R.id.tab_finish, "3");
        waitForRows(list(finished), 2);
        // Order 15 sits at position 1 and is the one still open for evaluation; row 0 has no
        // evaluate button.
        assertEquals(15, order(finished, 1).getId());
        assertEquals(View.GONE, row(list(finished), 0).findViewById(R.id.usercommit).getVisibility());
        View evaluate = row(list(finished), 1).findViewById(R.id.usercommit);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        Intent intent = nextStarted(main);
        // The evaluate intent carries the order id as the string "15", not as a number.
        assertEquals("15", intent.getStringExtra("Rescue_id"));
        assertEquals("张师傅", intent.getStringExtra("name"));

        final RescueCommitActivity commit = open(RescueCommitActivity.class, intent);
        // As in LoginTest, an unchanged listcache size shows the empty-comment check sent nothing.
        int before = AsyncHttpPost.listcache.size();
        click(commit, R.id.submit);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals("nothing is sent", before, AsyncHttpPost.listcache.size());
        ((RatingBar) commit.findViewById(R.id.rating)).setRating(4);
        ((EditTextMultiLine) commit.findViewById(R.id.comment)).getEditText().setText("到得很快，服务好");
        // With a rating of 4 and a comment, submit sends, and the server's order 15 stores them as
        // score and content.
        click(commit, R.id.submit);
        waitFor("evaluate screen closed", finishing(commit));
        assertEquals(4, server.order(15).getIntValue("score"));
        assertEquals("到得很快，服务好", server.order(15).getString("content"));
        // The finished list reloads by itself after the evaluation. The test waits until the bean
        // at position 1 reports getIs_evaluate 0, and that row's evaluate button is then hidden.
        waitFor("finished list reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order(finished, 1).getIs_evaluate() == 0;
            }
        });
        assertEquals(View.GONE, row(list(finished), 1).findViewById(R.id.usercommit).getVisibility());
        // settle lets remaining replies arrive, and the latest toast must still be the success
        // toast, so no later reply replaced it.
        settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewRescuePhoto() {
        MainActivity main = loginTechnician().get();
        FragmentWaitInquire finished = tab(main, R.id.tab_finish, "3");
        waitForRows(list(finished), 2);
        // Only row 1 has a photo. Its image view starts ShowImageActivity with URLs built from
        // server.baseUrl() and the index as the string "0".
        assertEquals(View.GONE, row(list(finished), 0).findViewById(R.id.img).getVisibility());
        View img = row(list(finished), 1).findViewById(R.id.img);
        assertEquals(View.VISIBLE, img.getVisibility());
        img.performClick();
        Intent intent = nextStarted(main);
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<String> photos = intent.getStringArrayListExtra("photos");
        assertEquals(server.baseUrl() + "files/sample.png", photos.get(0));
        assertEquals("0", intent.getStringExtra("index"));

        ShowImageActivity show = open(ShowImageActivity.class, intent);
        final ImageView image = (ImageView) show.findViewById(R.id.image);
        // The photo loads asynchronously from the server, so the test waits until the ImageView
        // has a drawable.
        waitFor("photo shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    /**
     * Clicking the tab makes MainActivity show that tab's fragment. The wait lasts until the
     * fragment exists, has a rootView and is visible, and the fragment is looked up again
     * afterwards to return it.
     */
    private static FragmentWaitInquire tab(final MainActivity main, int tabId, final String index) {
        click(main, tabId);
        waitFor("tab " + index, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                FragmentWaitInquire f = (FragmentWaitInquire) main.getSupportFragmentManager()
                        .findFragmentByTag("main_tab_" + index);
                return f != null && f.rootView != null && f.isVisible();
            }
        });
        return (FragmentWaitInquire) main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    private static ListView list(FragmentWaitInquire fragment) {
        // rootView is read as a field and is null until the fragment's view exists, which is why
        // tab() waits for it.
        return (ListView) fragment.rootView.findViewById(R.id.lv_fragment_service_main);
    }

    private static FindRescueListModel.DataBean.ListBean order(FragmentWaitInquire fragment, int position) {
        // Items come straight from the adapter and are cast to ListBean, so position must be below
        // getCount().
        return (FindRescueListModel.DataBean.ListBean) list(fragment).getAdapter().getItem(position);
    }

    /** Scrolls the list to its top (for a pull down) or its end (up) and pulls by dy pixels. */
    private static void pull(FragmentWaitInquire fragment, int dy) {
        ((View) list(fragment).getParent()).scrollTo(0, dy > 0 ? 0 : Integer.MAX_VALUE / 2);
        // The parent is first scrolled to the top for a pull down, or far past the end for a pull
        // up. For dy = 300 the touch starts at y 20, moves through 95, 170, 245 and 320, and lifts
        // at 320; for dy = -300 it runs from 320 back to 20.
        pull(fragment.rootView.findViewById(R.id.coupon_refresh_view), dy);
    }
}
