/*
 * Holds an item array and a text color that WheelView reads for the item count, the text at each
 * index and the draw color.
 */
package co.cymebex.breakdownservices.widgets.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {

    /**
     * 未设置颜色时的文字颜色
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    private Context context;
    private T[] items;
    private int textColor = DEFAULT_TEXT_COLOR;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * @param colorResId 颜色资源 id（R.color.xxx）
     */
    public void setTextColor(int colorResId) {
        // Looks up the resource id at once and stores the ARGB value, so getTextColor returns a
        // color rather than an id.
        this.textColor = ContextCompat.getColor(context, colorResId);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getItemsCount() {
        // A null array counts as zero items.
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // An out-of-range index gives null, which WheelView uses to leave rows above the first
        // item and below the last one blank.
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(items[index]);
        }
        return null;
    }
}
