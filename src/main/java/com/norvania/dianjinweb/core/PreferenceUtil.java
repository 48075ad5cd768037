package com.norvania.dianjinweb.core;

import android.content.Context;

/**
 * SDK的键值存储
 */
public class PreferenceUtil {
	private static final String NAME = "dianjin";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
