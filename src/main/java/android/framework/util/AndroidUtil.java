/*
 * Device and environment helpers: a thread that runs one task and ends, network checks, a device
 * identifier with fallbacks, and an installed-package check. getIMEI tries telephony values first,
 * then the Wi-Fi MAC address, then an id built by generatorApkUserId. Each lookup that can throw
 * is caught and leads to the next fallback or a false result.
 */
package android.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * android其他工具类
 * @ClassName: AndroidUtil
 */
public class AndroidUtil {
	
	private static final String tag = "AndroidUtil";
	
	private static final String VIRTUAL_IMEI = "virtual";
	
	/**
	 * 真实新开线程
	 * @param threadName
	 * @param runnable
	 */
	public static void postReallyNewThread(final String threadName, final Runnable runnable) {
		// The runnable and the quit task are posted to the same queue and run in order, so the
		// thread quits only after the runnable returns.
		final HandlerThread handlerThread = new HandlerThread(threadName);
		handlerThread.start();
		handlerThread.getLooper();
		final Handler handler = new Handler( handlerThread.getLooper());
		handler.post(runnable);
		handler.post(new Runnable() { // 任务执行完后退出线程
			public void run() {
				handlerThread.quit();
			}
		});
	}
	
	/**
	 * @Description: 系统是否联网
	 * @return boolean
	 */
	public static boolean isConnectInternet(Context context){
		ConnectivityManager conManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null and so false; otherwise the result is availability, not a
		// confirmed connection.
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if(networkInfo != null){
			return networkInfo.isAvailable();
		}else{
			return false;
		}
	}
	
	/**
	 * @Description: 是否联Wifi
	 * @return boolean
	 */
	public static boolean isConnectWifi(Context context){
		ConnectivityManager conManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when the Wi-Fi network reports itself connected; mobile data does not count.
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo != null && networkInfo.isConnected()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Tries the device id, then the line number; a blank value or an exception moves on to the MAC
	 * address.
	 */
	public static String getIMEI(Context context){
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 取出IMEI
			if (tm != null) {
				String imei = tm.getDeviceId();
				if (StringUtil.isNotBlank(imei)) {
					return imei;
				} else {
					imei = tm.getLine1Number();
					if (StringUtil.isNotBlank(imei)) {
						return imei;
					}
				}
			}
		} catch (Exception e) {
			Mylog.d(tag, "获取不到手机信息.");
		}
		/*
		 * 如果用户设备(如手机)没有IMEI值，可尝试使用(无线局域网)WLAN的 MAC 地址作为唯一的识别码
		 */
		String mac_address = ""; // 取出mac地址
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Colons are stripped and "mac" is prefixed, so 01:02:03:04:05:06 becomes
			// "mac010203040506"; a null address throws and falls back to generatorApkUserId.
			mac_address = "mac" + wifiInfo.getMacAddress().replaceAll(":", "");
			return mac_address;
		} catch (Exception e) {
			Mylog.d(tag, "获取不到网卡mac地址.");
			mac_address = generatorApkUserId(context);
		}
		return mac_address;
	}
	
	/**
	 * 产生guid，由ip、时间和随机数组成
	 * 
	 * @param context
	 * @return
	 */
	public static String generatorApkUserId(Context context) {
		// Stays "virtualIp" unless Wi-Fi is enabled, in which case the IP's int value is written
		// in decimal.
		String ipString = VIRTUAL_IMEI + "Ip";
		WifiManager mWifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(mWifi != null && mWifi.isWifiEnabled() && mWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLED){
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			ipString = String.valueOf(wifiInfo.getIpAddress());
		}
		String formatDateString = "yyyyMMddHHmmss"; // 时间
		SimpleDateFormat formatter = new SimpleDateFormat(formatDateString);
		String strDate = formatter.format(new Date());
		// Math.random is in [0, 1), so r is 0 to 999 and the result reads ip-yyyyMMddHHmmss-r.
		int r = (int) (Math.random() * 1000);
		// 拿不到ip时使用"virtualIp"代替
		return ipString + "-" + strDate + "-" + r;
	}
	
	/**
	 * 获取其它应用是否已安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean haveInstalledPackage(Context context, String packageName){
		boolean result = false;
		try {
			// A package that is not installed makes getPackageInfo throw, which is caught, leaving
			// false.
			PackageInfo p = context.getPackageManager().getPackageInfo(packageName, 0);
			if(p != null){
				result = true;
			}
		} catch (Exception e) {
			// 未安装
		}
		return result;
	}
	
	/**
	 * 获取其它应用是否已安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean packageInstalled(Context context, String packageName){
		// Same result as haveInstalledPackage.
		return haveInstalledPackage(context, packageName);
	}
	
}
