/*
 * Downloads files over HTTP into a storage folder, resuming from a partial ".temp" file, and
 * reports each step to registered NotificationController listeners and, optionally, to a
 * status-bar notification. download checks the network and any existing file, records a
 * NotificationInfo in the url-keyed tasks map and queues a DownloadTask under the url. The task's
 * doInBackground sends a Range request, appends through writeStream, and renames the temp file
 * when the byte count matches the expected total. Worker results travel through publishProgress as
 * a status code plus arguments and become listener callbacks in onProgress. pause and cancel write
 * a status into the task's iconResId, which the write loop polls before each read, then drop the
 * task from the queue.
 */
package com.norvania.dianjinweb.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadManager {

	/**
	 * 对象同步锁
	 */
	private final String saveLockName = "save_lock";
	/**
	 * Lock names; because Java interns string literals, any code that synchronizes on the same
	 * literal text shares these monitors.
	 */
	private final String asyncTaskLockName = "async_task_lock";
	private final String syncTaskLockName = "sync_task_lock";
	/**
	 * 默认缓冲区大小
	 */
	private final int bufferSize = 8 * 1024;
	/**
	 * default data storage key.
	 */
	private final String dataSaveKey = "norvania_commontools_download_data_save";
	private final int maxRetryCount = 10;
	/**
	 * 10分钟
	 */
	private final int cacheTimeoutMillis = 10 * 60 * 1000;
	/**
	 * 是否开启速度统计
	 */
	private boolean speedEnabled = true;
	/**
	 * 下载进度时间间隔
	 */
	private int progressIntervalMillis = 1000;
	/**
	 * 下载进度通知时间间隔
	 */
	private int notifyIntervalMillis = 1000;
	/**
	 * 任务状态变化时是否自动存储任务列表
	 */
	private boolean autoSave = true;
	/**
	 * 自动尝试下载的次数
	 * 
	 * @default 3
	 */
	private int maxRetries = 3;
	/**
	 * 重试前的等待时间
	 * 
	 * @default 3000
	 */
	private int retryDelayMillis = 3000;
	/**
	 * 是否在第一次下载之前进行缓存文件清理
	 */
	private boolean needClean = true;
	/**
	 * 通知界面布局中进度条所在View
	 */
	private int progressBarId = -1;
	/**
	 * 是否仅在wifi下下载
	 */
	private boolean wifiOnly = false;
	/**
	 * 缓存文件的过期时间，七天
	 */
	private long expireMillis = 7 * 24 * 3600 * 1000;
	/**
	 * 下载存储路径，需要以'/'结尾
	 */
	private String saveDir;
	/**
	 * 子目录，为空时使用/download/
	 */
	private String subDir;
	/**
	 * 单例对象
	 */
	private static DownloadManager instance;

	/**
	 * 下载的任务管理
	 */
	private DownloadTask taskHandler = new DownloadTask();
	/**
	 * 监听回调
	 */
	private List<NotificationController> listeners = new CopyOnWriteArrayList<NotificationController>();
	/**
	 * 数据存储设备
	 */
	private Saver storage = new PreferencesSaver();
	/**
	 * 当前的任务，以url为键
	 */
	private HashMap<String, NotificationInfo> tasks = new HashMap<String, NotificationInfo>();

	/**
	 * At least two fractional digits and no forced integer digit, so 25.0 becomes "25.00" and 0.5
	 * becomes ".50".
	 */
	private DecimalFormat speedFormat = new DecimalFormat("#.00");

	public DownloadManager() {
	}

	/**
	 * Lazily creates one shared instance with double-checked locking; the outer null test skips
	 * the lock once the instance exists.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized ("instance_lock") {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 设置存储路径
	 * 
	 * @param savedDir
	 */
	public void setSaveDir(String savedDir) {
		// An empty argument is ignored, so the current folder, or the default chosen later, stays
		// in place.
		if (!TextUtils.isEmpty(savedDir)) {
			this.saveDir = savedDir;
		}
	}

	/**
	 * 获取存储路径
	 * 
	 * @param context
	 * @return
	 */
	public String getSaveDir(Context context) {
		// The folder is chosen on first use by initSaveDir, so it depends on whether external
		// storage is mounted at that moment.
		if (TextUtils.isEmpty(this.saveDir)) {
			initSaveDir(context);
		}
		return this.saveDir;
	}

	/**
	 * 存储当前的任务列表
	 * 
	 * @param context
	 */
	public void saveTasks(Context context) {
		// The map is copied under its own lock and written outside it, so workers wait only for
		// the copy, while the save lock keeps two saves from running at once.
		synchronized (saveLockName) {
			List<NotificationInfo> saveList = new ArrayList<NotificationInfo>();
			synchronized (tasks) {
				for (NotificationInfo info : tasks.values()) {
					saveList.add(info);
				}
			}
			storage.save(context, dataSaveKey, saveList);
		}
	}

	/**
	 * 设置线程池的大小
	 * 
	 * @param poolSize
	 */
	public void setPoolSize(int poolSize) {
		taskHandler.setMaxConcurrent(poolSize);
	}

	/**
	 * 删除某个文件，包括.temp文件
	 * 
	 * @param context
	 * @param fileName
	 * 
	 * @return 是否删除成功
	 */
	public boolean deleteFile(Context context, String fileName) {
		boolean result = false;
		// The save folder is initialized, but fileName is used as a path on its own and is not
		// joined to that folder.
		if (TextUtils.isEmpty(this.saveDir)) {
			initSaveDir(context);
		}
		// Load common files
		File file = new File(fileName);
		if (file.exists()) {
			result = file.delete();
		}
		// Load temp files
		File temp = new File(fileName + ".temp");
		if (temp.exists()) {
			// Either deletion succeeding gives true; for example, if only "a.apk.temp" exists and
			// is removed, the result is true.
			if ((result = temp.delete() || result)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 添加监听回调接口
	 * 
	 * @param controller
	 */
	public synchronized void addListener(NotificationController controller) {
		// Null and duplicates are skipped; the copy-on-write list lets listeners be added or
		// removed while another thread iterates it.
		if (controller != null && !listeners.contains(controller)) {
			listeners.add(controller);
		}
	}

	/**
	 * 移除监听回调接口
	 * 
	 * @param controller
	 */
	public void removeListener(NotificationController controller) {
		listeners.remove(controller);
	}

	public void download(Context context, String url, String saveName,
			boolean renameIfExists) {
		// Shows no progress notification and no completion notification.
		download(context, url, saveName, renameIfExists, false, false);
	}

	/**
	 * 下载任务
	 * 
	 * @param context
	 * @param url
	 *            下载的URL，不能为空
	 * @param saveName
	 *            文件存储名称，为空时使用url的hashCode
	 * @param renameIfExists
	 *            文件已存在时是否以新名称重新下载
	 * @param showProgress
	 *            是否在通知栏显示下载进度
	 * @param showCompletion
	 *            是否在下载完成时显示通知
	 */
	public void download(Context context, String url, String saveName,
			boolean renameIfExists, boolean showProgress, boolean showCompletion) {
		// Queues the task with no delay.
		download(context, url, saveName, renameIfExists, showProgress, showCompletion, 0);
	}

	/**
	 * 下载任务
	 * 
	 * @param context
	 * @param url
	 *            下载的url
	 * @param saveName
	 *            保存文件名称
	 * @param renameIfExists
	 *            文件已存在时是否以新名称重新下载
	 * @param showProgress
	 *            是否在通知栏显示下载进度
	 * @param showCompletion
	 *            是否在下载完成时显示通知
	 * @param delayMillis
	 *            延迟多长时间运行
	 */
	public void download(Context context, String url, String saveName,
			boolean renameIfExists, boolean showProgress, boolean showCompletion,
			int delayMillis) {
		// The whole check-and-enqueue runs under one lock, so two download calls for the same url
		// cannot both pass the already-queued test.
		synchronized (asyncTaskLockName) {
			if (TextUtils.isEmpty(url)) {
				throw new NullPointerException("url=" + url);
			}
			// Network is not ok
			NetworkInfo netInfo = getActiveNetworkInfo(context);
			// With no connected network every listener gets error code 6 and nothing is queued.
			if (netInfo == null || !netInfo.isConnected()) {
				for (NotificationController controller : listeners) {
					controller.onError(context, url,
							6,
							"Network disconnected!");
				}
				return;
			}
			// Code 9 when wifiOnly is set and the first connected network found is not wifi.
			if (wifiOnly && !isWifi(netInfo)) {
				for (NotificationController controller : listeners) {
					controller.onError(
							context,
							url,
							9,
							"Do not use wifi connection when setting only download on wifi!");
				}
				return;
			}

			// Done once: inflates the platform's default notification layout and searches it for a
			// ProgressBar, keeping its id (0 if none) so later notifications can drive that bar;
			// -1 means not searched yet.
			if (progressBarId == -1) {
				// 获取进度条的进度条id
				Notification notification = new Notification();
				notification.setLatestEventInfo(context, null, null, null);
				ViewGroup group = (ViewGroup) LayoutInflater.from(context)
						.inflate(notification.contentView.getLayoutId(), null);
				progressBarId = findProgressBarId(group);
			}

			// 缓存清理
			if (needClean) {
				// The flag is cleared before cleaning, so expired files are swept only on the
				// first call that gets past the network checks.
				needClean = false;
				cleanExpiredFiles(context);
			}

			// Already running or queued
			if (taskHandler.isActive(url) || tasks.get(url) != null) {
				// Loading
				for (NotificationController controller : listeners) {
					controller.onDownloading(context, url);
				}
			} else {
				// Download,start load
				String name = !TextUtils.isEmpty(saveName) ? saveName : String
						.valueOf(url.hashCode());
				// The name defaults to the url's hash, e.g. a url whose hashCode is -12345 is
				// saved as "-12345". Only the final file is tested, not its .temp file, so an
				// unfinished download is queued again and resumes from the temp data.
				if (!fileExists(context, name)) {
					// File not exists, let's download
					NotificationInfo notificationInfo = new NotificationInfo();
					// The NotificationInfo fields hold this task's state: title the url, text the
					// requested name, sound whether to show progress, vibrate whether to show a
					// completion notification, iconResId a status code (101 here) and flags the
					// retry count.
					notificationInfo.title = url;
					notificationInfo.text = saveName;
					notificationInfo.autoCancel = renameIfExists;
					notificationInfo.iconResId = 101;
					notificationInfo.sound = showProgress;
					notificationInfo.vibrate = showCompletion;
					// Registered before queuing, so the worker finds the entry in tasks and
					// writeStream can read its status.
					tasks.put(url, notificationInfo);
					for (NotificationController controller : listeners) {
						controller
								.onTaskAdded(context, url, saveDir + name);
					}
					// Keyed by url; the remaining arguments reach doInBackground as context, url,
					// file name and the task's flags as the start count.
					taskHandler.executeDelayed(
							delayMillis,
							url,
							context,
							url,
							name,
							notificationInfo.flags);
				} else if (renameIfExists) {
					// Tries name(0), name(1) and so on and returns the first free one, e.g.
					// "a.apk(0)" when "a.apk" exists; the suffix goes after any extension.
					String tempName = uniqueFileName(context, name);
					// 文件已存在，使用新的文件名下载
					NotificationInfo notificationInfo = new NotificationInfo();
					notificationInfo.title = url;
					notificationInfo.text = saveName;
					notificationInfo.autoCancel = renameIfExists;
					notificationInfo.iconResId = 101;
					notificationInfo.sound = showProgress;
					notificationInfo.vibrate = showCompletion;
					tasks.put(url, notificationInfo);
					for (NotificationController controller : listeners) {
						controller.onTaskAdded(context, url, saveDir
								+ tempName);
					}

					// Listeners are given the new path and the task downloads under the new name.
					taskHandler.executeDelayed(
							delayMillis,
							url,
							context,
							url,
							tempName,
							notificationInfo.flags);
				} else {
					// 否则告知客户已经存在
					for (NotificationController controller : listeners) {
						// Nothing is downloaded; listeners receive the path of the existing file.
						controller.onFileExists(context, url,
								saveDir + name);
					}
				}
			}
		}
	}

	/**
	 * 暂停当前的任务
	 * 
	 * @param urls
	 */
	public synchronized void pause(Context context, String... urls) {
		// The status is written first so a running write loop sees it and stops, then queue
		// entries and notifications are removed.
		setTaskStatus(context, 5, urls);
		removeTasks(context, urls);
	}

	/**
	 * 取消当前的任务
	 * 
	 * @param urls
	 */
	public synchronized void cancel(Context context, String... urls) {
		// Status 6 makes the write loop report a cancel, and onProgress then deletes the temp
		// file.
		setTaskStatus(context, 6, urls);
		removeTasks(context, urls);
	}

	/**
	 * Writes status into each matching task, or into every task when no url is given. Tasks marked
	 * 102 by onError get their paused or canceled callback here directly and are dropped from the
	 * map.
	 */
	private void setTaskStatus(Context context, int status, String... urls) {
		synchronized (tasks) {
			if (urls != null && urls.length > 0) {
				for (String url : urls) {
					NotificationInfo info = tasks.get(url);
					if (info != null) {
						// 状态为102的任务在此直接分发回调并移除
						if (info.iconResId == 102) {
							dispatchStatus(context, status, url);
							tasks.remove(url);
						}
						info.iconResId = status;
					}
				}
			} else {
				Iterator<NotificationInfo> it = tasks.values().iterator();
				while (it.hasNext()) {
					NotificationInfo info = it.next();
					// 状态为102的任务在此直接分发回调并移除
					if (info.iconResId == 102) {
						dispatchStatus(context, status, info.title);
						// Removing through the iterator avoids a concurrent-modification error
						// while walking the map's values.
						it.remove();
					}
					info.iconResId = status;
				}
			}
		}
	}

	/**
	 * Only 5 and 6 produce callbacks; the paused callback gets 0 bytes and no file, since neither
	 * is known here.
	 */
	private void dispatchStatus(Context context, int status, String url) {
		if (status == 5) {
			for (NotificationController controller : listeners) {
				controller.onPaused(context, url, 0L, null);
			}
		} else if (status == 6) {
			for (NotificationController controller : listeners) {
				controller.onCanceled(context, url, null);
			}
		}
	}

	/**
	 * 停止并移除任务，关闭对应的通知
	 * 
	 * @param urls
	 */
	private synchronized void removeTasks(Context context, String... urls) {
		// With no urls every running and waiting entry is stopped; with urls, only those keys.
		if (urls != null && urls.length > 0) {
			for (String url : urls) {
				// If loading,let it stop
				taskHandler.cancel(url);
				taskHandler.removeWaiting(url);
			}
		} else {
			taskHandler.cancelAll();
			taskHandler.clearWaiting();
		}
		// Notification ids are url hash codes, the same ids used when showing them; a call without
		// urls closes no notification.
		if (urls != null) {
			for (String url : urls) {
				// If this task has opened a notification,close it
				cancelNotification(context, url.hashCode());
			}
		}
	}

	private boolean isWifi(NetworkInfo info) {
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Returns the first connected network in the system's list, or null when none is connected;
	 * callers use its type for the wifi test.
	 */
	private NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : netInfos) {
			if (netInfo.isConnected()) {
				return netInfo;
			}
		}
		return null;
	}

	/**
	 * index starts at 0, so the first candidate already carries a suffix; the loop ends at the
	 * first name not present.
	 */
	private String uniqueFileName(Context context, String oldName) {
		boolean exists = true;
		int index = 0;
		String tempName = oldName;
		while (exists) {
			tempName = oldName + "(" + index + ")";
			exists = fileExists(context, tempName);
			index++;
		}
		return tempName;
	}

	private boolean fileExists(Context context, String name) {
		String path = getSaveDir(context) + "/" + name;
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 通过给定的子目录生成所存储的目标文件夹
	 * 
	 * @param context
	 */
	private void initSaveDir(Context context) {
		// Uses the external root plus "/download/", or plus subDir, which is appended directly and
		// so needs its own leading '/'; the folder is created if missing. Without mounted external
		// storage the app's internal files folder is used.
		if (isExternalStorageMounted()) {
			File externalDir = Environment.getExternalStorageDirectory();
			File file = null;
			if (TextUtils.isEmpty(subDir)) {
				file = new File(externalDir.getAbsolutePath() + "/download/");
			} else {
				file = new File(externalDir.getAbsolutePath() + subDir);
			}
			if (!file.isDirectory()) {
				file.mkdirs();
			}

			saveDir = file.getAbsolutePath();

		} else {
			saveDir = context.getFilesDir().getAbsolutePath();
		}

		// getAbsolutePath drops a trailing slash, so one is added back; callers build paths as
		// saveDir + name.
		if (!saveDir.endsWith("/")) {
			saveDir += "/";
		}
	}

	private boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 删除过期的文件
	 * 
	 * @param context
	 */
	private void cleanExpiredFiles(Context context) {
		String dirPath = getSaveDir(context);
		File dir = new File(dirPath);

		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Age is judged by modification time: with the 7-day expiry, an entry last touched
				// 8 days ago is deleted. This covers every entry in the folder, leftover .temp
				// files included.
				if (f.lastModified() + expireMillis < System
						.currentTimeMillis()) {
					f.delete();
					DebugLog.info(this, "删除过期文件：", f.getName());
				}
			}
		}
	}

	/**
	 * Queue worker that runs one download per call and turns published status codes into listener
	 * callbacks; codes -1 to 4 are its own, while 5 and 6 are the pause and cancel statuses copied
	 * from the task.
	 */
	class DownloadTask extends TaskQueue {

		private final int statusFailed = -1;
		private final int statusStarted = 0;
		private final int statusProgress = 1;
		private final int statusDone = 2;
		private final int statusBusy = 3;
		private final int statusResumed = 4;

		private DownloadTask() {
		}

		@Override
		public Object doInBackground(Object... params) {
			Context mContext = (Context) params[0];
			String mTaskUrl = (String) params[1];
			String mSaveName = (String) params[2];
			int startTimes = (Integer) params[3];
			deliverTo(mTaskUrl, false);
			// statusBusy only causes a task-list save in onProgress.
			publishProgress(statusBusy, mContext, mTaskUrl);

			// The partial file is <name>.temp and its length is the resume offset, so a 400-byte
			// temp file produces the header "bytes=400-".
			File downLoadedFile = new File(saveDir + "/" + mSaveName + ".temp");
			long downloadStartIndex = 0;
			if (downLoadedFile.exists()) {
				downloadStartIndex = downLoadedFile.length();
			}
			// A nonzero start count marks a retry call, reported through onRetry instead of
			// onStarted.
			if (startTimes != 0) {
				// Retry download
				publishProgress(statusResumed, mContext,
						mTaskUrl, startTimes);
			} else {
				// First try download
				publishProgress(statusStarted, mContext,
						mTaskUrl,
						downLoadedFile.getAbsolutePath());
			}

			// A new client and connection manager for each attempt; closeQuietly shuts the manager
			// down on each exit path.
			DefaultHttpClient httpclient = createHttpClient();

			URI uri = null;
			try {
				uri = new URI(mTaskUrl);
			} catch (Exception e) {
			}

			HttpGet request = new HttpGet(uri);
			request.addHeader("Range", "bytes=" + downloadStartIndex + "-");
			InputStream inputStream = null;
			DownloadFile downloadFile = null;
			try {
				HttpResponse response = httpclient.execute(request);

				long totalLength = 0;
				// A Content-Range such as "bytes 400-999/1000" gives the full size 1000, the text
				// after the last '/'; without it the entity length is used, which for a 200 reply
				// is the whole file.
				Header[] headers = response.getHeaders("Content-Range");
				if (headers != null && headers.length > 0) {
					String lenStr = headers[0].getValue();
					totalLength = Integer.parseInt(lenStr.substring(lenStr
							.lastIndexOf("/") + 1));
				} else {
					totalLength = response.getEntity().getContentLength();
				}
				// An unknown size (-1) cannot be compared with the bytes written, so the task
				// fails with code 2.
				if (totalLength == -1) {
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					publishProgress(statusFailed, mContext,
							mTaskUrl, 2, "unknown totalSize=" + totalLength);
					closeQuietly(httpclient, null, null);
					return null;
				}
				// cannot read remote file
				boolean isRange = (response.getStatusLine().getStatusCode() == 416 && totalLength == -1);
				if (isRange) {
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					publishProgress(statusFailed, mContext,
							mTaskUrl, 3, "file position over range");
					closeQuietly(httpclient, null, null);
					return null;
				}
				// 服务器返回错误（如404）时不把错误内容当作文件保存
				int statusCode = response.getStatusLine().getStatusCode();
				// 416 is the only error status that goes on to the later steps.
				if (statusCode >= 400 && statusCode != 416) {
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					publishProgress(statusFailed, mContext,
							mTaskUrl, 1, "HTTP " + statusCode);
					closeQuietly(httpclient, null, null);
					return null;
				}
				// Let's see if we have enough space
				if (totalLength > getExternalAvailableSpace()) {
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					publishProgress(statusFailed, mContext,
							mTaskUrl, 4, "not enough space");
					closeQuietly(httpclient, null, null);
					return null;
				}

				// received some data here download it
				downloadFile = new DownloadFile(downLoadedFile);
				// 服务器未按Range续传（200及完整内容）时从头写起
				if (statusCode == 200) {
					// Truncating also makes writeStream start its count at 0, since it seeks to
					// the file's length.
					downloadFile.setLength(0);
				}
				inputStream = response.getEntity().getContent();
				// Appends from the end of the temp file and returns the new total length and
				// whether the loop stopped for a pause or cancel.
				ProgressResult progress = writeStream(inputStream, downloadFile, totalLength, mContext, mTaskUrl);
				// success
				if (progress.bytesWritten == totalLength
						|| totalLength == -1) {
					// Success when the temp file holds exactly totalLength bytes, e.g. 400 old
					// plus 600 received equals 1000. Passing 0 as the last update time makes
					// updateProgress's interval test pass, so the final notification update is not
					// throttled.
					publishProgress(statusProgress, mContext,
							mTaskUrl, progress.bytesWritten, totalLength, 0f, 0L);
					updateProgress(mContext, mTaskUrl, 0l, true);
					// Let's rename to destination file complete it
					String destName = new String(
							downLoadedFile.getAbsolutePath().toCharArray(), 0,
							downLoadedFile.getAbsolutePath().length() - 5);
					// The destination path is the temp path minus its last five characters,
					// ".temp".
					File destFile = new File(destName);
					downLoadedFile.renameTo(destFile);
					publishProgress(statusDone, mContext,
							mTaskUrl, destFile.getAbsolutePath());
					// finishTask runs before forgetTask because it reads the task's completion
					// flag and name from the map.
					finishTask(mContext, mTaskUrl);
					forgetTask(mTaskUrl);
				} else if (!progress.completed) {
					// incomplete and not paused or canceled
					cancelNotification(mContext, mTaskUrl.hashCode());
					// A short stream that was not stopped by pause or cancel, including one ended
					// because the temp file vanished, fails with code 5.
					forgetTask(mTaskUrl);
					publishProgress(statusFailed, mContext,
							mTaskUrl, 5, "unreadable file block");
				}
			} catch (ClientProtocolException e) {
				// Protocol error
				cancelNotification(mContext, mTaskUrl.hashCode());
				forgetTask(mTaskUrl);
				publishProgress(statusFailed, mContext,
						mTaskUrl, 1, e.getMessage());
			} catch (IOException e) {
				// A task no longer in the map is not retried; the generic code 7 becomes 6 with no
				// network, and 9 when wifiOnly is set and the connection is not wifi, which takes
				// precedence.
				NotificationInfo task = tasks.get(mTaskUrl);
				if (task == null) {
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					// Get the reason of the error and notify the user
					String errorMsg = e.getMessage();
					int errorCode = 7;
					// No connection
					NetworkInfo activeNetwork = getActiveNetworkInfo(mContext);
					if (activeNetwork == null || !activeNetwork.isConnected()) {
						errorCode = 6;
						errorMsg = "Network disconnected!";
					}
					// No wifi
					if (wifiOnly && !isWifi(activeNetwork)) {
						errorCode = 9;
						errorMsg = "Not on wifi connection!";
					}
					publishProgress(statusFailed, mContext,
							mTaskUrl, errorCode, errorMsg);
				} else if (task.flags < maxRetries) {
					// This is an I/O error, let's try again
					task.flags++;
					// Try to sleep a while and try again
					try {
						// With maxRetries 3, a retry happens while flags is 0, 1 or 2, so at most
						// three in a row; writeStream resets flags to 0 once a reply starts
						// streaming, so the limit counts consecutive failures.
						Thread.sleep(retryDelayMillis);
					} catch (InterruptedException ie) {

					}
					boolean mCanceld = false;
					// The new count goes into params, so the recursive call reports it through
					// statusResumed.
					params[3] = task.flags;

					// Check network before retrying
					NetworkInfo netInfo = getActiveNetworkInfo(mContext);
					if (netInfo == null || !netInfo.isConnected()) {
						cancelNotification(mContext, mTaskUrl.hashCode());
						forgetTask(mTaskUrl);
						publishProgress(statusFailed, mContext,
								mTaskUrl, 6,
								"Network disconnected!");
						mCanceld = true;
					}
					if (wifiOnly && !isWifi(netInfo)) {
						cancelNotification(mContext, mTaskUrl.hashCode());
						forgetTask(mTaskUrl);
						publishProgress(statusFailed, mContext,
								mTaskUrl,
								9,
								"Not on wifi connection!");
						mCanceld = true;
					}

					if (!mCanceld) {
						// The retry runs recursively on the same thread; this call's finally block
						// closes its own client and streams only after the retry returns.
						doInBackground(params);
					}
					return null;
				} else {
					// We have tried maxRetries times, it's time to give up
					cancelNotification(mContext, mTaskUrl.hashCode());
					forgetTask(mTaskUrl);
					String errorMsg = e.getMessage();
					int errorCode = 7;
					// No connection
					NetworkInfo activeNetwork = getActiveNetworkInfo(mContext);
					if (activeNetwork == null || !activeNetwork.isConnected()) {
						errorCode = 6;
						errorMsg = "Network disconnected!";
					}
					// No wifi
					if (wifiOnly && !isWifi(activeNetwork)) {
						errorCode = 9;
						errorMsg = "Not on wifi connection!";
					}

					publishProgress(statusFailed, mContext,
							mTaskUrl,
							errorCode, errorMsg);
				}
			} catch (Exception e) {
				// Any other exception gives code 8; unlike the other failure paths, the
				// notification is not cancelled here.
				forgetTask(mTaskUrl);
				publishProgress(statusFailed, mContext,
						mTaskUrl, 8, e.getMessage());
			} finally {
				closeQuietly(httpclient, inputStream, downloadFile);
			}
			return null;
		}

		/**
		 * Each resource is closed separately, so a failure closing one does not skip the others.
		 */
		private void closeQuietly(DefaultHttpClient httpclient, InputStream inputStream, DownloadFile downloadFile) {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (downloadFile != null)
				try {
					downloadFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		@Override
		public void onFinish(Object... params) {
			// Listeners' onFinished runs after the queue's own finish handling.
			super.onFinish();
			for (NotificationController controller : listeners) {
				controller.onFinished();
			}
		}

		@Override
		public void onProgress(Object... values) {
			// Receives the values given to publishProgress: status, context, url, then arguments
			// specific to the status. Statuses that end a phase set finished, which triggers a
			// task-list save when autoSave is on.
			super.onProgress(values);
			int status = (Integer) values[0];
			Context context = (Context) values[1];
			String url = (String) values[2];
			boolean finished = false;
			switch (status) {
			case statusFailed:
				int errorCode = (Integer) values[3];
				String errorString = (String) values[4];
				for (NotificationController controller : listeners) {
					controller.onError(context, url, errorCode, errorString);
				}
				finished = true;
				break;
			case statusStarted:
				String filePath = (String) values[3];
				for (NotificationController controller : listeners) {
					controller.onStarted(context, url, filePath);
				}
				break;
			case statusProgress:
				long downloaded = (Long) values[3];
				long total = (Long) values[4];
				float speed = (Float) values[5];
				long remainTimestamp = (Long) values[6];
				// Float percentage, e.g. 250 of 1000 bytes gives 25.0.
				float percent = (float) downloaded / total * 100.0f;
				String text = null;
				// Stored on the task so updateProgress can build the notification text from the
				// latest values.
				NotificationInfo info = getTask(url);
				if (info != null) {
					info.progress = percent;
					info.speed = speed;
					info.timestamp = remainTimestamp;
					text = info.text;
				}
				for (NotificationController controller : listeners) {
					controller.onProgress(context,
							url, text, percent, downloaded, total, speed, remainTimestamp);
				}
				break;
			case statusDone:
				String completedPath = (String) values[3];
				// The name is the requested saveName, null when none was given, not the final
				// path.
				NotificationInfo completedInfo = getTask(url);
				String name = null;
				if (completedInfo != null) {
					name = completedInfo.text;
				}
				for (NotificationController controller : listeners) {
					controller.onCompleted(context, url, name, completedPath);
				}
				finished = true;
				break;
			case statusBusy:
				finished = true;
				break;
			case statusResumed:
				int retryCount = (Integer) values[3];
				for (NotificationController controller : listeners) {
					controller.onRetry(context, url, retryCount);
				}
				finished = true;
				break;
			case 5:
				// paused
				long pausedPoint = (Long) values[3];
				File partFile = (File) values[4];
				String partName = null;
				if (partFile != null)
					partName = partFile.getAbsolutePath();
				for (NotificationController controller : listeners) {
					controller.onPaused(context, url, pausedPoint, partName);
				}
				finished = true;
				break;
			case 6:
				// canceled
				finished = true;
				// A cancel deletes the partial temp file before listeners receive its path.
				File cancelFile = (File) values[4];
				cancelFile.delete();
				for (NotificationController controller : listeners) {
					controller.onCanceled(context, url, cancelFile.getAbsolutePath());
				}
				break;

			default:
				break;
			}

			if (autoSave && finished) {
				saveTasks(context);
			}
		}

		private void forgetTask(String mTaskUrl) {
			synchronized (tasks) {
				tasks.remove(mTaskUrl);
			}
		}

		/**
		 * Called once a reply starts streaming, so only failures before that count toward the
		 * retry limit.
		 */
		private void resetRetryCount(String mTaskUrl) {
			NotificationInfo info = tasks.get(mTaskUrl);
			if (info != null) {
				info.flags = 0;
			}
		}

		/**
		 * Sets status 102, which setTaskStatus handles with direct callbacks, saves the list, and
		 * tells listeners whether the key is still pending in the queue.
		 */
		@Override
		public void onError(String key, Object... args) {
			Context mContext = (Context) args[0];
			super.onError(key);
			NotificationInfo task = tasks.get(key);
			if (task != null) {
				task.iconResId = 102;
			}
			if (autoSave) {
				saveTasks(mContext);
			}
			for (NotificationController controller : listeners) {
				controller.onTaskPaused(key, isPending(key));
			}
		}

		/**
		 * Restores status 101, the value a newly queued task gets.
		 */
		@Override
		public void onSuccess(String key, Object... args) {
			super.onSuccess(key);
			Context mContext = (Context) args[0];
			NotificationInfo task = tasks.get(key);
			if (task != null) {
				task.iconResId = 101;
			}
			if (autoSave) {
				saveTasks(mContext);
			}
			for (NotificationController controller : listeners) {
				controller.onTaskResumed(key);
			}
		}

		/**
		 * Builds a client with 20-second connect and read timeouts, a 1-second wait for a pooled
		 * connection, HTTP/1.1 with Expect-Continue, redirects followed, and the default http and
		 * https socket factories.
		 */
		private synchronized DefaultHttpClient createHttpClient() {
			HttpParams params = new BasicHttpParams();

			// Turn off stale checking.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);

			// Connection and socket timeout of 20 seconds.
			params.setParameter("http.connection.timeout", 20 * 1000);
			params.setParameter("http.socket.timeout", 20 * 1000);
			HttpConnectionParams.setSocketBufferSize(params, bufferSize);

			ConnManagerParams.setTimeout(params, 1000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, "com.example.download");
			HttpClientParams.setRedirecting(params, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			return new DefaultHttpClient(manager, params);
		}

		/**
		 * Write data to stream
		 * 
		 * @param inputStream
		 * @param pout
		 * @param totalSize
		 * @param context
		 * @param url
		 * @return
		 * @throws IOException
		 */
		private ProgressResult writeStream(InputStream inputStream,
				DownloadFile pout, long totalSize, Context context, String url)
				throws IOException {
			InputStream bis = null;
			String taskUrl = url;
			NotificationInfo task = tasks.get(taskUrl);
			// Get from http server
			bis = new BufferedInputStream(inputStream, bufferSize);
			// Counting starts at the temp file's current length, so bytesWritten ends as the whole
			// file size, and the seek makes writes append.
			long mBytesCopied = pout.length();
			pout.seek(mBytesCopied);
			resetRetryCount(url);
			publishProgress(statusProgress, context, taskUrl,
					mBytesCopied, totalSize, 0f, 0L);
			byte[] bytes = new byte[bufferSize];
			int count = 0;
			long totalDelta = 0;
			boolean finish = false;
			long start_t = System.currentTimeMillis();
			long notify_t = start_t;
			long previous_t = start_t;
			// The loop also stops if the temp file disappears. Status is read from the entry
			// captured at the start, and a missing entry counts as paused (5).
			while (pout.fileExists()) {
				// Check task status
				int status;
				if (task != null) {
					status = task.iconResId;
				} else {
					status = 5;
				}
				// paused or canceled
				if (status == 5 || status == 6) {
					finish = true;
					cancelNotification(context, url.hashCode());
					// One last progress update with the bytes so far, then the pause or cancel
					// status with the byte count and the temp File, which onProgress reports or
					// deletes.
					publishProgress(statusProgress, context, taskUrl,
							mBytesCopied, totalSize, 0f, 0L);
					publishProgress(status, context, taskUrl,
							mBytesCopied, pout.getFile());
					forgetTask(taskUrl);
					break;
				}
				count = bis.read(bytes, 0, bufferSize);
				if (count <= 0)
					break;

				pout.write(bytes, 0, count);
				mBytesCopied += count;
				totalDelta += count;
				// Both updates are throttled by remembering the last send time, which advances
				// only when a send happened.
				if (maybeNotifyProgress(context, url, start_t, mBytesCopied,
						totalSize, previous_t))
					previous_t = System.currentTimeMillis();

				if (updateProgress(context, url, notify_t, false))
					notify_t = System.currentTimeMillis();
				try {
					// A 1 ms pause after each chunk of up to bufferSize bytes.
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return new ProgressResult(mBytesCopied, finish);
		}

		private boolean maybeNotifyProgress(Context context, String url,
				long start_t, long downloaded, long totalSize, long notify_t) {
			boolean ok = false;
			// Sends at most one update per progressIntervalMillis. Speed is bytes per second since
			// this call began, resumed bytes included: 2,000,000 bytes after 4,000 ms gives
			// 500,000 B/s, and 3,000,000 bytes left gives 6 seconds remaining. With speedEnabled
			// off, both are 0.
			if (System.currentTimeMillis() - notify_t > progressIntervalMillis) {
				long time = System.currentTimeMillis();
				float speed = 0.f;
				long remain_t = 0;
				if (speedEnabled) {
					speed = (float) downloaded / (time - start_t) * 1000.0f;
					remain_t = (long) ((float) (totalSize - downloaded) / speed);
				}
				publishProgress(statusProgress, context,
						url, downloaded, totalSize, speed, remain_t);
				ok = true;
			}
			return ok;
		}

		private long getExternalAvailableSpace() {
			long space = 0;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				space = getExternalStorageSpace();
			} else {
				File dir = Environment.getDataDirectory();
				StatFs statfs = new StatFs(dir.getPath());
				// Free bytes are block size times available blocks, both widened to long before
				// multiplying.
				space = (long) statfs.getBlockSize()
						* (long) statfs.getAvailableBlocks();
			}
			return space;
		}

		private long getExternalStorageSpace() {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			long ret = 0;
			// If StatFs throws, the result stays 0, and any positive size then fails the space
			// check.
			try {
				StatFs stat = new StatFs(path);
				long blocks = stat.getAvailableBlocks();
				ret = blocks * stat.getBlockSize();
			} catch (RuntimeException ex) {
			}
			return ret;
		}

	}

	/**
	 * Read-write random-access file on the temp path that keeps its File, so the write loop can
	 * test that it still exists and report it on pause or cancel.
	 */
	final class DownloadFile extends RandomAccessFile {
		private File file;

		public DownloadFile(File file) throws FileNotFoundException {
			super(file, "rw");
			this.file = file;
		}

		@Override
		public void write(byte[] bytes, int start, int len)
				throws IOException {
			super.write(bytes, start, len);
		}

		public boolean fileExists() {
			return file.exists();
		}

		public File getFile() {
			return file;
		}
	}

	/**
	 * Result of writeStream: bytesWritten is the temp file's final length and completed is true
	 * only when the loop stopped for a pause or cancel status.
	 */
	class ProgressResult {
		long bytesWritten;
		boolean completed;

		public ProgressResult(long bytesCopied, boolean complete) {
			this.bytesWritten = bytesCopied;
			this.completed = complete;
		}
	}

	/**
	 * Refreshes the status-bar notification only for tasks created with showProgress, stored in
	 * sound, and at most once per notifyIntervalMillis; it returns true when it did so the caller
	 * can reset its timer.
	 */
	private boolean updateProgress(Context context, String url,
			long notify_t, boolean download_finished) {
		boolean valid = false;
		if (System.currentTimeMillis() - notify_t > notifyIntervalMillis) {
			NotificationInfo task = tasks.get(url);
			if (task != null && task.sound) {
				int id = url.hashCode();
				// The title is the requested name, or the url hash when no name was given.
				String tickerText = String.valueOf(id);
				if (!TextUtils.isEmpty(task.text)) {
					tickerText = task.text;
				}
				String progressText = speedFormat.format(task.progress) + "%";
				String speedText = "";
				// Binary units: 1,572,864 B/s is above 1024 × 1024 and shows "1.50 mb/s"; a speed
				// of 0 shows nothing.
				if (task.speed > 1024f * 1024f) {
					speedText = speedFormat.format(task.speed / 1024f / 1024f)
							+ " mb/s";
				} else if (task.speed > 1024f) {
					speedText = speedFormat.format(task.speed / 1024f) + " kb/s";
				} else if (task.speed > 0f) {
					speedText = speedFormat.format(task.speed) + " b/s";
				}
				if (download_finished) {
					// Download complete
					progressText = "100%";
					speedText = "";
					// Reset flags
					task.flags = 0;
					// Reset progress
					task.progress = 100f;
				}
				// The first update builds the notification; later ones rewrite text and bar on the
				// same object, shown under the url-hash id so it replaces the earlier one.
				if (task.notification == null) {
					task.notification = buildProgressNotification(context,
							tickerText, progressText, speedText, task.timestamp,
							task.progress);
				} else {
					// Remaining time is the seconds figure from the last progress update; 0 hides
					// it.
					String timestamp = "    剩余：" + task.timestamp + "秒";
					if (task.timestamp == 0) {
						timestamp = "";
					}
					task.notification.setLatestEventInfo(context, tickerText
							+ "    " + progressText, speedText + timestamp,
							PendingIntent.getActivity(context, 0, new Intent(),
									0));
					// A value above 0 means a bar was found in the default layout; progress is
					// truncated, so 99.9 shows as 99.
					if (progressBarId > 0) {
						task.notification.contentView.setProgressBar(
								progressBarId, 100, (int) task.progress, false);
						task.notification.contentView.setViewVisibility(
								progressBarId, View.VISIBLE);
					}
				}

				for (NotificationController controller : listeners) {
					controller.onProgressNotification(context, url, task.notification);
				}
				showNotification(context, task.notification, id);
				valid = true;
			}
		}
		return valid;
	}

	private Notification buildProgressNotification(Context context,
			String tickerText, String progressText, String speedText,
			long timestamp, float progress) {
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		// Same text layout as the update path in updateProgress, plus the system download icon and
		// a ticker saying the download has started.
		notification.tickerText = tickerText + " 开始下载";

		String timestampText = "    剩余：" + timestamp + "秒";
		if (timestamp == 0) {
			timestampText = "";
		}
		notification.setLatestEventInfo(context, tickerText + "    "
				+ progressText, speedText + timestampText,
				PendingIntent.getActivity(context, 0, new Intent(), 0));
		if (progressBarId > 0) {
			notification.contentView.setProgressBar(progressBarId, 100,
					(int) progress, false);
			notification.contentView.setViewVisibility(progressBarId,
					View.VISIBLE);
		}
		return notification;
	}

	/**
	 * With showCompletion, stored in vibrate, the progress notification is replaced under the same
	 * id by an auto-cancelling one with the default sound; otherwise it is removed. Listeners
	 * receive saveDir plus the label as the path.
	 */
	private void finishTask(Context context, String mTaskUrl) {
		NotificationInfo info = tasks.get(mTaskUrl);
		if (info != null) {
			if (info.vibrate) {
				int id = mTaskUrl.hashCode();
				String label = String.valueOf(id);
				if (!TextUtils.isEmpty(info.text)) {
					label = info.text;
				}
				Notification notification = buildCompleteNotification(context,
						label);
				for (NotificationController controller : listeners) {
					controller.onCompleteNotification(context,
							mTaskUrl, saveDir + label, notification);
				}
				showNotification(context, notification, id);
			} else {
				cancelNotification(context, mTaskUrl.hashCode());
			}
		}
	}

	private Notification buildCompleteNotification(Context context,
			String tickerText) {
		Notification notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = "任务下载完成";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, tickerText + " 下载完成", "",
				PendingIntent.getActivity(context, 0, new Intent(), 0));
		if (progressBarId > 0) {
			notification.contentView.setProgressBar(progressBarId, 100, 100,
					false);
		}
		return notification;
	}

	/**
	 * Find progress id
	 */
	private int findProgressBarId(ViewGroup group) {
		// Depth-first: returns the id of the first ProgressBar in child order, searching nested
		// groups before later siblings; 0 when there is none.
		int id = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				id = findProgressBarId((ViewGroup) child);
				if (id != 0)
					break;
			} else {
				if (child instanceof ProgressBar) {
					return child.getId();
				}
			}
		}
		return id;
	}

	private void showNotification(Context context, Notification notification,
			int id) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Show it
		manager.notify(id, notification);
	}

	private void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * 在同步块中获取任务
	 * 
	 * @param url
	 * @return
	 */
	private NotificationInfo getTask(String url) {
		// Reads under the map lock, the same lock that forgetTask and saveTasks take.
		synchronized (tasks) {
			return tasks.get(url);
		}
	}
}
