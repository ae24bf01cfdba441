// Stand-in for the SlideBar letter index view (com.king.view.slidebar.SlideBar): only the members this
// app calls; draws the letters in a column and reports the one under the finger.
package com.king.view.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical column of evenly spaced letters (an A-Z index beside a list). Touching or sliding
 * over it reports the letter under the finger each time it changes; lifting the finger reports
 * the last letter once more with isTouch false.
 */
public class SlideBar extends View {

    /**
     * How the bar looks while touched: NONE changes only the touched letter's colour.
     */
    public enum STYLE {
        NONE
    }

    /**
     * Told of the letter under the finger.
     */
    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouch, String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private int defaultColor = Color.GRAY;
    private int chooseColor = Color.BLACK;
    private OnTouchLetterChangeListenner listener;
    private int choose = -1;

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(14);
    }

    public void setLetters(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        choose = -1;
        requestLayout();
        invalidate();
    }

    public void setChooseStyle(STYLE style) {
        invalidate();
    }

    /**
     * Letter size in sp.
     */
    public void setTextSize(int sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
        invalidate();
    }

    /**
     * Colour of the letter being touched.
     */
    public void setChooseColor(int color) {
        this.chooseColor = color;
        invalidate();
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped width: the widest letter plus padding and a little room either side.
        float widest = 0;
        for (String letter : letters) {
            widest = Math.max(widest, paint.measureText(letter));
        }
        int wanted = (int) Math.ceil(widest + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float cell = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (cell - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? chooseColor : defaultColor);
            canvas.drawText(letters[i], x, getPaddingTop() + i * cell + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the list around from taking the slide as its own scroll.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                choose = -1;
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                chooseAt(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int last = choose;
                choose = -1;
                invalidate();
                if (listener != null && last >= 0 && last < letters.length) {
                    listener.onTouchLetterChange(false, letters[last]);
                }
                return true;
            default:
                return true;
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
    }

    private void chooseAt(float y) {
        if (letters.length == 0) {
            return;
        }
        float cell = cellHeight();
        int index = cell > 0 ? (int) ((y - getPaddingTop()) / cell) : 0;
        if (index < 0) {
            index = 0;
        } else if (index >= letters.length) {
            index = letters.length - 1;
        }
        if (index != choose) {
            choose = index;
            invalidate();
            if (listener != null) {
                listener.onTouchLetterChange(true, letters[index]);
            }
        }
    }
}
