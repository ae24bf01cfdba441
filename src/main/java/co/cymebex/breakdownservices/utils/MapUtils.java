package co.cymebex.breakdownservices.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the AMap app with a driving route from the current position to the rescue place.
 */
public class MapUtils {

    /**
     * Shows "未安装地图应用" when no installed app handles the route link.
     */
    public static void openMap(Context ctx, double destLat, double destLng, double myLat, double myLng) {
        String appName = ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
        String uri = "amapuri://route/plan/?sourceApplication=" + appName
                + "&slat=" + myLat + "&slon=" + myLng + "&sname=我的位置"
                + "&dlat=" + destLat + "&dlon=" + destLng + "&dname=救援地点"
                + "&dev=0&t=0";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(ctx, "未安装地图应用");
        }
    }
}
