/*
 * Puts a loaded image into a single banner view without switching views; a null bitmap leaves the
 * old image in place.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;

import com.norvania.dianjinweb.banner.DianJinBannerView;

public class ViewImageCallback implements ImageLoader.ImageLoadCallback {

	final DianJinBannerView view;

	public ViewImageCallback(DianJinBannerView view) {
		this.view = view;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			view.mADImageView.setImageBitmap(bitmap);
		}
	}
}
