/*
 * When a banner image arrives, it puts the image into the prepared view and flips the switcher to
 * it. It also toggles mIsFirstViewShow so the banner knows which of the switcher's two views is
 * showing.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;

import com.norvania.dianjinweb.banner.DianJinBanner;
import com.norvania.dianjinweb.banner.DianJinBannerView;

public class BannerImageCallback implements ImageLoader.ImageLoadCallback {

	final DianJinBanner banner;
	private final DianJinBannerView view;

	public BannerImageCallback(DianJinBanner banner, DianJinBannerView view) {
		this.banner = banner;
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		// A failed load leaves the current view showing and the flag unchanged, so the flag keeps
		// matching the switcher.
		if (bitmap != null) {
			view.mADImageView.setImageBitmap(bitmap);
			banner.mViewSwitcher.showNext();
			banner.mIsFirstViewShow = !banner.mIsFirstViewShow;
		}

	}

}
