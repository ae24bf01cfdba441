/*
 * Shows and hides a loading dialog per screen, caching one ProgressDialog per Context in a static
 * map. The start methods create or reuse the entry but show it only for a live Activity.
 * stopDialogLoading removes the entry and dismisses it, so the next start builds a fresh dialog.
 */
package co.cymebex.breakdownservices.utils;

import android.app.Activity;
import android.content.Context;

import co.cymebex.breakdownservices.widgets.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载框工具：每个 Context 一个 ProgressDialog。
 */
public class DialogUtil {

    private static Map<Context, ProgressDialog> dialogs = new HashMap<Context, ProgressDialog>();

    private static ProgressDialog getDialog(Context context) {
        ProgressDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialogs.put(context, dialog);
        }
        return dialog;
    }

    private static boolean canShow(Context context) {
        // Non-Activity contexts and finishing activities never get a dialog.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }

    public static void startDialogLoading(Context context) {
        if (!canShow(context)) {
            return;
        }
        ProgressDialog dialog = getDialog(context);
        // A repeated start while the dialog is showing does not show it again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void startDialogLoadingText(Context context, String text) {
        if (!canShow(context)) {
            return;
        }
        ProgressDialog dialog = getDialog(context);
        // The text is updated even when the dialog is already showing.
        dialog.setMsg(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void stopDialogLoading(Context context) {
        // The entry is removed before dismissing, so a stop without a prior start, or a second
        // stop, does nothing.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // 窗口已销毁
            }
        }
    }
}
