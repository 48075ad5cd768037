package com.norvania.dianjinweb.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * @return 0 无网络，1 WIFI，2 其它（移动网络）
	 */
	public static int getNetworkType(Context context) {
		if (!isConnected(context)) {
			return 0;
		}
		return activeNetwork(context).getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
