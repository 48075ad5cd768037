/*
 * Keeps a lazily built, in-memory list of non-system apps installed on the device and tells
 * registered listeners when entries are added or removed. getInstalledApps fills the cache once
 * from the package manager. findApp answers from the cache first and falls back to a direct
 * package-manager query. updateApp and removeApp edit the cache and fire listener callbacks, and
 * both do nothing until the cache has been built. reset drops the listeners and the cache, so the
 * next getInstalledApps call scans again.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstalledAppManager {

    /**
     * Callbacks fired after the cached list changes: onAppAdded or onAppRemoved first, then
     * onAppsChanged.
     */
    public interface AppChangeListener {
        public void onAppsChanged();

        public void onAppAdded(AppInfo app);

        public void onAppRemoved(AppInfo app);
    }

    private static InstalledAppManager instance;

    private List<AppChangeListener> listeners = new ArrayList<AppChangeListener>();
    /**
     * Null means no scan has run yet; an empty list means a scan ran and found no user apps.
     */
    private List<AppInfo> installedApps;
    /**
     * Package names of system or updated-system apps seen by the last scan; cleared at the start
     * of each rebuild.
     */
    private List<String> skippedPackages = new ArrayList<String>();

    private InstalledAppManager() {
    }

    /**
     * Creates the single shared manager on first call; the inner null check stops two threads that
     * both saw null from each creating one.
     */
    public static InstalledAppManager getInstance() {
        if (instance == null) {
            synchronized (InstalledAppManager.class) {
                if (instance == null) {
                    instance = new InstalledAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the cache as well as the listeners, so updateApp and removeApp become no-ops until
     * getInstalledApps runs again.
     */
    public void reset() {
        if (listeners != null) {
            listeners.clear();
        }
        installedApps = null;
    }

    /**
     * Only warms the cache; the scan runs on the calling thread.
     */
    public void init(Context ctx) {
        getInstalledApps(ctx);
    }

    public boolean hasApp(Context ctx, String packageName) {
        return getApp(ctx, packageName) != null;
    }

    // 'synchronized' can make sure only one active context doing the retrieve.
    public synchronized List<AppInfo> getInstalledApps(Context context) {
        if (installedApps == null) {
            installedApps = new ArrayList<AppInfo>();
            skippedPackages.clear();
            List<ApplicationInfo> appInfos = context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (ApplicationInfo info : appInfos) {
                // Skip this app itself
                if (!info.packageName.equals(context.getApplicationInfo().packageName)) {
                    try {
                        if (isUserApp(info)) {
                            AppInfo appInfo = buildAppInfo(context, info);
                            installedApps.add(appInfo);
                        } else {
                            skippedPackages.add(info.packageName);
                        }
                    } catch (NameNotFoundException e) {
                        continue;
                    }
                }
            }
        }
        // Returns the cached list object itself, so later updateApp and removeApp calls change
        // what the caller holds.
        return installedApps;
    }

    public AppInfo getApp(Context ctx, String packageName) {
        return findApp(ctx, packageName, false);
    }

    /**
     * @param refresh
     *            refresh app size
     * @return 缓存中已知的AppInfo，否则从包管理器读取，找不到时返回null
     */
    public synchronized AppInfo findApp(Context ctx, String packageName, boolean refresh) {
        AppInfo result = null;
        if (installedApps != null) {
            for (AppInfo info : installedApps) {
                if (info.packageName.equals(packageName)) {
                    result = info;
                    break;
                }
            }
        }
        // The fallback can return apps the scan excluded, such as system apps, and never adds them
        // to the cache.
        if (result == null) {
            PackageManager pm = ctx.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                // This lookup passes refresh as false unless updateApp asks otherwise, so appSize
                // keeps its default value.
                result = buildAppInfo(ctx, info, refresh);
            } catch (NameNotFoundException e) {
            }
        }
        return result;
    }

    /**
     * 如果已知包信息，重新扫描一次，更新安装游戏列表
     *
     * @return 是否已加入列表
     */
    public synchronized boolean updateApp(Context ctx, String packageName) {
        boolean ret = false;
        if (installedApps != null) {
            // The app's own package is ignored, matching the scan.
            if (!TextUtils.equals(packageName, ctx.getApplicationContext().getPackageName())) {
                PackageManager pm = ctx.getPackageManager();
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    // Unlike the scan, no user-app filter applies here, so any installed package
                    // other than this app can be listed.
                    AppInfo appInfo = buildAppInfo(ctx, info);
                    // An existing cached entry is removed before the fresh one is added, so the
                    // package appears once with current version and size.
                    AppInfo old = findApp(ctx, packageName, true);
                    if (old != null) {
                        installedApps.remove(old);
                    }
                    // ArrayList.add returns true, so listeners are notified whenever a fresh
                    // AppInfo was built.
                    ret = installedApps.add(appInfo);
                    if (ret && listeners != null) {
                        for (AppChangeListener listener : listeners) {
                            listener.onAppAdded(appInfo);
                            listener.onAppsChanged();
                        }
                    }
                } catch (NameNotFoundException e) {
                }
            }
        }

        return ret;
    }

    public synchronized boolean removeApp(String packageName) {
        int index = -1;
        AppInfo app = null;
        if (installedApps != null) {
            // Matches on package name and removes only the first matching entry.
            for (int i = 0; i < installedApps.size(); i++) {
                if (installedApps.get(i).packageName.equals(packageName)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                app = installedApps.remove(index);
                if (listeners != null && !listeners.isEmpty()) {
                    for (AppChangeListener listener : listeners) {
                        listener.onAppRemoved(app);
                        listener.onAppsChanged();
                    }
                }

            }
        }

        // True only when an entry was actually removed from the cache.
        return app != null;
    }

    /**
     * The scan and updateApp use this form, so their entries always carry a measured APK size.
     */
    private AppInfo buildAppInfo(Context ctx, ApplicationInfo info) throws NameNotFoundException {
        return buildAppInfo(ctx, info, true);
    }

    private AppInfo buildAppInfo(Context ctx, ApplicationInfo info, boolean refresh)
            throws NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        // Throws NameNotFoundException to the caller if the package is gone.
        PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
        AppInfo appInfo = new AppInfo();
        appInfo.localVersion = packageInfo.versionName;
        appInfo.localVersionCode = packageInfo.versionCode;
        appInfo.packageName = info.packageName;
        appInfo.name = info.loadLabel(pm).toString();
        if (refresh) {
            String srcPath = info.publicSourceDir;
            // appSize is the byte length of the app's public APK file; File.length gives 0 when
            // the file is missing.
            File file = new File(srcPath);
            appInfo.appSize = file.length();
        }
        return appInfo;
    }

    public boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isUpdatedSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    /**
     * Both flags exclude an app, so an updated system app counts as a system app here.
     */
    public boolean isUserApp(ApplicationInfo info) {
        return !isSystemApp(info) && !isUpdatedSystemApp(info);
    }
}
