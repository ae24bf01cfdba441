/*
 * Answers connectivity questions through the system ConnectivityManager: whether any network
 * reports connected, and whether the active network is Wi-Fi or mobile. Each check returns false
 * when the manager or its network info is missing.
 */
package co.cymebex.breakdownservices.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类描述： 当前 App 的网络 连接
 */
public class RyNetWrokUtils {
	/**
	 * 判断网络连接是否有网络
	 */
	@SuppressWarnings("static-access")
	public static boolean isNetConnected(Context context) {
		// Stays false unless the scan finds at least one network that reports itself connected; a
		// null manager or null or empty info array leaves it false.
		boolean flag = false;
		// 获取手机所有连接管理对象（包括对wi-fi进行连接 和数据流量的连接等的管理）
		ConnectivityManager conn = (ConnectivityManager) context
				                           .getSystemService(context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			// 获取网络连接对象的信息
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info != null) {
				// The loop stops at the first connected entry, so one connected interface is
				// enough for true.
				for (int i = 0; i < info.length; i++) {
					// 判断 信息状态 是否为已连接
					if (info[i].isConnected() == true) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 判断是否是wifi连接
	 *
	 * @param context
	 * @return 是否wifi连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				                         .getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Only the type of the active network is compared here; its connected state is not
			// checked separately.
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否是3g连接
	 *
	 * @param context
	 * @return 是否移动网络连接
	 */
	public static boolean is3gConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				                         .getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

}
