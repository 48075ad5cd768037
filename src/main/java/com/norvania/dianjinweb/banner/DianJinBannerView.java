package com.norvania.dianjinweb.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DianJinBannerView extends FrameLayout {
	public ImageView mADImageView;
	public String mDetailUrl;

	public DianJinBannerView(Context context) {
		super(context);
		mADImageView = new ImageView(context);
		addView(mADImageView);
	}
}
