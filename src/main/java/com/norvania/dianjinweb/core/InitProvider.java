/*
 * Loads three pieces of local state, each only when it is not yet present: the download task
 * manager, the installed-app list and the stored points data. Every method locks the same
 * instance, so concurrent init calls run one after another. Repeated calls skip whatever is
 * already loaded.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.List;

/**
 * 数据初始化，应该在此方法中处理数据加载
 */
public class InitProvider extends BaseProvider {

    private synchronized void ensureInstalledApps(Context context) {
        List<AppInfo> apps = InstalledAppManager.getInstance().getInstalledApps(context);
        if (apps == null || apps.isEmpty()) {
            InstalledAppManager.getInstance().init(context);
        }
    }

    private synchronized void ensureDownloadTasks(Context context) {
        if (!DownloadTaskManager.getInstance().isInitialized()) {
            DownloadTaskManager.getInstance().init(context);
        }
    }

    private synchronized void ensureUserInfo(Context context) {
        if (PointsStore.getInstance().getProperties() == null) {
            PointsStore.getInstance().loadFromFile(context);
        }
    }

    public synchronized void init(Context context) {
        ensureDownloadTasks(context);
        ensureInstalledApps(context);
        ensureUserInfo(context);
    }
}
