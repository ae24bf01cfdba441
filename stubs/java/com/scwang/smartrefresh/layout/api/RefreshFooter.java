// Stand-in for SmartRefreshLayout's footer interface (com.scwang.smartrefresh.layout.api.RefreshFooter):
// only what the stand-in layout needs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The view shown below the content while pulling up and loading more.
 */
public interface RefreshFooter {

    View getView();

    /**
     * Told by the layout when the pull-up state changes, so the footer can show it.
     */
    void onStateChanged(RefreshState state);
}
