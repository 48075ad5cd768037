package com.norvania.dianjinweb.core;

import android.app.Notification;
import android.content.Context;

public interface NotificationController {

    void cancelAll();

    void setNotificationVisible(String taskName, boolean shown);

    void showCustomNotification(Context context, String taskName, Notification notif);

    void showDownloadNotification(Context context, String taskName, String title, float persent, long total,long fileSize, float speed, long time);

    void showNotification(Context context, String taskName);

    void showNotificationDetail(Context context, String taskName, String title, String message);

    void showNotificationObject(Context context, String taskName, String title, Notification notif);

    void showNotificationText(Context context, String taskName, String msg);

    void showNotificationWithText(Context context, String taskName, int icon, String msg);

    void cancelNotification(String taskName);

    void showProgressNotification(Context context, String taskName, int progress);

    void showTimedNotification(Context context, String taskName, long time, String title);

    void onDownloadComplete(Context context,String taskName,String title);
    void onDownloadPaused(Context context,String taskName,String status);
    void onDownloadFailed(Context context,String taskName,String msg);

}
