// Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.api.RefreshLayout):
// only the member this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh container as seen by headers, footers and listeners.
 */
public interface RefreshLayout {

    /**
     * Colour resources: the first becomes the header background, the second its text colour.
     */
    RefreshLayout setPrimaryColorsId(int... colorIds);
}
