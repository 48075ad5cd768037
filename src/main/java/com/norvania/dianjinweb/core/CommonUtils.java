/*
 * Static, stateless helpers. They compare a version code, trigger APK installation, launch another
 * app, and format byte sizes, speeds and durations as short display strings. They also parse
 * "#RRGGBB" colours and check which activity or app is in front. The foreground checks read the
 * first entry of ActivityManager.getRunningTasks as the current top task.
 */
package com.norvania.dianjinweb.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils {

	/**
	 * vLower is parsed as an int, so isVersionLower(3, "5") is true and isVersionLower(5, "5") is
	 * false. A null or non-numeric string gives false instead of throwing.
	 */
	public static boolean isVersionLower(int vSrc, String vLower) {
		try {
			int i = Integer.parseInt(vLower);
			return vSrc < i ? true : false;
		} catch (Exception e) {
			return false;
		}
	}

	public static void makeExecutableAndInstall(Context context,
			final String apkPath) {
		// The task runs this command and then opens the installer for the same path.
		String command = "chmod 755 " + apkPath;
		ApkInstallTask task = new ApkInstallTask(command, apkPath, context);
		task.execute();
	}

	public static void launchApp(Context context, String packageName)
			throws Exception {
		PackageManager packageManager = context.getPackageManager();
		// getLaunchIntentForPackage returns null when the package has no launch activity or isn't
		// installed, so the next line then throws NullPointerException to the caller.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Units step by 1024. 5,242,880 bytes gives "5.00M". 1536 gives "1K" because the K branch uses
	 * integer division. 512 gives "512B".
	 */
	public static String formatSize(long size) {
		if (size / 1048576 > 0) {
			float tmpSize = (float) size / 1048576;
			DecimalFormat df = new DecimalFormat("#0.00");
			return df.format(tmpSize) + "M";
		} else if (size / 1024 > 0) {
			return (size / 1024) + "K";
		} else {
			return size + "B";
		}
	}

	/**
	 * Thresholds are strict: exactly 1024 gives "1024.00B/S" and 2048 gives "2.00K/S". Zero or
	 * negative speed yields an empty string.
	 */
	public static String formatSpeed(float speed) {
		DecimalFormat df = new DecimalFormat("#0.00");

		if (speed > 1048576.0f) {
			return df.format(speed / 1024 / 1024) + "M/S";
		} else if (speed > 1024) {
			return df.format(speed / 1024) + "K/S";
		} else {
			if (speed > 0) {
				return df.format(speed) + "B/S";
			} else {
				return "";
			}
		}
	}

	/**
	 * The value is truncated to the largest unit strictly exceeded, with hour, minute and second
	 * suffixes. 7200 gives 2 hours, 3600 gives 60 minutes, 90 gives 1 minute, 45 gives 45 seconds,
	 * and 0 or less gives zero seconds.
	 */
	public static String formatDuration(long second) {
		if (second > 3600) {
			return String.valueOf((int) (second / 3600)) + "小时";
		} else if (second > 60) {
			return String.valueOf((int) (second / 60)) + "分钟";
		} else if (second > 0) {
			return String.valueOf((int) second) + "秒";
		} else {
			return "0秒";
		}
	}

	/**
	 * Only "#" plus six hex digits is accepted, and "#FF8000" gives Color.rgb(255, 128, 0). A null
	 * rgb throws NullPointerException. Non-hex digits throw NumberFormatException, which is a
	 * subclass of IllegalArgumentException.
	 */
	public static int parseHexColor(String rgb) throws IllegalArgumentException {
		if (!rgb.startsWith("#") || rgb.length() != 7) {
			throw new IllegalArgumentException("RGB Argument Illegal!");
		}
		Integer r = Integer.parseInt(rgb.substring(1, 3), 16);
		Integer g = Integer.parseInt(rgb.substring(3, 5), 16);
		Integer b = Integer.parseInt(rgb.substring(5, 7), 16);
		if (r == null || g == null || b == null) {
			throw new IllegalArgumentException("RGB Argument Illegal!");
		}
		return Color.rgb(r, g, b);
	}

	public static boolean isTopActivity(Context context, String clsName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
				.getRunningTasks(Integer.MAX_VALUE);
		// All tasks are requested, but only index 0, the most recent task, is read.
		if (!runningTaskInfo.isEmpty()) {
			ComponentName cn = runningTaskInfo.get(0).topActivity;
			return TextUtils.equals(cn.getClassName(), clsName);
		}
		return false;
	}

	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
		// True when the front task's top activity belongs to this app's package, whichever
		// activity that is.
		if (null != list && !list.isEmpty()) {
			String pkg = list.get(0).topActivity.getPackageName();
			return pkg.equals(context.getPackageName());
		}
		return false;
	}

	public static boolean isTopActivityIn(Context context, String[] clsNames) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
				.getRunningTasks(Integer.MAX_VALUE);
		if (!runningTaskInfo.isEmpty()) {
			ComponentName cn = runningTaskInfo.get(0).topActivity;
			String curActivityName = cn.getClassName();
			// Matching is exact and case-sensitive on the fully qualified class name, and an empty
			// array always gives false.
			for (String des : clsNames) {
				if (des.equals(curActivityName)) {
					return true;
				}
			}
		}
		return false;
	}
}
