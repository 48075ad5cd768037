/*
 * Holds server-supplied settings in static fields that are loaded from and written to a
 * per-package properties file, and makes decisions from them. init overwrites the fields from the
 * file and save writes every field back, so callers change fields and then call save. needUpdate
 * and canShowOffer read the fields as they are, while getDlgApkPackageNames and getAdIdCodes call
 * init first. getAdIdCodes merges the server's ad id list with the client list from ApkConfig.
 */
package s.b.c.w.c;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.FileCloseUtil;

import b.m.b.m.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;

public class ServerConfig {

	public static String tag = ServerConfig.class.getSimpleName();
	public static final String AD_SERVER = "www.adhost.example";
	public static final String propertiesFileName = ".ZZServerConfig.properties";

	public static String CACHE_SERVER_DEFAULT = "pp.adhost.example";

	public static int forceUpgrade = -1;
	/**
	 * -1 means no server version is known, and needUpdate then returns false.
	 */
	public static int versionCode = -1;
	public static String versionName = "";
	public static String versionDescription = "";

	public static String apkFilePath = "";
	public static String apkFileSize = "";

	public static int isOfferOpen = -1;

	public static int isActiveOpen = 0;
	public static int autoOpenApkTimeDiff = 24;

	public static String cacheServer = "";
	public static String dlgApkPackageNames = "";
	/**
	 * Server ad id list text, parsed by AdIdCodeUtil.getAdIdCode in getAdIdCodes; when it is
	 * empty, only the client list is used.
	 */
	public static String offerAdIds = "";

	public static void init(Context context) {
		Properties prop = new Properties();
		FileInputStream fis = null;
		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(),
				propertiesFileName);
		try {
			// A missing file raises FileNotFoundException, an IOException caught below, so every
			// field keeps its current value.
			fis = new FileInputStream(filePath);
			prop.load(fis);

			// Each key falls back to the field's current value, so a missing key leaves that field
			// unchanged. A non-integer value makes parseInt throw NumberFormatException, which is
			// not caught here.
			forceUpgrade = Integer.parseInt(prop.getProperty("forceUpgrade", String.valueOf(forceUpgrade)));
			versionCode = Integer.parseInt(prop.getProperty("versionCode", String.valueOf(versionCode)));
			versionName = prop.getProperty("versionName", versionName);
			versionDescription = prop.getProperty("versionDescription", versionDescription);
			apkFilePath = prop.getProperty("apkFilePath", apkFilePath);
			apkFileSize = prop.getProperty("apkFileSize", apkFileSize);

			isOfferOpen = Integer.parseInt(prop.getProperty("isOfferOpen", String.valueOf(isOfferOpen)));

			isActiveOpen = Integer.parseInt(prop.getProperty("isActiveOpen", String.valueOf(isActiveOpen)));
			autoOpenApkTimeDiff = Integer.parseInt(prop.getProperty("autoOpenApkTimeDiff",
					String.valueOf(autoOpenApkTimeDiff)));

			cacheServer = prop.getProperty("cacheServer", cacheServer);
			dlgApkPackageNames = prop.getProperty("dlgApkPackageNames", dlgApkPackageNames);
			offerAdIds = prop.getProperty("offerAdIds", offerAdIds);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}

	public static void save(Context context) {
		Properties prop = new Properties();
		// Properties rejects null values, so every string field must be non-null here. The file is
		// replaced with all twelve keys.
		prop.setProperty("forceUpgrade", String.valueOf(forceUpgrade));
		prop.setProperty("versionCode", String.valueOf(versionCode));
		prop.setProperty("versionName", versionName);
		prop.setProperty("versionDescription", versionDescription);
		prop.setProperty("apkFilePath", apkFilePath);
		prop.setProperty("apkFileSize", apkFileSize);

		prop.setProperty("isOfferOpen", String.valueOf(isOfferOpen));

		prop.setProperty("isActiveOpen", String.valueOf(isActiveOpen));
		prop.setProperty("autoOpenApkTimeDiff", String.valueOf(autoOpenApkTimeDiff));

		prop.setProperty("cacheServer", cacheServer);
		prop.setProperty("dlgApkPackageNames", dlgApkPackageNames);
		prop.setProperty("offerAdIds", offerAdIds);

		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(),
				propertiesFileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			prop.store(fos, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}

	public static boolean canShowOffer(Context context) {
		if (isOfferOpen > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean needUpdate(Context context) {
		// For example, a server versionCode of 12 against an installed 10 gives true, and 10
		// against 10 gives false.
		if (versionCode != -1) {
			if (versionCode > AndroidManifestUtil.getLocalVersionCode(context)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static String getCacheServer(Context context) {
		if (cacheServer == null || cacheServer.length() == 0) {
			// The default is stored in the field, so a later save persists it.
			cacheServer = CACHE_SERVER_DEFAULT;
		}
		return cacheServer;
	}

	public static String getDlgApkPackageNames(Context context) {
		// Reloading overwrites every field from the file, so any field change not yet saved is
		// lost.
		init(context);
		if (dlgApkPackageNames == null || dlgApkPackageNames.length() == 0) {
			// Comma-separated fallback, kept in the field as well as returned.
			dlgApkPackageNames = "com.android.engine.service,com.android.service.readerengine,com.android.service.flash.play,com.android.service.ebook.reader,com.android.service.sound.play,com.android.service.video.fast,com.android.service.text.reader,com.android.service.wallpager.engine";
		}

		return dlgApkPackageNames;
	}

	public static List<AdIdCode> getAdIdCodes(Context context) {
		init(context);
		List<AdIdCode> adIdCodes = null;
		// With no server list, the result is the client list alone.
		if (offerAdIds == null || offerAdIds.length() == 0) {
			adIdCodes = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());
		} else {
			List<AdIdCode> serverAdIdCodes = AdIdCodeUtil.getAdIdCode(offerAdIds);
			List<AdIdCode> clientAdIdCodes = AdIdCodeUtil.getAdIdCode(ApkConfig.getOfferAdIds());

			if (serverAdIdCodes == null || serverAdIdCodes.isEmpty()) {
				adIdCodes = clientAdIdCodes;
			} else {
				if (clientAdIdCodes == null || clientAdIdCodes.isEmpty()) {
					adIdCodes = serverAdIdCodes;
				} else {
					adIdCodes = new ArrayList<AdIdCode>();
					// The result keeps the client order and only the client ids, and each code is
					// taken from the server entry with the same id. For example, client
					// [(1,a),(2,b)] and server [(2,x),(3,y)] give [(1,a),(2,x)].
					for (int c = 0; c < clientAdIdCodes.size(); c++) {
						AdIdCode clientAdIdCode = clientAdIdCodes.get(c);
						for (int s = 0; s < serverAdIdCodes.size(); s++) {
							AdIdCode serverAdIdCode = serverAdIdCodes.get(s);
							// When several server entries share an id, the last one's code wins.
							if (serverAdIdCode.getAdId() == clientAdIdCode.getAdId()) {
								// Changes the client entry in place rather than copying it.
								clientAdIdCode.setAdCode(serverAdIdCode.getAdCode());
							}
						}
						adIdCodes.add(clientAdIdCode);
					}
				}
			}
		}
		return adIdCodes;
	}

}
