/*
 * Asks the user through a dialog whether to call the given number, with the number shown in the
 * prompt.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;

public class AppTools {

    public static void call(Context context, final String mobile) {
        RyDialogUtils.getInstaces(context).showCallPhoneDialogInfo(mobile, "是否拨打电话" + mobile,
                "是", "否");
    }
}
