/*
 * Reports ad and score events to a remote ad server with HTTP GET requests. Each public method
 * builds a query URL from event values plus device and app identifiers such as the IMEI, then runs
 * the request through AndroidUtil.postReallyNewThread, so every call returns at once. Only
 * getPoints and spendScoreToMaliServer read the reply: they parse JSON and, when "flag" is true,
 * hand "totalScore" to a MaliWapsNotifier, otherwise they report failure. The event reporters call
 * MaliWapsConfig.init before reading MaliWapsConfig.marketCode. The add and spend calls read
 * marketCode without init, so they rely on an earlier init.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsoleUtil {
	private static final String tag = ConsoleUtil.class.getSimpleName();
	/**
	 * getPoints reports this message on every failure path, whether the request failed or the
	 * reply was malformed.
	 */
	private static String ERROR_NOTCONNECTED_OR_TIMEOUT = "网络不通或访问超时";
	private static String ERROR_NOTCONNECTED_OR_AMOUNT_NOT_ENOUGH = "网络不通或余额不足";
	
	
	/**
	 * This call takes adCode and marketCode from the caller, not from the manifest or the config.
	 * The notifier is invoked on the worker thread without a null check, so it must be non-null.
	 */
	public static void getPoints(final Context context, final MaliWapsNotifier maliNotifier, final int adId, final String adCode, final String marketCode) {
		AndroidUtil.postReallyNewThread("getScoreFromMaliServerRunnable", new Runnable() {
			@Override
			public void run() {
				String url = "http://www.adserver.example/android/mali/getAppOfferScore.do?appNameEn=" + adCode + "&marketCode=" + marketCode + "&imei=" +  AndroidUtil.getIMEI(context);
				Mylog.d(tag, "url=" + url);
				String adjson = FileDownUtil.getHttpContent(url);
				 
				Mylog.d(tag, "adjson" + adjson);
				// A null or empty body skips parsing and falls through to the failure callback
				// below.
				if(null != adjson && adjson.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(adjson);
						// A missing or non-boolean "flag" counts as false and leads to failure; a
						// missing "totalScore" on success is reported as 0.
						boolean flag = jsonObject.optBoolean("flag", false);
						if(flag) {
							int totalScore = jsonObject.optInt("totalScore", 0);
							maliNotifier.getAdPointsSuccess(totalScore);
							// Returning here keeps the failure callback from also firing after a
							// success.
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				maliNotifier.getAdPointsFailed(ERROR_NOTCONNECTED_OR_TIMEOUT);
			}
		});
	}
	
	/**
	 * 统计添加的积分
	 */
	public static void addScoreToMaliServer(final Context context, final int addScore, final int adId, final String adCode) {
		
		// Fire-and-forget: the reply is ignored and no callback exists, so the caller never learns
		// whether the score was recorded.
		AndroidUtil.postReallyNewThread("addScoreToMaliServerRunnable", new Runnable() {
			@Override
			public void run() {
				String url = "http://www.adserver.example/android/mali/addAppOfferScore.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) 
				+ "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + "&score=" + addScore + "&adId=" + adId + "&adCode=" + adCode;
				FileDownUtil.getHttpContent(url);
			}
		});
	}

	/**
	 * 消费添加的积分
	 */
	public static void spendScoreToMaliServer(final Context context, final MaliWapsNotifier maliNotifier, final int spendScore) {
		
		// Unlike getPoints, a null notifier is allowed here; the request is still sent and only
		// the callbacks are skipped.
		AndroidUtil.postReallyNewThread("spendScoreToMaliServerRunnable", new Runnable() {
			@Override
			public void run() {
				String url = "http://www.adserver.example/android/mali/spendAppOfferScore.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) 
				+ "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + "&score=" + spendScore;
				Mylog.d(tag, "url=" + url);
				String adjson = FileDownUtil.getHttpContent(url);
				Mylog.d(tag, "adjson" + adjson);
				if(null != adjson && adjson.length() > 0) {
					try {
						JSONObject jsonObject = new JSONObject(adjson);
						boolean flag = jsonObject.optBoolean("flag", false);
						if(flag) {
							int totalScore = jsonObject.optInt("totalScore", 0);
							if(null != maliNotifier) {
								// Receives both the amount spent and the server's new total, e.g.
								// spend 10 with a reply totalScore of 90 gives (10, 90).
								maliNotifier.spendAdPointsSuccess(spendScore, totalScore);
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(null != maliNotifier) {
					maliNotifier.spendAdPointsFailed("网络不通或系统错误");
				}
			}
		});
	}

	/**
	 * 推广墙试玩
	 */
	public static void appOfferOpenOfferTip(final Context context) {
		
		// This method and the two after it share one shape: initialize the config, send app name,
		// market code, IMEI and versionCode, and ignore the reply.
		AndroidUtil.postReallyNewThread("appOfferOpenOfferTipRunnable", new Runnable() {
			@Override
			public void run() {
				// init runs on the worker thread just before marketCode is read, so the value is
				// set even if the caller never initialized the config.
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/appOfferOpenOfferTip.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) 
				+ "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	
	/**
	 * 推广墙激活
	 */
	public static void appOfferOpenActive(final Context context) {
		
		AndroidUtil.postReallyNewThread("appOfferOpenActiveRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/appOfferOpenActive.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) 
				+ "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	

	/**
	 * 推广墙激活成功
	 */
	public static void appOfferOpenActiveSucc(final Context context) {
		
		AndroidUtil.postReallyNewThread("appOfferOpenActiveSuccRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/appOfferOpenActiveSucc.do?appNameEn=" + AndroidManifestUtil.getAppNameEn(context) 
				+ "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	


	/**
	 * 开始下载
	 */
	public static void adDownBegin(final Context context, final String adPackageName) {
		
		// adDownBegin, adDownEnd, adInstallEnd and adActiveApk differ only in endpoint. Each adds
		// the ad's packageName and Build.VERSION.SDK, which is the API level as a string.
		AndroidUtil.postReallyNewThread("adDownBeginRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/adDownBegin.do?packageName=" + adPackageName + "&appNameEn=" 
				+ AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) 
				+ "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context)+ "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
		});
	}

	/**
	 * 下载完成
	 */
	public static void adDownEnd(final Context context, final String adPackageName) {
		
		AndroidUtil.postReallyNewThread("adDownEndRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/adDownEnd.do?packageName=" + adPackageName + "&appNameEn=" 
				+ AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) 
				+ "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context)+ "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	
	/**
	 * 安装完成
	 */
	public static void adInstallEnd(final Context context, final String adPackageName) {
		
		AndroidUtil.postReallyNewThread("adInstallEndRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/adInstallEnd.do?packageName=" + adPackageName + "&appNameEn=" 
				+ AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) + 
				"&versionCode="+ AndroidManifestUtil.getLocalVersionCode(context) + "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	
	/**
	 * 激活完成
	 */
	public static void adActiveApk(final Context context, final String adPackageName) {
		
		AndroidUtil.postReallyNewThread("adActiveApkRunnable", new Runnable() {
			@Override
			public void run() {
				MaliWapsConfig.init(context);
				String url = "http://www.adserver.example/android/adActiveApk.do?packageName=" + adPackageName + "&appNameEn=" 
				+ AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliWapsConfig.marketCode + "&imei=" + AndroidUtil.getIMEI(context) 
				+ "&versionCode="+ AndroidManifestUtil.getLocalVersionCode(context)+ "&sdk=" + Build.VERSION.SDK;
				FileDownUtil.getHttpContent(url);
			}
		});
	}
	
	
	
}
