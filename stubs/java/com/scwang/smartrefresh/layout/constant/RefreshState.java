// Stand-in for SmartRefreshLayout's refresh states (com.scwang.smartrefresh.layout.constant.RefreshState):
// the states the stand-in layout passes to its header and footer.
package com.scwang.smartrefresh.layout.constant;

/**
 * State of a pull gesture and of the refresh or load-more it starts.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
