// Stand-in for the SmartRefreshLayout pull-to-refresh container (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// only the members this app calls; a FrameLayout around one content view, with a header shown on a
// pull down and a footer on a pull up, no animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Pull-to-refresh container for one content view (the single child given in the layout XML).
 * Pulling down further than 60dp while the content is at its top, and letting go, shows the
 * header as refreshing and calls onRefresh; pulling up the same way while the content is at its
 * bottom shows the footer and calls onLoadmore. finishRefresh / finishLoadmore hide them again.
 * Header and footer come from the static creators when set, otherwise ClassicsHeader /
 * ClassicsFooter; both are hidden (GONE) at rest and drawn over the content's top / bottom edge.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final int touchSlop;
    private final float threshold;

    private View content;
    private int[] primaryColors;
    private OnRefreshLoadmoreListener listener;

    private float downX;
    private float downY;
    private int pullMode = PULL_NONE;
    private RefreshState headerState = RefreshState.None;
    private RefreshState footerState = RefreshState.None;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
        header = headerCreater != null ? headerCreater.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreater != null ? footerCreater.createRefreshFooter(context, this) : new ClassicsFooter(context);
        applyPrimaryColors();
    }

    /**
     * Sets the factory for the header of every SmartRefreshLayout created afterwards.
     */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    /**
     * Sets the factory for the footer of every SmartRefreshLayout created afterwards.
     */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh: the header is hidden whether or not it succeeded.
     */
    public RefreshLayout finishRefresh(boolean success) {
        setHeaderState(RefreshState.None);
        return this;
    }

    /**
     * Ends a load-more: the footer is hidden whether or not it succeeded.
     */
    public RefreshLayout finishLoadmore(boolean success) {
        setFooterState(RefreshState.None);
        return this;
    }

    @Override
    @SuppressWarnings("deprecation")
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = getResources().getColor(colorIds[i]);
        }
        primaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    private void applyPrimaryColors() {
        // The creator may set the colours before its header exists; they are applied once it does.
        if (header == null || primaryColors == null) {
            return;
        }
        View view = header.getView();
        if (primaryColors.length > 0) {
            view.setBackgroundColor(primaryColors[0]);
        }
        if (primaryColors.length > 1 && view instanceof TextView) {
            ((TextView) view).setTextColor(primaryColors[1]);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        // Added after the content so that they are drawn over it.
        View headerView = header.getView();
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        View footerView = footer.getView();
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullMode = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return pullMode != PULL_NONE || startPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep it so a pull can still start from here.
                downX = ev.getX();
                downY = ev.getY();
                pullMode = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullMode == PULL_NONE) {
                    startPull(ev);
                } else {
                    updatePull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                releasePull(ev.getY(), true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                releasePull(ev.getY(), false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull when the move is mostly vertical, past the touch slop, towards an edge the
     * content cannot scroll past, and no refresh or load-more is running.
     */
    private boolean startPull(MotionEvent ev) {
        if (content == null || headerState == RefreshState.Refreshing || footerState == RefreshState.Loading) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            pullMode = PULL_DOWN;
        } else if (dy < 0 && !content.canScrollVertically(1)) {
            pullMode = PULL_UP;
        } else {
            return false;
        }
        updatePull(ev.getY());
        return true;
    }

    private void updatePull(float y) {
        if (pullMode == PULL_DOWN) {
            setHeaderState(y - downY > threshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (pullMode == PULL_UP) {
            setFooterState(downY - y > threshold ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void releasePull(float y, boolean released) {
        int mode = pullMode;
        pullMode = PULL_NONE;
        if (mode == PULL_DOWN) {
            if (released && y - downY > threshold) {
                setHeaderState(RefreshState.Refreshing);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            } else {
                setHeaderState(RefreshState.None);
            }
        } else if (mode == PULL_UP) {
            if (released && downY - y > threshold) {
                setFooterState(RefreshState.Loading);
                if (listener != null) {
                    listener.onLoadmore(this);
                }
            } else {
                setFooterState(RefreshState.None);
            }
        }
    }

    private void setHeaderState(RefreshState state) {
        if (state == headerState) {
            return;
        }
        headerState = state;
        header.onStateChanged(state);
        header.getView().setVisibility(state == RefreshState.None ? GONE : VISIBLE);
    }

    private void setFooterState(RefreshState state) {
        if (state == footerState) {
            return;
        }
        footerState = state;
        footer.onStateChanged(state);
        footer.getView().setVisibility(state == RefreshState.None ? GONE : VISIBLE);
    }
}
