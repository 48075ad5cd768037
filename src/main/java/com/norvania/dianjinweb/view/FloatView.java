package com.norvania.dianjinweb.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.norvania.dianjinweb.core.FloatViewClickListener;
import com.norvania.dianjinweb.core.FloatViewHandler;

/**
 * 悬浮在应用界面上的积分墙入口，点击打开积分墙
 */
public class FloatView extends ImageView {
	private boolean showEnabled = true;
	private final Handler handler = new FloatViewHandler(this, Looper.getMainLooper());

	public FloatView(Context context) {
		super(context);
		setImageResource(android.R.drawable.btn_star_big_on);
		setOnClickListener(new FloatViewClickListener(this));
	}

	public static boolean isShowEnabled(FloatView floatView) {
		return floatView.showEnabled;
	}

	public void setShowEnabled(boolean enabled) {
		showEnabled = enabled;
		handler.sendEmptyMessage(enabled ? 1002 : 1001);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
