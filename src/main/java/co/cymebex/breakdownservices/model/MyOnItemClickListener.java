/*
 * Item click listener tied to a PopupWindow: each click first dismisses the popup if it is
 * showing, then forwards the click to an optional MOnItemClickListener. The popup passed to the
 * constructor must be non-null, because every click calls it.
 */
package co.cymebex.breakdownservices.model;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

/**
 * 它有自己的item点击事件，同时用回调处理事情
 */
public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
    PopupWindow popWindow;

    public  MyOnItemClickListener(PopupWindow popupWindow) {
        popWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
        // Without a registered callback, a click only closes the popup.
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick( parent,  view, position,  id);
        }
    }
    public MOnItemClickListener mOnItemClickListener;
    public void setMOnItemClickListener(MOnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
    }


}
