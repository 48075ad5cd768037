/*
 * Reports device app data to the server. reportInstalledApps sends the package names of all
 * non-system apps through ServerApi with a callback that ignores the reply. reportInstall sends
 * one app's id and hands the reply to AppRegisterCallback together with the caller's listener.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装应用程序上报
 */
public class InstalledAppProvider extends BaseProvider {

    InstalledAppProvider() {

    }

    public void reportInstalledApps(Context context) {
        List<String> packages = this.getUserInstalledPackages(context);
        ServerApi.requestAppList(context, packages, new EmptyReportCallback(this));
    }

    public void reportInstall(Context context, AppInfo appInfo, DataCallback<Object> listener) {
        ServerApi.requestAppInfo(context, appInfo.appId, new AppRegisterCallback(this, context, appInfo, listener));
    }

    private List<String> getUserInstalledPackages(Context context) {
        List<String> results = new ArrayList<String>();
        PackageManager pm = context.getPackageManager();

        // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data.
        List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo applicationInfo : installedApplications) {
            // An error on one entry is logged and skipped, so the rest of the list is still sent.
            try {
                if(!isSystemApp(applicationInfo)){
                    results.add(applicationInfo.packageName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return results;
    }

    /**
     * An app counts as system only if it was preinstalled and never updated; an updated system app
     * is treated as user-installed and reported.
     */
    private boolean isSystemApp(ApplicationInfo applicationInfo){
        return ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0);
    }

}
