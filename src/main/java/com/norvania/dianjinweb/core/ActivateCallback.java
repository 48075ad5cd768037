/*
 * Receives the result of reporting an installed app. On success it passes the task's award count
 * to the manager's activation listener, shows a toast and launches the app (failures there are
 * only printed), then adds the award to the stored points balance and notifies progress and task
 * listeners. On failure it turns the error kind into a numeric code for that listener.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

class ActivateCallback implements DataCallback<Object>{

	private final Context context;
	private final AppInfo task;
	final DownloadTaskManager manager;

	ActivateCallback(DownloadTaskManager manager, AppInfo task, Context context) {
		this.manager = manager;
		this.task = task;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		if (manager.appActiveListener != null) {
			manager.appActiveListener.onSuccess(task.awardCount);
		}
		try {
			ToastUtils.showToast(context, "激活成功");
			CommonUtils.launchApp(context, task.packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The balance is read, increased and saved back; e.g. a stored 100 with an award of 20
		// saves and reports 120.
		long currentProgress = PointsStore.getInstance().loadBalance(context);
		currentProgress += task.awardCount;
		PointsStore.getInstance().saveBalance(context, currentProgress);
		manager.notifyProgress(currentProgress);
		manager.onTaskChanged(task);
	}

	@Override
	public void onFailure(DataError resultCode) {
		if (manager.appActiveListener != null) {
			switch (resultCode) {
			case NET_ERROR:
				manager.appActiveListener.onError(0, resultCode.message);
				break;
			case DUPLICATE_ACTIVATION:
				manager.appActiveListener.onError(1, resultCode.message);
				break;
			case ACTIVATION_FAILURE:
				manager.appActiveListener.onError(2, resultCode.message);
				break;
			case ADVERTSING_EXPIRED:
				manager.appActiveListener.onError(3, resultCode.message);
				break;
			// Any other error kind is reported with code 2, the same as an activation failure.
			default:
				manager.appActiveListener.onError(2, resultCode.message);
				break;
			}
		}
	}

}
