// Stand-in for SmartRefreshLayout's header/footer style (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves. The stand-in has no animation.
 */
public enum SpinnerStyle {
    Translate
}
