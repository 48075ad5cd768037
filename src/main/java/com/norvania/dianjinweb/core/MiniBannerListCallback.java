/*
 * Takes the fetched mini banner list and filters it through removeInstalledAd. It then binds the
 * first entry into the first view, sets the switcher background, and starts rotation.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.banner.DianJinMiniBanner;

import java.util.List;

public class MiniBannerListCallback implements DataCallback<List<MiniBannerInfo>> {
	final DianJinMiniBanner miniBanner;

	public MiniBannerListCallback(DianJinMiniBanner banner) {
		this.miniBanner = banner;
	}

	@Override
	public void onSuccess(List<MiniBannerInfo> result) {
		if (result != null && !result.isEmpty()) {
			miniBanner.removeInstalledAd(result);
			miniBanner.mBannerList = result;
			if (!miniBanner.mBannerList.isEmpty()) {
				miniBanner.mCurrentIndex = 0;
				// Binding index 0 into mFirstBannerView keeps the shown view consistent with
				// mCurrentIndex, which was just reset to 0.
				miniBanner.bindData(miniBanner.mFirstBannerView, miniBanner.mBannerList.get(0));
				miniBanner.mViewSwitcher.setBackgroundColor(ThemeColors.ColorPalette.colorMidGray);
				miniBanner.startBanner();
			}
		}
	}

	/**
	 * Failures are ignored, so nothing that is already displayed changes.
	 */
	@Override
	public void onFailure(DataError error) {

	}

}
