package com.norvania.dianjinweb.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收集统计事件，flush 时存入本地，等待 StatisticsPoster 提交
 */
public class StatsReporter {
	private static Context context;
	private static JSONArray events;

	public static synchronized void init(Context ctx) {
		if (events == null) {
			context = ctx;
			try {
				events = new JSONArray(PreferenceUtil.getString(ctx, "dianjin_stats", "[]"));
			} catch (Exception e) {
				events = new JSONArray();
			}
		}
	}

	private static synchronized void add(String type, Object... pairs) {
		try {
			JSONObject event = new JSONObject().put("type", type);
			for (int i = 0; i < pairs.length; i += 2) {
				event.put((String) pairs[i], pairs[i + 1]);
			}
			events.put(event);
		} catch (Exception e) {
		}
	}

	public static void reportSession(String sessionId, long time, long interval, int permissions) {
		add("session", "session_id", sessionId, "time", time, "interval", interval, "permissions", permissions);
	}

	public static void reportDuration(String sessionId, int seconds) {
		add("duration", "session_id", sessionId, "duration", seconds);
	}

	public static synchronized void flush() {
		PreferenceUtil.putString(context, "dianjin_stats", events.toString());
	}

	static synchronized String pending() {
		return events.toString();
	}

	static synchronized void clear() {
		events = new JSONArray();
		flush();
	}
}
