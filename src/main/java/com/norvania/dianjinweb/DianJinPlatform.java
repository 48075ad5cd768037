package com.norvania.dianjinweb;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvania.dianjinweb.core.DataError;
import com.norvania.dianjinweb.core.DianJinStatistics;
import com.norvania.dianjinweb.core.DownloadTaskManager;
import com.norvania.dianjinweb.core.ImageLoader;
import com.norvania.dianjinweb.core.InstalledAppManager;
import com.norvania.dianjinweb.core.PointsStore;
import com.norvania.dianjinweb.core.ProviderFactory;
import com.norvania.dianjinweb.core.RewardTimer;
import com.norvania.dianjinweb.core.StatisticsPoster;
import com.norvania.dianjinweb.core.StorageUtils;
import com.norvania.dianjinweb.listener.AppActiveListener;
import com.norvania.dianjinweb.listener.ConsumeListener;
import com.norvania.dianjinweb.view.FloatView;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

/**
 * 点金积分墙的入口
 */
public class DianJinPlatform {
	private static PackageReceiver receiver;
	private static ActivitySwitchCallbacks activitySwitches;
	private static FloatView floatView;

	/**
	 * @param appId     媒体id
	 * @param appKey    媒体key
	 * @param channelId 推广渠道
	 */
	public static void initialize(Activity activity, int appId, String appKey, int channelId) {
		Context context = activity.getApplicationContext();
		StorageUtils.createDirs(context);
		ImageLoader.getInstance().init(context, StorageUtils.getImageDir(context));
		ProviderFactory.getProviderCenter().init(context, appId, appKey, channelId);
		DownloadTaskManager.getInstance().registerDownloadListener();
		ProviderFactory.getInstalledAppProvider().reportInstalledApps(context);
		RewardTimer.getInstance().stop();
		RewardTimer.getInstance().start(context);
		DianJinStatistics.init(context, String.valueOf(appId), String.valueOf(channelId));
		if (activitySwitches == null) {
			activitySwitches = new ActivitySwitchCallbacks();
			((Application) context).registerActivityLifecycleCallbacks(activitySwitches);
		}
		if (receiver == null) {
			receiver = new PackageReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
			context.registerReceiver(receiver, filter);
		}
		removeFloatView();
		floatView = new FloatView(activity);
		activity.addContentView(floatView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		floatView.setShowEnabled(true);
	}

	public static void hideFloatView(Activity activity) {
		if (floatView != null) {
			floatView.setShowEnabled(false);
		}
	}

	public static void setAppActivedListener(AppActiveListener listener) {
		DownloadTaskManager.getInstance().setAppActiveListener(listener);
	}

	public static void showOfferWall(Context context) {
		Intent intent = new Intent(context, DianjinWebAcitivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static long getBalance(Context context) {
		ProviderFactory.getInitProvider().init(context);
		return PointsStore.getInstance().loadBalance(context);
	}

	public static void consume(Context context, long amount, ConsumeListener listener) {
		long balance = getBalance(context);
		if (amount > balance) {
			listener.onError(DataError.NOT_ENOUGH.code, DataError.NOT_ENOUGH.message);
			return;
		}
		PointsStore.getInstance().saveBalance(context, balance - amount);
		DownloadTaskManager.getInstance().notifyProgress(balance - amount);
		listener.onSuccess();
	}

	public static void destory(Context context) {
		DownloadTaskManager.getInstance().pauseAll(context);
		DownloadTaskManager.getInstance().unregisterDownloadListener();
		RewardTimer.getInstance().stop();
		if (activitySwitches != null) {
			((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(activitySwitches);
			activitySwitches = null;
		}
		if (receiver != null) {
			context.getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
		removeFloatView();
	}

	private static void removeFloatView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}

	/**
	 * 应用安装/卸载：更新已安装列表，安装的若是积分墙下载的应用则上报激活
	 */
	static class PackageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String packageName = intent.getData().getSchemeSpecificPart();
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				InstalledAppManager.getInstance().updateApp(context, packageName);
				DownloadTaskManager.getInstance().onInstalled(context, packageName);
			} else {
				InstalledAppManager.getInstance().removeApp(packageName);
				DownloadTaskManager.getInstance().onUninstalled(context, packageName);
			}
		}
	}

	/**
	 * 应用的界面切换交给统计线程：恢复为消息2，暂停为消息3
	 */
	static class ActivitySwitchCallbacks implements Application.ActivityLifecycleCallbacks {
		private void send(int what, Activity activity) {
			Message.obtain(StatisticsPoster.getHandler(), what, activity).sendToTarget();
		}

		public void onActivityResumed(Activity activity) {
			send(2, activity);
		}

		public void onActivityPaused(Activity activity) {
			send(3, activity);
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}
}
