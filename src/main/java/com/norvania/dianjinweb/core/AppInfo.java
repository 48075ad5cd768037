package com.norvania.dianjinweb.core;

import java.io.Serializable;

/**
 * 积分墙应用信息，同时作为下载任务保存（可序列化）
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int appId;
	public String packageName;
	public String name;
	public String downloadUrl;
	public String iconUrl;
	public String filePath;
	public String localVersion;
	public int localVersionCode;
	public int percentage;
	public int errorCode;
	public long appSize;
	public long completedCount;
	public long remainTime;
	public long awardCount;
	public float speed;
	public DownloadState state = DownloadState.DISPLAY;

	/**
	 * 下载保存的文件名
	 */
	public String makeFileName() {
		return (packageName != null ? packageName : String.valueOf(downloadUrl.hashCode())) + ".apk";
	}
}
