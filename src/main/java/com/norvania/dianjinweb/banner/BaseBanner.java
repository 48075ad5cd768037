package com.norvania.dianjinweb.banner;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norvania.dianjinweb.core.BannerHandler;
import com.norvania.dianjinweb.core.InstalledAppManager;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

/**
 * 轮播广告条：每隔 mDuration 毫秒显示下一条
 */
public abstract class BaseBanner extends FrameLayout {
	public Handler mHandler = new BannerHandler(this, Looper.getMainLooper());
	public long mDuration = 10000;

	public BaseBanner(Context context) {
		super(context);
	}

	public abstract void showNext();

	boolean isInstalled(String packageName) {
		return InstalledAppManager.getInstance().hasApp(getContext(), packageName);
	}

	public void startDetailActivity(String url) {
		Intent intent = new Intent(getContext(), DianjinWebAcitivity.class);
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
