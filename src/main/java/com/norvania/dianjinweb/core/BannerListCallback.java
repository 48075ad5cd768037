/*
 * Receives the fetched banner list, filters it through removeInstalledAd, and restarts rotation
 * from the first entry.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.banner.DianJinBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerListCallback implements DataCallback<List<BannerInfo>> {
	final DianJinBanner banner;

	public BannerListCallback(DianJinBanner banner) {
		this.banner = banner;
	}


	@Override
	public void onSuccess(List<BannerInfo> result) {
		if (result != null && !result.isEmpty()) {
			banner.removeInstalledAd(result);
			// The cast needs the data source to deliver an ArrayList; any other List type throws
			// ClassCastException.
			banner.mBannerList = (ArrayList<BannerInfo>) result;
			// Checked again after filtering, so an emptied list does not resume rotation.
			if (!banner.mBannerList.isEmpty()) {
				banner.mCurrentIndex = 0;
				banner.resumeBanner();
			}
		}
	}

	/**
	 * Failures are ignored, leaving the previous list and rotation state in place.
	 */
	@Override
	public void onFailure(DataError error) {
	}

}
