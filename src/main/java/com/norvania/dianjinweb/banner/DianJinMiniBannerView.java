package com.norvania.dianjinweb.banner;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DianJinMiniBannerView extends LinearLayout {
	public ImageView mIconView;
	public TextView mTextView;
	public String mDetailUrl;

	public DianJinMiniBannerView(Context context) {
		super(context);
		mIconView = new ImageView(context);
		mTextView = new TextView(context);
		addView(mIconView);
		addView(mTextView);
	}
}
