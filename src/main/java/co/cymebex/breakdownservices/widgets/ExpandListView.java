/*
 * A ListView that passes a near-unbounded AT_MOST height spec to the normal measure. It lays out
 * all its rows at full height instead of scrolling, as the class comment's scroll-container use
 * needs.
 */
package co.cymebex.breakdownservices.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 *    可以再sc中包含的listView设置高度
 */
public class ExpandListView extends ListView {
    public ExpandListView(Context context) {
        super(context);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec;
        // AT_MOST lets the list take only the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
