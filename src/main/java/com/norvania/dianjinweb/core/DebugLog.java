package com.norvania.dianjinweb.core;

import android.text.TextUtils;
import android.util.Log;

/**
 * SDK的日志（调试、信息、警告、错误）
 */
public class DebugLog {
	private static final String TAG = "DianJin";

	public static void debug(Object who, String msg) {
		Log.d(TAG, who.getClass().getSimpleName() + ": " + msg);
	}

	public static void info(Object who, String... msgs) {
		Log.i(TAG, who.getClass().getSimpleName() + ": " + TextUtils.join("", msgs));
	}

	public static void warn(Object who, String msg) {
		Log.w(TAG, who.getClass().getSimpleName() + ": " + msg);
	}

	public static void error(Object who, String msg) {
		Log.e(TAG, who.getClass().getSimpleName() + ": " + msg);
	}

	public static void log(Object who, Throwable e) {
		Log.e(TAG, who.getClass().getSimpleName(), e);
	}
}
