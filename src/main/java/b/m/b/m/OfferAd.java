/*
 * Serializable holder for one offer-wall ad. MaliWapsConfig fills it either from the server JSON
 * (adType 100) or from a WUtil AdInfo (adType 1). It has no logic beyond getters and setters, and
 * each field keeps the source value unchanged apart from the conversions MaliWapsConfig applies
 * before calling the setters.
 */
package b.m.b.m;

import java.io.Serializable;

public class OfferAd implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes earlier serialized
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 7151091428473815912L;
    private String adId;
    /**
     * Taken from the optional "ao" key; stays 0 when the key is missing and for AdInfo-derived
     * ads.
     */
    private int autoOpen;// 自动打开
    /**
     * Set only for server ads, from "bu"; null for AdInfo-derived ads.
     */
    private String baseUrl;// 广告bu，如果没有为厂商apk
    private int adType;// 广告类型 = 100 (厂商) 或 1 (Waps)
    private String packageName;// 广告包名
    private String title;// 广告名称
    private String introduce;// 广告简介
    private String description;// 广告详情
    /**
     * For AdInfo-derived ads, a local path from ConfigUtil; for server ads, the "ifn" text as
     * received.
     */
    private String iconFileName;// icon文件名
    /**
     * From "sc" for server ads; 50 for AdInfo-derived ads.
     */
    private int score;// 积分.
    private String apkVersion;// App版本
    private String provider;// 厂商
    /**
     * Filled only from the server's "afn"; null for AdInfo-derived ads.
     */
    private String apkFileName;// 广告文件名包含后缀
    /**
     * For AdInfo-derived ads, the AdInfo size text times 1,000,000, truncated to an int; for
     * server ads, the "afs" value.
     */
    private int apkFileSize;// Apk文件大小.
    /**
     * Set only from the server's "ar"; null for AdInfo-derived ads.
     */
    private String apkReferer;// Apk的下载地址

    private String action;//广告行为类型
    public OfferAd() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public int getApkFileSize() {
        return apkFileSize;
    }

    public void setApkFileSize(int apkFileSize) {
        this.apkFileSize = apkFileSize;
    }

    public String getApkReferer() {
        return apkReferer;
    }

    public void setApkReferer(String apkReferer) {
        this.apkReferer = apkReferer;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * For AdInfo-derived ads, image URLs each followed by a comma; for server ads, the raw "ifns"
	 * text.
	 */
	private String imageFileNames;

	public String getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(String imageFileNames) {
		this.imageFileNames = imageFileNames;
	}

	public int getAutoOpen() {
		return autoOpen;
	}

	public void setAutoOpen(int autoOpen) {
		this.autoOpen = autoOpen;
	}

	/**
	 * Neither MaliWapsConfig path sets this, so it stays null until a caller assigns it.
	 */
	private String localApkFileName;

	public String getLocalApkFileName() {
		return localApkFileName;
	}

	public void setLocalApkFileName(String localApkFileName) {
		this.localApkFileName = localApkFileName;
	}

}
