package com.norvania.dianjinweb.core;

import android.content.pm.PackageManager;

/**
 * 检查应用是否声明了权限；不传参数时检查统计所需的权限
 */
public class PermissionUtil {
	private static final String[] REQUIRED = { "android.permission.INTERNET",
			"android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE" };

	public static boolean hasPermission(String... permissions) {
		for (String p : permissions.length == 0 ? REQUIRED : permissions) {
			if (DianJinStatistics.appContext.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
