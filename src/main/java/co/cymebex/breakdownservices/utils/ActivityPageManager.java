/*
 * Keeps a static stack of open activities so that all of them can be finished at once, and offers
 * static helpers that strip listeners and drawables from a view tree. Activities register with
 * addActivity and unregister with removeActivity. finishAllActivity empties the stack before
 * finishing what it held. unbindReferences clears the given view and then walks its descendants
 * depth first, clearing each one with unbindViewReferences.
 */
package co.cymebex.breakdownservices.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.Stack;

/**
 * 打开的页面栈，用于一次关闭全部页面。
 */
public class ActivityPageManager {

    private static ActivityPageManager instance;
    /**
     * Static, so there is one stack for the whole process; it changes only through the methods
     * below.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityPageManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ActivityPageManager getInstance() {
        if (instance == null) {
            instance = new ActivityPageManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked, so adding the same activity twice stores it twice;
        // removeActivity removes one occurrence per call.
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭所有页面并清空栈
     */
    public void finishAllActivity() {
        // The loop walks the copy, so changes to activityStack during the loop cannot disturb it,
        // and the stack is already empty when finishing starts.
        Stack<Activity> copy = new Stack<Activity>();
        copy.addAll(activityStack);
        activityStack.clear();
        for (Activity activity : copy) {
            // Null entries and activities that are already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 递归清除视图树中的监听和图片，view 为 null 时什么也不做
     */
    public static void unbindReferences(View view) {
        if (view == null) {
            return;
        }
        try {
            unbindViewReferences(view);
            if (view instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) view);
            }
        } catch (Throwable e) {
            // 清理失败不影响页面销毁
        }
    }

    private static void unbindViewGroupReferences(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        // Recursing into each child group covers the whole subtree; unbindReferences handles the
        // root itself.
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            unbindViewReferences(child);
            if (child instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) child);
            }
        }
    }

    private static void unbindViewReferences(View view) {
        // AdapterView throws if setOnClickListener is called on it, so click and long-click
        // listeners are left alone for it.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        view.setOnTouchListener(null);
        view.setOnFocusChangeListener(null);
        // Clearing drawable callbacks stops the drawables from holding a reference back to the
        // view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (imageView.getDrawable() != null) {
                imageView.getDrawable().setCallback(null);
            }
            imageView.setImageDrawable(null);
        }
        // The background is removed last, after its callback has been cleared.
        view.setBackground(null);
    }
}
