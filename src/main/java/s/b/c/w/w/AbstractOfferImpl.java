/*
 * Base for offer implementations that stores the ad id, activity, ad code and market code given at
 * construction, leaving showing, points and destroy to subclasses.
 */
package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractOfferImpl implements IOffer {
	private int adId;
	private String adCode;
	private String marketCode;
	private Activity activity;

	public AbstractOfferImpl(int adId, Activity activity, String adCode, String marketCode) {
		this.adId = adId;
		this.activity = activity;
		this.adCode = adCode;
		this.marketCode = marketCode;
	}

	public Context getContext() {
		return activity.getApplicationContext();
	}

	@Override
	public String getAdCode() {
		return adCode;
	}

	public String getMarketCode() {
		return marketCode;
	}

	@Override
	public int getAdId() {
		return adId;
	}

}
