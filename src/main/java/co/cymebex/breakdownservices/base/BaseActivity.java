/*
 * Base for every screen. onCreate stores the activity as mContext and registers it with
 * ActivityPageManager, and onDestroy unregisters it. setContentView looks up the TitleBar so the
 * title helpers can forward to it. A subclass must call setContentView with a layout holding
 * title_bar before any title helper: titleBar stays null until then, and each helper dereferences
 * it.
 */
package co.cymebex.breakdownservices.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import co.cymebex.breakdownservices.R;
import co.cymebex.breakdownservices.utils.ActivityPageManager;
import co.cymebex.breakdownservices.widgets.TitleBar;

/**
 * 所有页面的基类：记录打开的页面，并把标题栏的操作转给布局中的 TitleBar（id title_bar）。
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can use mContext where an inner class needs the activity as a Context.
        mContext = this;
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only the int-resource overload is overridden, so setting content with a View leaves
        // titleBar unset.
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }

    /**
     * 设置标题
     */
    public void setTitleContent(String content) {
        titleBar.setTitleContent(content);
    }

    public String mString(int resId) {
        return getResources().getString(resId);
    }

    public View f(int id) {
        return findViewById(id);
    }

    /**
     * 返回按钮自定义事件
     */
    public void setOnBackClick(View.OnClickListener listener) {
        titleBar.setOnBackClick(listener);
    }

    /**
     * 返回按钮显示与否
     */
    public void setBackIsVisibility(boolean isVisible) {
        titleBar.mBackIsVisibility(isVisible);
    }

    public void setIvLeftOnwIsVisibility(boolean isVisible) {
        titleBar.setIvLeftOnwIsVisibility(isVisible);
    }

    public void setIvLeftOneClick(View.OnClickListener listener) {
        titleBar.setIvLeftOneClick(listener);
    }

    public void setTitleRight(String text) {
        titleBar.setTitleRight(text);
    }

    public void setTtitleRightListener(View.OnClickListener listener) {
        titleBar.setTtitleRightListener(listener);
    }
}
