/*
 * Caches child views by ID in a SparseArray stored as the given view's tag, so each ID costs one
 * findViewById per row view and later calls return the cached child.
 */
package co.cymebex.breakdownservices.utils;

import android.util.SparseArray;
import android.view.View;

//使用泛型和SparseArray减少性能消耗
/*
 *  首先ListView的每一个子项实例可以controlsSpaeseArray,然后通过子项实例查找资源ID
 *  通过资源ID查找到相应的控件，例如：button、textview等；
 *  并实例化控件对象。
 *  如果已经存在直接返回该控件的实例。
 */
public class ViewHolder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // Assumes the tag is either unset or a SparseArray placed here by an earlier call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
