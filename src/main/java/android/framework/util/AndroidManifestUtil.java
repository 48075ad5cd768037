/*
 * Reads app identity values from PackageManager: a short name taken from the package name, version
 * code and name cached in static fields, and meta-data from the manifest's application element.
 * The two version getters fill both fields from one PackageInfo lookup, so whichever runs first
 * also caches the other. The meta-data readers return the given default when the key is absent or
 * the lookup fails.
 */
package android.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * AndroidManifest.xml常用值，应用版本等
 */
public class AndroidManifestUtil {

	private static final String tag = "AndroidManifestUtil";

	protected static String appNameEn = null;

	/**
	 * @Description: 获取app英文名称
	 * @return String appNameEn
	 */
	public static String getAppNameEn(Context context) {
		// For the package "a.b.c" the split gives three parts and arrs[length - 2] is "b"; with
		// two or fewer parts the field stays null and each call splits again.
		if(StringUtil.isBlank(appNameEn)) {
			String str = context.getPackageName();
			String[] arrs = str.split("\\.");
			if(arrs != null && arrs.length > 2) {
				appNameEn = arrs[arrs.length - 2];
			}
		}
		return appNameEn;
	}

	/**
	 * -1 marks not loaded; any value below 1, including one left by a failed lookup, triggers
	 * another lookup.
	 */
	protected static int localVersionCode = -1; // 内部版本号

	/**
	 * @Description: 获取程序versionCode
	 * @return int localVersionCode
	 */
	public static int getLocalVersionCode(Context context) {
		if(localVersionCode < 1) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				localVersionCode = packageInfo.versionCode;
				// Also fills the version name, so a later getLocalVersionName needs no lookup.
				localVersionName = packageInfo.versionName;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return localVersionCode;
	}

	protected static String localVersionName = null; // 外部版本号

	/**
	 * @Description: 获取程序versionName
	 * @return String localVersionName
	 */
	public static String getLocalVersionName(Context context) {
		// A blank or missing name triggers a lookup, which also refreshes the version code.
		if(StringUtil.isBlank(localVersionName)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				localVersionCode = packageInfo.versionCode;
				localVersionName = packageInfo.versionName;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return localVersionName;
	}

	/**
	 * 获取AndroidManifest.xml中的 字符串常量 包括字符串类型、数组类型等
	 * @param context
	 * @param key 键
	 * @param dvalue 默认值
	 * @return
	 */
	public static String getManifestString(Context context, String key, String dvalue){
		String result = dvalue;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares none; the resulting exception is
			// caught and dvalue is returned.
			Object obj = applicationInfo.metaData.get(key);
			if(obj != null){
				result = obj.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取AndroidManifest.xml中的 int常量
	 * @param context
	 * @param key 键
	 * @param dvalue 默认值
	 * @return
	 */
	public static Integer getManifestInt(Context context, String key, Integer dvalue){
		Integer result = dvalue;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object obj = applicationInfo.metaData.get(key);
			if(obj != null){
				// Parses the value's text, so meta-data 5 gives "5" and then 5; text that is not a
				// number throws, is caught, and dvalue is returned.
				result = new Integer(obj.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
