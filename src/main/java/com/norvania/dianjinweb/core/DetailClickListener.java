/*
 * On a click, opens the detail page of whichever banner view the switcher currently shows, not
 * necessarily the view that was clicked.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.banner.DianJinBanner;
import com.norvania.dianjinweb.banner.DianJinBannerView;

public class DetailClickListener implements View.OnClickListener {
	final DianJinBanner banner;

	public DetailClickListener(DianJinBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View view) {
		// The cast assumes every switcher child is a DianJinBannerView.
		banner.startDetailActivity(((DianJinBannerView) banner.mViewSwitcher
				.getCurrentView()).mDetailUrl);

	}
}
