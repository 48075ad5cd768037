/*
 * Declares the callbacks that a download process reports to, each keyed by task name. They cover
 * adding, starting, progress, pausing, resuming, retrying, completion, an existing file,
 * cancellation and errors. Progress and completion each come in two forms: one with raw values and
 * one that passes a built Notification.
 */
package com.norvania.dianjinweb.core;

import android.app.Notification;
import android.content.Context;

public interface NotificationController {

    void onFinished();

    void onTaskPaused(String taskName, boolean pending);

    void onProgressNotification(Context context, String taskName, Notification notif);

    void onProgress(Context context, String taskName, String title, float percent, long downloadedSize,long totalSize, float speed, long remainingTime);

    void onDownloading(Context context, String taskName);

    void onCompleted(Context context, String taskName, String title, String filePath);

    void onCompleteNotification(Context context, String taskName, String filePath, Notification notif);

    void onFileExists(Context context, String taskName, String filePath);

    void onError(Context context, String taskName, int errorCode, String msg);

    void onTaskResumed(String taskName);

    void onRetry(Context context, String taskName, int retryCount);

    void onPaused(Context context, String taskName, long pausedPoint, String partPath);

    void onTaskAdded(Context context,String taskName,String filePath);
    void onStarted(Context context,String taskName,String filePath);
    void onCanceled(Context context,String taskName,String filePath);

}
