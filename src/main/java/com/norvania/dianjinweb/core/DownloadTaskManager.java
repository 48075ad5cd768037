/*
 * Singleton that keeps app download tasks in three lists: downloading, history (finished
 * downloads) and completed (files handed to the installer and awaiting an install event). The
 * downloading and history lists are saved as object files after changes; completed lives only in
 * memory. It drives the shared DownloadManager, whose callbacks reach the inner DownloadListener
 * and move a task from downloading into history. Every task change goes to TaskChangeListeners and
 * point balances to ProgressListeners. init reloads both saved lists once, and
 * registerDownloadListener must be called for download events to update tasks; onInstalled reports
 * installs through ActivateCallback.
 */
package com.norvania.dianjinweb.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;
import com.norvania.dianjinweb.listener.AppActiveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {

    /**
     * Lazily created single instance; see getInstance.
     */
    private static DownloadTaskManager instance = null;

    /**
     * Set by init after both lists are restored, so later init calls return at once.
     */
    private boolean initialized = false;

    private List<TaskChangeListener> taskChangeListeners = new ArrayList<TaskChangeListener>();

    private List<ProgressListener> progressListeners = new ArrayList<ProgressListener>();

    /**
     * Finished downloads, saved as "history" in the properties directory; restoreHistory drops
     * entries that are not installed and whose file is gone.
     */
    private List<AppInfo> historyList = new ArrayList<AppInfo>();

    /**
     * Tasks added by startTask until the download completes or is dismissed; saved as
     * "downloading" after each list or state change.
     */
    private List<AppInfo> downloadingList = new ArrayList<AppInfo>();

    /**
     * Tasks whose file was passed to the installer; onInstalled removes a match before reporting
     * activation.
     */
    private List<AppInfo> completedList = new ArrayList<AppInfo>();

    /**
     * Non-null only while registered with DownloadManager.
     */
    private DownloadListener downloadListener;

    private DownloadTaskManager() {
        // 设定下载线程池上限为2
        DownloadManager.getInstance().setPoolSize(2);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pauses only DOWNLOADING tasks; unlike pauseTask it leaves task states unchanged.
     */
    public void pauseAll(Context context) {
        synchronized (downloadingList) {
            for (AppInfo task : downloadingList) {
                if (task.state == DownloadState.DOWNLOADING) {
                    DownloadManager.getInstance().pause(context, new String[] {task.downloadUrl});
                }
            }
        }
    }

    /**
     * A second call while registered adds no duplicate listener.
     */
    public void registerDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new DownloadListener();
            DownloadManager.getInstance().addListener(downloadListener);
        }
    }

    public void unregisterDownloadListener() {
        if (downloadListener != null) {
            DownloadManager.getInstance().removeListener(downloadListener);
            downloadListener = null;
        }
    }

    /**
     * Null and already-added listeners are ignored, so each is called at most once per change.
     */
    public synchronized void addTaskChangeListener(TaskChangeListener taskChangeListener) {
        if (taskChangeListener != null && !taskChangeListeners.contains(taskChangeListener)) {
            taskChangeListeners.add(taskChangeListener);
        }
    }


    public synchronized void removeTaskChangeListener(TaskChangeListener taskChangeListener) {
        taskChangeListeners.remove(taskChangeListener);
    }

    public synchronized void addProgressListener(ProgressListener progressListener) {
        if (progressListener != null && !progressListeners.contains(progressListener)) {
            progressListeners.add(progressListener);
        }
    }

    /**
     * Returns the live list, so callers see later changes.
     */
    public List<AppInfo> getDownloadingList() {
        return downloadingList;
    }

    public List<AppInfo> getHistoryList() {
        return historyList;
    }


    /**
     * Linear search with TextUtils.equals, so a null URL matches a task whose URL is null; returns
     * the first match or null.
     */
    public AppInfo findDownloading(String downloadUrl) {
        for (AppInfo task : downloadingList) {
            if (TextUtils.equals(downloadUrl, task.downloadUrl)) {
                return task;
            }
        }
        return null;
    }


    /**
     * True only for an existing regular file; null or empty paths and directories give false.
     */
    public boolean isFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File f = new File(filePath);
        if (f != null && f.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * History is restored before downloads; restoreDownloads may restart tasks through startTask,
     * which fires change events.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        restoreHistory(context);
        restoreDownloads(context);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }


    /**
     * Restarts DOWNLOADING and WAITTING tasks, setting both to DOWNLOADING before startTask.
     */
    public void resumeAll(Context context) {
        if (downloadingList.isEmpty()) {
            return;
        }
        for (AppInfo task : downloadingList) {
            if (task.state == DownloadState.DOWNLOADING
                || task.state == DownloadState.WAITTING) {
                task.state = DownloadState.DOWNLOADING;
                startTask(context, task);
            }
        }
    }


    /**
     * Starts a download by URL and file name without creating an AppInfo, so no task list or
     * listener sees it.
     */
    public synchronized void enqueueDownload(Context context, String downloadUrl,
                                             String fileName) {
        DownloadManager.getInstance().download(context, downloadUrl, fileName, false);
    }

    public void setApkSaveDir(Context context) {
        DownloadManager.getInstance().setSaveDir(StorageUtils.getPackageApkDir(context));
    }

    /**
     * Makes sure the task is tracked, then asks DownloadManager to download it. If a task with the
     * same URL is already tracked, that tracked object is used instead of the argument. A new task
     * enters as DISPLAY through addDownloading, which triggers the summary notification; the state
     * then becomes DOWNLOADING unless it is WAITTING.
     */
    public synchronized void startTask(Context context, AppInfo task) {
        if (task == null || TextUtils.isEmpty(task.downloadUrl)) {
            return;
        }
        if (!downloadingList.contains(task)) {
            AppInfo temp = findDownloading(task.downloadUrl);
            if (temp == null) {
                addDownloading(context, task);
            } else {
                task = temp;
            }
        }
        if (task.state == DownloadState.DISPLAY) {
            showProgressNotification(context);
        }
        if (task.state != DownloadState.WAITTING) {
            task.state = DownloadState.DOWNLOADING;
        }
        onTaskChanged(task);
        DownloadManager.getInstance().download(context, task.downloadUrl, task.makeFileName(),
            false);
    }

    /**
     * Sets PAUSE and notifies before asking DownloadManager to pause, so listeners see the change
     * at once.
     */
    public synchronized void pauseTask(Context context, AppInfo task) {
        task.state = DownloadState.PAUSE;
        onTaskChanged(task);
        DownloadManager.getInstance().pause(context, new String[] {task.downloadUrl});
    }


    /**
     * Resets the task to DISPLAY at 0 percent and takes it out of one list: with downloading true
     * the download list, also cancelling the transfer; otherwise history. The file is deleted in
     * both cases, and the summary notification, keyed by the hash of the app's package name, is
     * cancelled when the task has a package name.
     */
    public synchronized void dismissTask(Context context, AppInfo task, boolean downloading) {
        task.state = DownloadState.DISPLAY;
        task.percentage = 0;
        if (downloading) {// 下载列表
            removeDownloading(context, task);
            DownloadManager.getInstance().cancel(context, task.downloadUrl);
        } else {// 已完成列表
            removeHistory(context, task);
            onTaskChanged(task);
        }
        deleteDownloadedFile(context, task);
        // 取消进行通知
        if (task.packageName != null) {
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(context.getPackageName().hashCode());
        }
    }

    /**
     * Does nothing for a null task or an empty path.
     */
    public void deleteDownloadedFile(Context context, AppInfo task) {
        if (task != null && !TextUtils.isEmpty(task.filePath)) {
            DownloadManager.getInstance().deleteFile(context, task.filePath);
        }
    }

    /**
     * Called on download completion: passes the file to the installer, then posts the
     * notifications.
     */
    public void finishTask(Context context, AppInfo task) {
        if (task != null) {
            handleCompletedFile(context, task);
            showCompleteNotification(context, task);
        }
    }

    /**
     * A present file is made executable and passed to the installer, and the task joins
     * completedList once so a later onInstalled can match it. A missing file puts the task back to
     * DISPLAY and removes it from history.
     */
    public void handleCompletedFile(Context context, AppInfo task) {
        if (isFileExists(task.filePath)) {
            CommonUtils.makeExecutableAndInstall(context, task.filePath);
            if (!completedList.contains(task)) {
                completedList.add(task);
            }
        } else {
            task.state = DownloadState.DISPLAY;
            removeHistory(context, task);
        }
    }

    /**
     * Loads history first if it is empty. A downloaded but uninstalled task is installed in
     * preference to launching an already installed app; launch errors are only printed.
     */
    public void openApp(Context context, String packageName) {
        if (historyList == null || historyList.isEmpty()) {
            restoreHistory(context);
        }
        AppInfo activeTask = findCompletedByPackage(packageName);
        if (activeTask != null && activeTask.state == DownloadState.COMPLETED) {
            // 优先安装或激活已经下载完成的应用
            handleCompletedFile(context, activeTask);
        } else if (InstalledAppManager.getInstance().getApp(context, packageName) != null) {
            // 其次检查应用是否已经安装
            try {
                CommonUtils.launchApp(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives activation results from ActivateCallback; when null those results are dropped.
     */
    AppActiveListener appActiveListener;

    public void setAppActiveListener(AppActiveListener appActiveListener) {
        this.appActiveListener = appActiveListener;
    }

    /**
     * Marks the history entry INSTALLED and saves, then, if the package waits in completedList,
     * removes it and reports the install. Removing first means a second install event for the same
     * package reports nothing.
     */
    public void onInstalled(Context context, String packageName) {
        AppInfo task = findHistoryByPackage(packageName);
        if (task != null) {
        	//安装完成 将该状态改为已安装
            task.state = DownloadState.INSTALLED;
            onTaskChanged(task);
            saveHistory(context);
        }
        // 激活匹配应用，并得到结果回调
        AppInfo activeTask = findCompletedByPackage(packageName);
        if (activeTask != null) {
            completedList.remove(activeTask);
            ProviderFactory.getInstalledAppProvider().reportInstall(
                context, activeTask, new ActivateCallback(this, activeTask, context));
        }
    }

    public void onUninstalled(Context context, String packageName) {

    }

    /**
     * A missing file gives DISPLAY without saving; a present file gives COMPLETED and saves.
     * Listeners are told in both cases.
     */
    public void refreshFileState(Context context, String packageName) {
        AppInfo task = findHistoryByPackage(packageName);
        if (task != null) {
            if (!isFileExists(task.filePath)) {
                task.state = DownloadState.DISPLAY;
            } else {
                task.state = DownloadState.COMPLETED;
                saveHistory(context);
            }
            onTaskChanged(task);
        }
    }

    /**
     * First completed task with the package, compared by TextUtils.equals, or null.
     */
    public AppInfo findCompletedByPackage(String packageName) {
        synchronized (completedList) {
            for (AppInfo task : completedList) {
                if (TextUtils.equals(task.packageName, packageName)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * First history entry with the package, compared by TextUtils.equals, or null.
     */
    public AppInfo findHistoryByPackage(String packageName) {
        synchronized (historyList) {
            for (AppInfo task : historyList) {
                if (TextUtils.equals(task.packageName, packageName)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Same search as findDownloading but holding the list's lock; the download callbacks use this
     * one.
     */
    public AppInfo findDownloadingByUrl(String downloadUrl) {
        synchronized (downloadingList) {
            for (AppInfo task : downloadingList) {
                if (TextUtils.equals(downloadUrl, task.downloadUrl)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Posts or replaces one summary notification, keyed by the hash of the app's package name,
     * counting downloading and history entries; e.g. 2 and 3 fill the text with 2 and 3. Nothing
     * is posted when both are 0. Its tap opens DianJinDownloadManager only when that is not
     * already on top; otherwise it has no tap action. Failures are logged, not thrown.
     */
    @SuppressWarnings("deprecation")
    private void showProgressNotification(Context context) {
        try {
            int icon = android.R.drawable.stat_sys_download;
            int downloadingCount = getDownloadingList().size();
            int completedHistoryCount = getHistoryList().size();
            String text = String.format("进行中%s个，已完成%s个，点击查看",
                downloadingCount, completedHistoryCount);
            if (downloadingCount == 0 && completedHistoryCount == 0) { // 该通知下载管理中任务进行中，及已完成个数
                return;
            }
            String contentTitle = context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString();
            // 点击通知打开程序中的下载管理页面
            PendingIntent pendingIntent = null;
            if (!CommonUtils.isTopActivity(context, DianJinDownloadManager.class.getName())) {
                Intent managerIntent = new Intent(context, DianJinDownloadManager.class);
                pendingIntent = PendingIntent.getActivity(
                    context, 0, managerIntent, 1);
            }
            Notification notification = new Notification();
            // Download icon while any task is running, done icon once the downloading count is 0.
            icon = downloadingCount != 0 ? android.R.drawable.stat_sys_download :
                    android.R.drawable.stat_sys_download_done;
            notification.icon = icon;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = text; // 执行一次停靠在状态栏上的通知
            notification.setLatestEventInfo(context, contentTitle, text, pendingIntent);
            notification.contentView.setImageViewResource(android.R.id.icon,
                downloadingCount == 0 ? android.R.drawable.stat_sys_download_done : icon);
            NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(context.getPackageName().hashCode(), notification);
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    /**
     * Refreshes the summary, then posts a per-task completion notification keyed by the hash of
     * the task's package name, so each package has its own. The tap intent is empty. The task's
     * icon replaces the default only when ImageLoader returns a bitmap for its URL.
     */
    @SuppressWarnings("deprecation")
    private void showCompleteNotification(Context context, AppInfo task) {

        if (task == null || task.packageName == null) {
            return;
        }
        showProgressNotification(context); // 更新进行中通知

        try {
            Intent intent = new Intent();
            String contentTitle = task.name;
            String tickerText = contentTitle + "下载完成。";
            PendingIntent pi = PendingIntent.getActivity(
                context, 0, intent, 1);
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.tickerText = tickerText;
            notification.setLatestEventInfo(context, contentTitle, "下载完成。", pi);
            Bitmap bitmap = ImageLoader.getInstance().loadBitmap(task.iconUrl, false); // 下载的图片
            if (bitmap != null) {
                notification.contentView.setImageViewBitmap(android.R.id.icon, bitmap);
            }
            if (task.packageName != null) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(task.packageName.hashCode(), notification);
            }
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    /**
     * Adds a task once, with DISPLAY as its entry state, then notifies and saves; a task already
     * present is left untouched.
     */
    private void addDownloading(Context context, AppInfo task) {
        if (!downloadingList.contains(task)) {
            downloadingList.add(task);
            //任务刚加入下载队列时的状态
            task.state = DownloadState.DISPLAY;
            onTaskChanged(task);
            saveDownloading(context);
        }
    }
    
    /**
     * 将任务从下载队列中移除
     */
    private void removeDownloading(Context context, AppInfo task) {
        // Listeners are notified and the list saved even when the task was not in it.
        downloadingList.remove(task);
        onTaskChanged(task);
        saveDownloading(context);
    }

    /**
     * Duplicates are skipped without notifying or saving.
     */
    private void addHistory(Context context, AppInfo task) {
        if (!historyList.contains(task)) {
            historyList.add(task);
            onTaskChanged(task);
            saveHistory(context);
        }
    }

    private void removeHistory(Context context, AppInfo task) {
        historyList.remove(task);
        onTaskChanged(task);
        saveHistory(context);
    }

    /**
     * Passes the new points balance to each ProgressListener; ActivateCallback calls this after an
     * award.
     */
    public void notifyProgress(long progressValue) {
        for (ProgressListener progressListener : progressListeners) {
            progressListener.onProgress(progressValue);
        }
    }

    /**
     * Package-private so ActivateCallback can fire it after an activation.
     */
    void onTaskChanged(AppInfo task) {
        for (TaskChangeListener taskChangeListener : taskChangeListeners) {
            taskChangeListener.onTaskChanged(task);
        }
    }


    /**
     * Writes the whole downloading list to "downloading" in the properties directory, the name
     * readDownloadingList reads back.
     */
    private synchronized void saveDownloading(Context context) {
        String objectFileName = StorageUtils.getPropertiesDir(context) + "downloading";
        ObjectFileUtils.writeObject(objectFileName, downloadingList);
    }

    /**
     * Writes the whole history list to "history", the name readHistoryList reads back.
     */
    private synchronized void saveHistory(Context context) {
        String objectFileName = StorageUtils.getPropertiesDir(context) + "history";
        ObjectFileUtils.writeObject(objectFileName, historyList);
    }

    /**
     * The cast expects the List<AppInfo> written by saveDownloading; restoreDownloads replaces a
     * null result with an empty list.
     */
    @SuppressWarnings("unchecked")
    private List<AppInfo> readDownloadingList(Context context) {
        String objectFileName = StorageUtils.getPropertiesDir(context) + "downloading";
        return (List<AppInfo>) ObjectFileUtils.readObject(objectFileName);
    }

    @SuppressWarnings("unchecked")
    private List<AppInfo> readHistoryList(Context context) {
        String objectFileName = StorageUtils.getPropertiesDir(context) + "history";
        return (List<AppInfo>) ObjectFileUtils.readObject(objectFileName);
    }

    /**
     * Loads the saved list only when memory is empty, falling back to a new list on null. Restarts
     * tasks that were DOWNLOADING or FAILED with error 6, the code the toast reports as a network
     * error; other states stay as saved.
     */
    private void restoreDownloads(Context context) {
        synchronized (downloadingList) {
            if (downloadingList.isEmpty()) {
                downloadingList = readDownloadingList(context);
                if (downloadingList == null) {
                    downloadingList = new ArrayList<AppInfo>();
                }
            }
            for (int i = downloadingList.size() - 1; i >= 0; i--) {
                AppInfo task = downloadingList.get(i);
                // 1. 续传下载时的任务
                // 2. 网络错误导致失败的任务的重新开启下载
                if (task.state == DownloadState.DOWNLOADING
                    || (task.state == DownloadState.FAILED && task.errorCode == 6)) {
                    startTask(context, task);
                }
            }
        }
    }

    /**
     * Loads saved history when empty, then sets each state again: INSTALLED if the package is
     * installed, else COMPLETED, dropping entries whose file is gone. Walking from the end keeps
     * remove(i) from skipping the next entry. The result is saved back.
     */
    private void restoreHistory(Context context) {
        synchronized (historyList) {
            if (historyList.isEmpty()) {
                historyList = readHistoryList(context);
                if (historyList == null) {
                    historyList = new ArrayList<AppInfo>();
                }
            }
            for (int i = historyList.size() - 1; i >= 0; i--) {
                AppInfo task = historyList.get(i);
                if (InstalledAppManager.getInstance().hasApp(context, task.packageName)) {
                    task.state = DownloadState.INSTALLED;
                } else {
                    task.state = DownloadState.COMPLETED;
                    if (!isFileExists(task.filePath)) {
                        historyList.remove(i);
                    }
                }
            }
            saveHistory(context);
        }
    }

    // 下载状态的回调
    class DownloadListener implements NotificationController {

        @Override
        public void onDownloading(Context context, String downloadUrl) {

        }

        /**
         * The file already existed: the task goes straight to history as COMPLETED without
         * finishTask, so no install or notification follows.
         */
        @Override
        public void onFileExists(Context context, String downloadUrl, String filePath) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.filePath = filePath;
                task.state = DownloadState.COMPLETED;
                removeDownloading(context, task);
                addHistory(context, task);
            }

        }

        /**
         * Records the target path and marks DOWNLOADING, then saves so the path is kept in the
         * stored list.
         */
        @Override
        public void onTaskAdded(Context context, String downloadUrl, String filePath) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.filePath = filePath;
                task.state = DownloadState.DOWNLOADING;
                onTaskChanged(task);
                saveDownloading(context);
            }
        }

        /**
         * Only the state changes; the paused point and part path are not stored.
         */
        @Override
        public void onPaused(Context context, String downloadUrl, long pausedPoint,
                                          String partPath) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.state = DownloadState.PAUSE;
                onTaskChanged(task);
                saveDownloading(context);
            }
        }

        /**
         * Copies progress into the task and notifies without saving. The percent is truncated,
         * e.g. 42.9 becomes 42.
         */
        @Override
        public void onProgress(Context context, String downloadUrl, String title,
                                             float percent, long downloadedSize, long totalSize,
                                             float speed, long remainingTime) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.percentage = (int) percent;
                task.completedCount = downloadedSize;
                task.appSize = totalSize;
                task.speed = speed;
                task.remainTime = remainingTime;
                onTaskChanged(task);
            }

        }

        /**
         * Moves the task from downloading to history before finishTask installs it and posts
         * notifications.
         */
        @Override
        public void onCompleted(Context context, String downloadUrl,
                                           String downloadName, String filePath) {

            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.filePath = filePath;
                task.state = DownloadState.COMPLETED;
                removeDownloading(context, task);
                addHistory(context, task);
                finishTask(context, task);
            }

        }

        /**
         * The task stays in the downloading list as FAILED with its code, which restoreDownloads
         * checks on the next init.
         */
        @Override
        public void onError(Context context, String downloadUrl, int errorCode,
                                             String errorMsg) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            // 下载失败的情况
            if (task != null) {
                showErrorToast(context, errorCode, task.name);
                task.state = DownloadState.FAILED;
                task.errorCode = errorCode;
                onTaskChanged(task);
                saveDownloading(context);
            }
        }

        /**
         * Any code other than 4 and 6 gets the plain failure text.
         */
        private void showErrorToast(Context context, int errorCode, String title) {

            // 4：内部存储空间不足,6：网络错误
            switch (errorCode) {
            case 4:
                // 4：内部存储空间不足
                ToastUtils.showToast(context, title + "下载失败，" + "内部存储空间不足");
                break;
            case 6:
                // 网络错误
                ToastUtils.showToast(context, title + "下载失败，" + "请检查网络");
                break;
            default:
                ToastUtils.showToast(context, title + "下载失败");
                break;
            }
        }

        @Override
        public void onStarted(Context context, String downloadUrl, String filePath) {
        }

        @Override
        public void onCanceled(Context context, String downloadUrl, String filePath) {
        }

        @Override
        public void onRetry(Context context, String downloadUrl, int retryCount) {

        }

        /**
         * The pending flag is not checked; the task becomes WAITTING, a state startTask keeps and
         * resumeAll restarts.
         */
        @Override
        public void onTaskPaused(String downloadUrl, boolean pending) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.state = DownloadState.WAITTING;
                onTaskChanged(task);
            }
        }

        /**
         * Back to DOWNLOADING; nothing is saved.
         */
        @Override
        public void onTaskResumed(String downloadUrl) {
            AppInfo task = findDownloadingByUrl(downloadUrl);
            if (task != null) {
                task.state = DownloadState.DOWNLOADING;
                onTaskChanged(task);
            }
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onProgressNotification(Context context, String downloadUrl, Notification notification) {
        }

        @Override
        public void onCompleteNotification(Context context, String downloadUrl, String filePath, Notification notification) {
        }
    }

    /**
     * Told of each task state or list change; DownloadUiNotifier is one implementation.
     */
    public interface TaskChangeListener {
        void onTaskChanged(AppInfo task);
    }

    /**
     * Receives the new points balance from notifyProgress.
     */
    public interface ProgressListener {
        void onProgress(long progress);
    }
}
