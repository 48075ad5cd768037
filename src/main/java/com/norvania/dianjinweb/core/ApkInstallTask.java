/*
 * Runs a shell command on a background task and then opens the system package installer for an APK
 * file. The command, path and context are fixed at construction. doInBackground runs the command,
 * and onResult builds and starts the view intent.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class ApkInstallTask extends TaskQueue {

	private final String command;
	private final String apkPath;
	private final Context context;

	ApkInstallTask(final String command, final String apkPath,
			final Context context) {
		this.command = command;
		this.apkPath = apkPath;
		this.context = context;
	}

	@Override
	public Object doInBackground(final Object... params) {
		try {
			// Only run the chmod when external storage is not mounted.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			} else {
				Runtime runtime = Runtime.getRuntime();
				// exec starts the process and returns without waiting for it to finish, and any
				// exception is swallowed.
				runtime.exec(command);
			}
		} catch (Exception e) {
		}
		// onResult ignores this null result and launches the installer whether or not the command
		// ran.
		return null;
	}

	@Override
	public void onResult(final Object result, final String taskType) {
		Intent i = new Intent();
		// NEW_TASK is required when the context is not an activity, for example an application or
		// service context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_FROM_BACKGROUND);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(this.apkPath)),
				"application/vnd.android.package-archive");
		this.context.startActivity(i);
	}
}
