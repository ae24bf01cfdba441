// Stand-in for SmartRefreshLayout's header interface (com.scwang.smartrefresh.layout.api.RefreshHeader):
// only what the stand-in layout needs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The view shown above the content while pulling down and refreshing.
 */
public interface RefreshHeader {

    View getView();

    /**
     * Told by the layout when the pull-down state changes, so the header can show it.
     */
    void onStateChanged(RefreshState state);
}
