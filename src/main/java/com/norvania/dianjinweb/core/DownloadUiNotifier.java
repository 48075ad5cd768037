/*
 * Task-change listener that posts an ItemRefreshTask to the activity's UI thread for each change,
 * whatever thread reports it.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;

public class DownloadUiNotifier implements DownloadTaskManager.TaskChangeListener{
	final DianJinDownloadManager activity;

	public DownloadUiNotifier(DianJinDownloadManager activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskChanged(AppInfo task) {
		activity.runOnUiThread(new ItemRefreshTask(this, task));
	}
}
