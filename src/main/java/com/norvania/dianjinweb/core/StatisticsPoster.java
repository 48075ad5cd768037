package com.norvania.dianjinweb.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计线程：处理 SessionTracker 的消息，并把积累的事件提交到服务器
 */
public class StatisticsPoster {
	private static StatisticsPoster instance = new StatisticsPoster();
	private static Handler handler;

	public static StatisticsPoster getInstance() {
		return instance;
	}

	public static synchronized Handler getHandler() {
		if (handler == null) {
			HandlerThread thread = new HandlerThread("DianJinStatistics");
			thread.start();
			handler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					SessionTracker.handleMessage(msg);
				}
			};
		}
		return handler;
	}

	public void requestPost() {
		try {
			HttpRequest request = new HttpRequest();
			JSONObject body = new JSONObject().put("app_id", DianJinStatistics.getAppId())
					.put("channel_id", DianJinStatistics.getChannelId())
					.put("imei", DeviceInfo.getDeviceId(DianJinStatistics.appContext))
					.put("events", new JSONArray(StatsReporter.pending()));
			request.setEntity(new ByteArrayEntity(body.toString().getBytes("utf-8")));
			PostClient.getInstance().request(DianJinStatistics.appContext,
					"https://server.example/index.php/statistics", request, ServerResponse.class);
			StatsReporter.clear();
		} catch (Exception e) {
			DebugLog.warn(this, "post failed: " + e.getMessage());
		}
	}
}
