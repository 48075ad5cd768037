// Stand-in for the Waps ad SDK (b.a.d.AppConnect), which cannot be had. Only the members the app calls:
// it loads its ad list from the ad-server stand-in (GET http://www.offers.example/waps/getAdList.do),
// and downloads an ad's APK to <sdcard>/download/<adName>.apk, then starts the installer.
package b.a.d;

import android.content.Context;
import android.content.Intent;
import android.framework.util.AndroidFileUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConnect {
	private static final String tag = "AppConnect";
	static final String AD_LIST_URL = "http://www.offers.example/waps/getAdList.do";
	private static AppConnect instance;
	private String appKey;
	private String channel;
	volatile List<AdInfo> adInfoList = new ArrayList<AdInfo>();

	private AppConnect(String appKey, String channel) {
		this.appKey = appKey == null ? "" : appKey;
		this.channel = channel == null ? "" : channel;
	}

	public static synchronized AppConnect getInstance(String appKey, String channel, Context context) {
		if (instance == null) {
			instance = new AppConnect(appKey, channel);
		}
		return instance;
	}

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect("", "");
		}
		return instance;
	}

	/** 在后台加载广告列表(含图标). */
	public void initAdInfo() {
		new Thread("wapsInitAdInfo") {
			@Override
			public void run() {
				try {
					String json = FileDownUtil.getHttpContent(AD_LIST_URL + "?appKey=" + URLEncoder.encode(appKey, "UTF-8")
							+ "&channel=" + URLEncoder.encode(channel, "UTF-8"));
					JSONObject jsonObject = new JSONObject(json);
					if (!jsonObject.optBoolean("flag", false)) {
						return;
					}
					JSONArray ads = jsonObject.getJSONArray("ads");
					List<AdInfo> list = new ArrayList<AdInfo>();
					for (int i = 0; i < ads.length(); i++) {
						JSONObject ad = ads.getJSONObject(i);
						AdInfo adInfo = new AdInfo();
						adInfo.adId = ad.getString("adId");
						adInfo.adName = ad.getString("adName");
						adInfo.adPackage = ad.getString("adPackage");
						adInfo.adText = ad.optString("adText", "");
						adInfo.description = ad.optString("description", "");
						adInfo.version = ad.optString("version", "");
						adInfo.provider = ad.optString("provider", "");
						adInfo.filesize = ad.optString("filesize", "0");
						adInfo.action = ad.optString("action", "");
						adInfo.apkUrl = ad.getString("apkUrl");
						JSONArray imageUrls = ad.optJSONArray("imageUrls");
						adInfo.imageUrls = new String[imageUrls == null ? 0 : imageUrls.length()];
						for (int j = 0; j < adInfo.imageUrls.length; j++) {
							adInfo.imageUrls[j] = imageUrls.getString(j);
						}
						byte[] icon = readBytes(ad.optString("iconUrl", ""));
						if (icon != null) {
							adInfo.adIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
						}
						list.add(adInfo);
					}
					adInfoList = list;
				} catch (Exception e) {
					Mylog.d(tag, "initAdInfo----" + e.toString());
				}
			}
		}.start();
	}

	/** 下载广告的APK到 sd卡/download/广告名.apk,完成后打开安装界面;未知的adId不做任何事. */
	public void downloadAd(final Context context, String adId) {
		AdInfo found = null;
		for (AdInfo adInfo : adInfoList) {
			if (adInfo.adId.equals(adId)) {
				found = adInfo;
			}
		}
		if (found == null) {
			return;
		}
		final AdInfo adInfo = found;
		new Thread("wapsDownloadAd") {
			@Override
			public void run() {
				String fileName = AndroidFileUtil.getSdcardPathFileName("download/" + adInfo.adName + ".apk");
				if (FileDownUtil.downFile(adInfo.apkUrl, fileName, null)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}
		}.start();
	}

	private static byte[] readBytes(String url) {
		if (url.length() == 0) {
			return null;
		}
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
