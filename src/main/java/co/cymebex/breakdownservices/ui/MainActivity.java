/*
 * Hosts four order tabs and keeps one FragmentWaitInquire per tab in a single container. onCreate
 * wires up the tab clicks, picks up any fragments the fragment manager restored, and then selects
 * tab 0. selectTab recolors the tabs, hides the other fragments, and adds or shows the chosen one
 * in a single transaction. The title's right button, labeled 退出, calls the shared re-login
 * listener on AsyncHttpPost when one is set.
 */
package co.cymebex.breakdownservices.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.base.BaseActivity;
import co.cymebex.breakdownservices.fragment.FragmentWaitInquire;
import co.cymebex.breakdownservices.net.AsyncHttpPost;

/**
 * 救援单: the technician's main screen, four tabs of rescue orders (待沟通, 救援中, 已完成, 已取消)
 * backed by FragmentWaitInquire with the types "1", "2", "3" and "5".
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i here matches tab i and fragments[i]; for example, tab 2 (已完成) loads type "3".
     */
    private static final String[] TYPES = {"1", "2", "3", "5"};

    private TextView[] tabs;

    /**
     * Each fragment is created the first time its tab is chosen and afterwards only shown or
     * hidden, so its list and page survive tab switches. They are tagged "main_tab_" + type.
     */
    private Fragment[] fragments = new Fragment[TYPES.length];
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) call is not skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitleContent("救援单");
        setBackIsVisibility(false);
        setTitleRight("退出");
        setTtitleRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button logs out only if a listener has been registered; otherwise it does
                // nothing.
                if (AsyncHttpPost.onAgainLoginListener != null) {
                    AsyncHttpPost.onAgainLoginListener.onAgainLogin();
                }
            }
        });

        tabs = new TextView[]{
                (TextView) f(R.id.tab_wait),
                (TextView) f(R.id.tab_rescueing),
                (TextView) f(R.id.tab_finish),
                (TextView) f(R.id.tab_cancel)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        // After a recreation the fragment manager has already restored the tabs' fragments.
        for (int i = 0; i < TYPES.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + TYPES[i]);
        }
        selectTab(0);
    }

    private void selectTab(int position) {
        // Clicking the tab that is already selected does nothing.
        if (position == current) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (i == position) {
                tabs[i].setBackgroundColor(Color.parseColor("#3B9FF7"));
                tabs[i].setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tabs[i].setBackgroundColor(Color.parseColor("#FFFFFF"));
                tabs[i].setTextColor(Color.parseColor("#363636"));
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Null entries are skipped because those tabs have never been opened.
            if (i != position && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[position] == null) {
            // onCreate looks up this tag to find the fragment again after the activity is
            // recreated.
            fragments[position] = FragmentWaitInquire.newInstance(TYPES[position]);
            transaction.add(R.id.main_container, fragments[position], "main_tab_" + TYPES[position]);
        } else {
            transaction.show(fragments[position]);
        }
        // commitAllowingStateLoss lets the switch run even after the state has been saved. The
        // cost is that the switch is lost if the activity is then killed.
        transaction.commitAllowingStateLoss();
        current = position;
    }
}
