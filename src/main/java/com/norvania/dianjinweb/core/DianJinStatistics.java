/*
 * Holds app-wide statistics settings and starts a tracking session once. init stores the
 * application context and both ids. It starts a session only when the INTERNET permission is held
 * and both ids are non-empty. Otherwise it logs the reason and stays uninitialized, so a later
 * call can try again.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public final class DianJinStatistics {
	private static String appId;
	private static String channelId;
	private static volatile boolean initialized = false;
	public static Context appContext;

	public static String getAppId() {
		return appId;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void init(Context context, String appIdParam, String channelIdParam) {
		// The context and ids are replaced on every call, even after initialization has already
		// succeeded.
		appContext = context.getApplicationContext();
        appId = appIdParam;
        channelId = channelIdParam;
        try {
			if (!initialized) {
				if (PermissionUtil
						.hasPermission("android.permission.INTERNET")) {
					if (!TextUtils.isEmpty(appId)) {
						if (!TextUtils.isEmpty(channelId)) {
							SessionTracker.startSession();
							initialized = true;
						} else {
							Log.e("DianJinStatistics", "DJS_CHANNEL_PACKAGE_ID is null!");
						}
					} else {
						Log.e("DianJinStatistics", "DJS_APP_ID is null!");
					}
				} else {
					Log.e("DianJinStatistics",
							"stop working...application do not have permission to send data, you must add <uses-permission android:name=\"android.permission.INTERNET\"/> to your AndroidManifest.xml.");
				}
			}
		} catch (Throwable e) {
			// Any throwable, including one from starting the session, is logged here and leaves
			// initialized false.
			Log.e("DianJinStatistics", "Failed to load meta-data!", e);
		}
	}

    public static String getSdkVersion() {
        return "android+DianJinStatistics+V1.0.0";
    }

}
