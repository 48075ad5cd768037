package s.b.c.w.w.b;

/**
 * 广告id和code
 */
public class AdIdCode {
	private int adId;
	private String adCode;

	public AdIdCode(String adId, String adCode) {
		this.adId = Integer.parseInt(adId.trim());
		this.adCode = adCode;
	}

	public int getAdId() {
		return adId;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
}
