/*
 * Runnable that updates the download list for one changed task. In DISPLAY, COMPLETED or INSTALLED
 * state the task may have moved between lists, so the whole adapter is refreshed; otherwise only
 * the row tagged with its URL is updated, or nothing when no row carries that tag.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;
import com.norvania.dianjinweb.view.ItemView;

class ItemRefreshTask implements Runnable{

	final DownloadUiNotifier notifier;
	private final AppInfo task;

	ItemRefreshTask(DownloadUiNotifier notifier, AppInfo task) {
		this.notifier = notifier;
		this.task = task;
	}

	@Override
	public void run() {
        ItemView item = (ItemView) DianJinDownloadManager.getListView(notifier.activity).findViewWithTag(task.downloadUrl);
        if (task.state == DownloadState.DISPLAY
                || task.state == DownloadState.COMPLETED
                || task.state == DownloadState.INSTALLED) {
            // 列表内容变化时刷新整个列表，否则只更新对应条目
            DianJinDownloadManager.getAdapter(notifier.activity).notifyDataSetChanged();
        } else if (item != null){
            item.update(task);
        }
	}
}
