/*
 * Opens the detail page of the mini banner view the switcher currently shows, not necessarily the
 * view that was clicked.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.banner.DianJinMiniBanner;
import com.norvania.dianjinweb.banner.DianJinMiniBannerView;

public class MiniDetailClickListener implements View.OnClickListener {
	final DianJinMiniBanner miniBanner;

	public MiniDetailClickListener(DianJinMiniBanner banner) {
		this.miniBanner = banner;
	}

	@Override
	public void onClick(View view) {
		// The cast assumes every switcher child is a DianJinMiniBannerView; any other child type
		// throws ClassCastException.
		miniBanner
				.startDetailActivity(((DianJinMiniBannerView) miniBanner.mViewSwitcher
						.getCurrentView()).mDetailUrl);

	}
}
