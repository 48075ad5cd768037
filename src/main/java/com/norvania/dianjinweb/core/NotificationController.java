package com.norvania.dianjinweb.core;

import android.app.Notification;
import android.content.Context;

public interface NotificationController {

    void onFinished();

    void onTaskPaused(String taskName, boolean shown);

    void onProgressNotification(Context context, String taskName, Notification notif);

    void onProgress(Context context, String taskName, String title, float persent, long total,long fileSize, float speed, long time);

    void onDownloading(Context context, String taskName);

    void onCompleted(Context context, String taskName, String title, String message);

    void onCompleteNotification(Context context, String taskName, String title, Notification notif);

    void onFileExists(Context context, String taskName, String msg);

    void onError(Context context, String taskName, int icon, String msg);

    void onTaskResumed(String taskName);

    void onRetry(Context context, String taskName, int progress);

    void onPaused(Context context, String taskName, long time, String title);

    void onTaskAdded(Context context,String taskName,String title);
    void onStarted(Context context,String taskName,String status);
    void onCanceled(Context context,String taskName,String msg);

}
