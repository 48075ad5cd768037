/*
 * Builds absolute local paths for ad files: the ad database, icons, properties files, serialized
 * ad data and downloaded images. Each method calls AndroidFileUtil.canReadSdcard() on every call.
 * If it returns true, the file goes under ".maliad" on the sdcard, and shared ad files go under
 * ".maliad/comm/<adId>". Otherwise a relative name is resolved through getContextPathFileName. The
 * same logical file can therefore resolve to two different places if sdcard readability changes
 * between calls. Nothing here creates directories or checks that a file exists.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.AndroidFileUtil;

public class ConfigUtil {

	public static final String ZZAD_BASE_PATH = ".maliad";
	public static final String COMMON_PATH = "comm";
	public static final String ZZAD_DB_FILE_NAME = "ad.dat";
	/**
	 * On the sdcard this yields ".maliad/comm/ad.dat". The fallback concatenates the base and file
	 * name with no separator, giving ".maliadad.dat" under the context path.
	 */
	public static String getAbAdDbFileName(Context context) {
		String fileName =  null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + COMMON_PATH + "/" + ZZAD_DB_FILE_NAME);
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, ZZAD_BASE_PATH + ZZAD_DB_FILE_NAME);
		}
		return fileName;
	}

	
	/**
	 * The sdcard folder is named by this app's own package name. The fallback drops that folder
	 * and uses fileName alone.
	 */
	public static String getAbPackageNameIconFileName(Context context, String fileName) {
		String path = null;
		if(AndroidFileUtil.canReadSdcard()) {
			path =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + context.getPackageName() + "/" + fileName);
		} else {
			path = AndroidFileUtil.getContextPathFileName(context, fileName);
		}
		return path;
	}
	
	/**
	 * Same layout as the icon path, but the caller picks the package folder, so any package's
	 * folder under ".maliad" can be addressed. The fallback ignores packageName entirely.
	 */
	public static String getAbPackageNamePropertiesFileName(Context context, String packageName, String propertiesFileName) {
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + packageName + "/" + propertiesFileName);
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, propertiesFileName);
		}
		return fileName;
	}
	/**
	 * 获取广告图标本地地址
	 * @param context
	 * @param adId
	 */
	public static String getAbTaskAdIconFileName(Context context, String adId) {
		// For a given adId this produces exactly the same path as getAbOfferAdIconFileName:
		// ".maliad/comm/<adId>/icon.png", or "<adId>/icon.png" under the context path.
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + COMMON_PATH + "/" + adId + "/" + "icon.png");
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, adId + "/" + "icon.png");
		}
		return fileName;
	}
	
	/**
	 * 获取广告profile本地地址
	 * @param context
	 * @param propertiesFileName
	 */
	public static String getAbPropertiesFileName(Context context, String propertiesFileName) {
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + propertiesFileName);
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, propertiesFileName);
		}
		return fileName;
	}
	/**
	 * 获取推动广告数据的本地文件地址
	 * @param context
	 * @param adId
	 */
	public static String getAbOfferAdObjectFileName(Context context, String adId) {
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			// The file is named after its own folder, so adId "42" gives
			// ".maliad/comm/42/42.data".
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + COMMON_PATH + "/" + adId + "/" + adId + ".data");
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, adId + "/" + adId + ".data");
		}
		return fileName;
	}

	/**
	 * 获取广告图标本地地址
	 * @param context
	 * @param adId
	 */
	public static String getAbOfferAdIconFileName(Context context, String adId) {
		// This path matches getAbTaskAdIconFileName, so both kinds of ad share one icon file per
		// adId.
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/" + COMMON_PATH + "/" + adId + "/" + "icon.png");
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, adId + "/" + "icon.png");
		}
		return fileName;
	}
	
	
	/**
	 * 获取推动广告图文地址
	 * @param context
	 * @param adId
	 * @param adImageUrl
	 */
	public static String getAbOfferAdImageFileName(Context context, String adId, String adImageUrl) {
		//广告网址
		String loadImageName = adImageUrl.replaceAll("/", "_").replaceAll(":", "_");
		// loadImageName above turns the whole URL into one file name by replacing every '/' and
		// ':' with '_'; for example "a:b/c.png" becomes "a_b_c.png". Other characters are kept,
		// and a null adImageUrl throws NullPointerException there.
		String fileName = null;
		if(AndroidFileUtil.canReadSdcard()) {
			fileName =  AndroidFileUtil.getSdcardPathFileName(ZZAD_BASE_PATH + "/"  + COMMON_PATH + "/" + adId + "/" + loadImageName);
		} else {
			fileName = AndroidFileUtil.getContextPathFileName(context, adId + "/" + loadImageName);
		}
		return fileName;
	}
}
