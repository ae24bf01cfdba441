/*
 * Keeps one lazily created instance whose single method opens the GetPermissons activity with a
 * "type" extra of 1000.
 */
package co.cymebex.breakdownservices.utils;

import android.app.Activity;
import android.content.Intent;

import co.cymebex.breakdownservices.ui.GetPermissons;

public class PermissonsUtils {
	private static PermissonsUtils permissonsUtils;

	public static PermissonsUtils getPermissonsUtils() {
		if (permissonsUtils==null) {
			permissonsUtils=new PermissonsUtils();
		}
		return permissonsUtils;
	}
	public void getLocationPermissons(Activity activity){
		Intent intent =new Intent(activity,GetPermissons.class);
		intent.putExtra("type",1000);
		activity.startActivity(intent);
	}
}
