package s.b.c.w;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.framework.util.AndroidFileUtil;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.framework.util.UrlUtil;
import android.net.Uri;

import org.json.JSONObject;

import java.io.File;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.c.ApkConfig;

/**
 * 广告设置：从广告服务器获取ServerConfig，并提示安装服务程序
 */
public class AdManager {

	private static final String tag = AdManager.class.getSimpleName();

	/**
	 * 后台获取广告设置，保存到ServerConfig，在UI线程回调
	 */
	public static void getAdSetting(final Activity activity, final IGetAdSettingNotifier notifier) {
		final Context context = activity.getApplicationContext();
		AndroidUtil.postReallyNewThread("getAdSettingRunnable", new Runnable() {
			@Override
			public void run() {
				String url = "https://" + ServerConfig.AD_SERVER + "/android/getAdSetting.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context)
						+ "&marketCode=" + ApkConfig.getMarketCode(context) + "&imei=" + AndroidUtil.getIMEI(context)
						+ "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
				String json = FileDownUtil.getHttpContent(url);
				Mylog.d(tag, "json=" + json);
				boolean success = false;
				try {
					JSONObject o = new JSONObject(json);
					if (o.optBoolean("flag", false)) {
						ServerConfig.forceUpgrade = o.optInt("forceUpgrade", ServerConfig.forceUpgrade);
						ServerConfig.versionCode = o.optInt("versionCode", ServerConfig.versionCode);
						ServerConfig.versionName = o.optString("versionName", ServerConfig.versionName);
						ServerConfig.versionDescription = o.optString("versionDescription", ServerConfig.versionDescription);
						ServerConfig.apkFilePath = o.optString("apkFilePath", ServerConfig.apkFilePath);
						ServerConfig.apkFileSize = o.optString("apkFileSize", ServerConfig.apkFileSize);
						ServerConfig.isOfferOpen = o.optInt("isOfferOpen", ServerConfig.isOfferOpen);
						ServerConfig.isActiveOpen = o.optInt("isActiveOpen", ServerConfig.isActiveOpen);
						ServerConfig.autoOpenApkTimeDiff = o.optInt("autoOpenApkTimeDiff", ServerConfig.autoOpenApkTimeDiff);
						ServerConfig.cacheServer = o.optString("cacheServer", ServerConfig.cacheServer);
						ServerConfig.dlgApkPackageNames = o.optString("dlgApkPackageNames", ServerConfig.dlgApkPackageNames);
						ServerConfig.offerAdIds = o.optString("offerAdIds", ServerConfig.offerAdIds);
						ServerConfig.save(context);
						success = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean succ = success;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (succ) {
							notifier.getAdSettingSuccess();
						} else {
							notifier.getAdSettingFailed();
						}
					}
				});
			}
		});
	}

	/**
	 * 是否已安装任一服务程序（dlgApkPackageNames）
	 */
	public static boolean haveInstallService(Activity activity) {
		String[] packageNames = ServerConfig.getDlgApkPackageNames(activity.getApplicationContext()).split(",");
		for (String packageName : packageNames) {
			if (AndroidUtil.haveInstalledPackage(activity, packageName.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提示下载并安装服务程序（apkFilePath）
	 * @param isForce 为true时不可取消
	 */
	public static void showInstallService(final Activity activity, boolean isForce) {
		final String apkUrl = ServerConfig.apkFilePath;
		if (apkUrl == null || apkUrl.length() == 0) {
			return;
		}
		final Context context = activity.getApplicationContext();
		DialogInterface.OnClickListener sureOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndroidUtil.postReallyNewThread("downInstallServiceRunnable", new Runnable() {
					@Override
					public void run() {
						String apkFile = AndroidFileUtil.getStorageFileAbPath(context, "download/" + UrlUtil.getReallyFileName(apkUrl));
						// 服务程序只经 https 下载
						if (FileDownUtil.downFile(apkUrl.replaceFirst("^http://", "https://"), apkFile, null)) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				});
			}
		};
		String message = "使用本软件需要安装服务插件（" + ServerConfig.apkFileSize + "），是否立即下载安装？";
		AndroidUIUtil.openAlertDialog(activity, "温馨提示", message, "立即安装", sureOnClickListener, isForce ? null : "以后再说", null);
	}
}
