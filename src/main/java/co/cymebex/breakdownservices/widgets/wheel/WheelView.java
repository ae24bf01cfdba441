/*
 * A custom View that draws up to five rows of text from an ArrayWheelAdapter, centred on
 * currentItem, and changes currentItem when the user drags vertically. setViewAdapter clamps the
 * index without notifying anyone. setCurrentItem clamps, notifies listeners and redraws, but only
 * when the index really changes. onDraw reads the count, text and color from the adapter on every
 * frame. Touch handling turns the drag distance since ACTION_DOWN into whole item steps, counted
 * from the item that was current at touch-down.
 */
package co.cymebex.breakdownservices.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import co.cymebex.breakdownservices.widgets.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择器：当前项居中加粗，上下各两项颜色变浅；上下拖动切换当前项
 */
public class WheelView extends View {

    /**
     * 当前项上下各显示的项数
     */
    private static final int SIDE_ITEMS = 2;

    /**
     * Stays null until setViewAdapter; getItemsCount treats null as empty, so drawing and touch do
     * nothing until it is set.
     */
    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint paint;
    private int itemHeight;
    private float textSize;

    private float downY;
    /**
     * The item that was current at ACTION_DOWN; each move counts steps from here, not from the
     * last move, so rounding never adds up.
     */
    private int downItem;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Every row is 40dp tall; onMeasure, onDraw and the drag step all use this same value.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Loops over a copy, so a listener that adds another listener during the callback does not
        // break the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 设置数据，当前项保持在范围内
     */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.adapter = viewAdapter;
        int count = getItemsCount();
        // With no items the index is reset to 0; otherwise it is pulled into 0..count-1, and no
        // listener is told.
        if (count == 0) {
            currentItem = 0;
        } else if (currentItem >= count) {
            currentItem = count - 1;
        } else if (currentItem < 0) {
            currentItem = 0;
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项（超出范围取边界），改变时通知监听
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the call is ignored and currentItem keeps its value.
        if (count == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // Setting the index it already has neither notifies nor redraws.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows tall plus padding, so 200dp of rows at the 40dp row height.
        int desiredHeight = itemHeight * (SIDE_ITEMS * 2 + 1) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int color = adapter.getTextColor();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so negating half their sum moves the baseline
        // to put the glyphs' vertical middle on the row centre.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        // Loops from two rows above to two rows below the current item.
        for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
            int index = currentItem + i;
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            int distance = Math.abs(i);
            // setColor resets alpha to the color's own value before it is scaled below.
            paint.setColor(color);
            if (distance == 0) {
                paint.setAlpha(Color.alpha(color));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(textSize);
            } else {
                // 离中间越远越浅
                paint.setAlpha(Math.round(Color.alpha(color) * (distance == 1 ? 0.5f : 0.25f)));
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(textSize * 0.9f);
            }
            // Row i is drawn i row heights from the centre, so negative i is drawn above it.
            float y = centerY + i * itemHeight + baselineOffset;
            canvas.drawText(text.toString(), centerX, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty the event goes to default View handling rather than being
        // consumed here.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the drag away while the wheel is being
                    // moved.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指上移显示后面的项
                float distance = downY - event.getY();
                // Example: with 100px rows, moving 160px up gives round(1.6) = 2, so the item two
                // after downItem; setCurrentItem clamps it at the ends.
                setCurrentItem(downItem + Math.round(distance / itemHeight));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event reaching this point is consumed, ACTION_DOWN included, so the later moves of
        // the gesture keep coming here.
        return true;
    }
}
