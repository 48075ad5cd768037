package com.norvania.dianjinweb.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 统计会话的时间点保存
 */
public class SessionStorage {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("dianjin_session", Context.MODE_PRIVATE);
	}

	private static long get(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	private static void put(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static String getSessionId(Context context) {
		return prefs(context).getString("session_id", null);
	}

	public static void saveSessionId(Context context, String sessionId) {
		prefs(context).edit().putString("session_id", sessionId).commit();
	}

	public static boolean isSessionActive(Context context) {
		return !TextUtils.isEmpty(getSessionId(context));
	}

	public static long getSessionStartTime(Context context) {
		return get(context, "session_start");
	}

	public static void saveSessionStartTime(Context context, long time) {
		put(context, "session_start", time);
	}

	public static void saveResumeTime(Context context, long time) {
		put(context, "resume_time", time);
	}

	public static long getPauseTime(Context context) {
		return get(context, "pause_time");
	}

	public static void savePauseTime(Context context, long time) {
		put(context, "pause_time", time);
	}

	// 界面的显示从会话恢复时算起
	public static long getActivityStartTime(Activity activity) {
		return get(activity, "resume_time");
	}

	public static long getActivityEndTime(Activity activity) {
		return get(activity, "end_" + activity.getClass().getName());
	}

	public static void saveActivityEndTime(Activity activity, long time) {
		put(activity, "end_" + activity.getClass().getName(), time);
	}
}
