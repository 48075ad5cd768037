/*
 * Stops the banner on a click, whichever view the listener is attached to.
 */
package com.norvania.dianjinweb.core;

import android.view.View;

import com.norvania.dianjinweb.banner.DianJinBanner;

public class StopClickListener implements View.OnClickListener {
	final DianJinBanner banner;

	public StopClickListener(DianJinBanner banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View view) {
		banner.stopBanner();

	}
}
