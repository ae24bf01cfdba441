/*
 * A GridView that measures its height with an AT_MOST spec of Integer.MAX_VALUE >> 2. It grows
 * tall enough to show every row instead of scrolling, so it can sit inside a scrolling parent.
 */
package co.cymebex.breakdownservices.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpanGrideView extends GridView {

    public ExpanGrideView(Context context) {
        super(context);
    }

    public ExpanGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpanGrideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size inside the 30 bits a MeasureSpec has for size, leaving
        // the top two for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
