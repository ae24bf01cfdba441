/*
 * Callback for AMap location results: onMessage receives an AMapLocation, onFild takes no
 * arguments.
 */
package co.cymebex.breakdownservices.model;

import com.amap.api.location.AMapLocation;

public interface OnLocationListener {
    void onFild();
    void onMessage(AMapLocation aMapLocation);

}
