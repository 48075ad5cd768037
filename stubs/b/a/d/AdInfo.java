// Stand-in for the Waps ad SDK (b.a.d.AdInfo), which cannot be had: one ad of the list that
// AppConnect.initAdInfo loads from the ad-server stand-in. Only the members the app calls.
package b.a.d;

import android.graphics.Bitmap;

public class AdInfo {
	String adId;
	String adName;
	String adPackage;
	String adText;
	String description;
	Bitmap adIcon;
	String version;
	String provider;
	String filesize;
	String action;
	String[] imageUrls;
	String apkUrl;

	public String getAdId() {
		return adId;
	}

	public String getAdName() {
		return adName;
	}

	public String getAdPackage() {
		return adPackage;
	}

	public String getAdText() {
		return adText;
	}

	public String getDescription() {
		return description;
	}

	/** 图标,没有取到时为null. */
	public Bitmap getAdIcon() {
		return adIcon;
	}

	public String getVersion() {
		return version;
	}

	public String getProvider() {
		return provider;
	}

	/** 文件大小,单位MB(十进制). */
	public String getFilesize() {
		return filesize;
	}

	public String getAction() {
		return action;
	}

	public String[] getImageUrls() {
		return imageUrls;
	}
}
