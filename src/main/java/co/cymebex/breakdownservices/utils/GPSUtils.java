package co.cymebex.breakdownservices.utils;

import android.app.Activity;
import android.content.Context;

import co.cymebex.breakdownservices.model.OnLocationListener;
import co.cymebex.breakdownservices.model.OnPermissonsListener;
import co.cymebex.breakdownservices.ui.GetPermissons;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Asks for the location permission, then takes one AMap location fix and hands it to the
 * OnLocationListener set at that time.
 */
public class GPSUtils {
    private static GPSUtils gpsUtils;

    private Activity activity;
    private OnLocationListener onLocationListener;
    private AMapLocationClient mLocationClient;

    /**
     * One instance; each call rebinds it to the given activity.
     */
    public static GPSUtils getGPSUtils(Activity activity) {
        if (gpsUtils == null) {
            gpsUtils = new GPSUtils();
        }
        gpsUtils.activity = activity;
        return gpsUtils;
    }

    /**
     * Starts the permission screen; once granted, a single location fix follows. A refusal
     * reports onFild().
     */
    public void getLocaltionPermissons() {
        GetPermissons.setOnPermissonsListener(new OnPermissonsListener() {
            @Override
            public void success(int requestCode) {
                startLocation();
            }

            @Override
            public void fild(int requestCode) {
                // The listener is read now, because callers may set it after this call.
                if (onLocationListener != null) {
                    onLocationListener.onFild();
                }
            }
        });
        PermissonsUtils.getPermissonsUtils().getLocationPermissons(activity);
    }

    private void startLocation() {
        Context ctx = activity;
        AMapLocationClient.updatePrivacyShow(ctx, true, true);
        AMapLocationClient.updatePrivacyAgree(ctx, true);
        // Only one fix at a time: an earlier client still running is dropped.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(ctx.getApplicationContext());
        } catch (Exception e) {
            if (onLocationListener != null) {
                onLocationListener.onFild();
            }
            return;
        }
        mLocationClient = client;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setOnceLocation(true);
        option.setNeedAddress(false);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                client.stopLocation();
                client.onDestroy();
                if (mLocationClient == client) {
                    mLocationClient = null;
                }
                if (onLocationListener != null) {
                    onLocationListener.onMessage(aMapLocation);
                }
            }
        });
        client.startLocation();
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }
}
