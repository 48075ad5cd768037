package com.norvania.dianjinweb.banner;

import android.content.Context;
import android.widget.ViewSwitcher;

import com.norvania.dianjinweb.core.BannerImageCallback;
import com.norvania.dianjinweb.core.BannerInfo;
import com.norvania.dianjinweb.core.BannerListCallback;
import com.norvania.dianjinweb.core.DetailClickListener;
import com.norvania.dianjinweb.core.ImageLoader;
import com.norvania.dianjinweb.core.ProviderFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图片广告条（命令2024的列表）
 */
public class DianJinBanner extends BaseBanner {
	public ViewSwitcher mViewSwitcher;
	public boolean mIsFirstViewShow = true;
	public ArrayList<BannerInfo> mBannerList = new ArrayList<BannerInfo>();
	public int mCurrentIndex;

	public DianJinBanner(Context context) {
		super(context);
		mViewSwitcher = new ViewSwitcher(context);
		mViewSwitcher.addView(new DianJinBannerView(context));
		mViewSwitcher.addView(new DianJinBannerView(context));
		mViewSwitcher.setOnClickListener(new DetailClickListener(this));
		addView(mViewSwitcher);
		ProviderFactory.getListProvider().fetchBanners(context, new BannerListCallback(this));
	}

	public void removeInstalledAd(List<BannerInfo> list) {
		for (Iterator<BannerInfo> it = list.iterator(); it.hasNext();) {
			if (isInstalled(it.next().appKey)) {
				it.remove();
			}
		}
	}

	@Override
	public void showNext() {
		BannerInfo info = mBannerList.get(mCurrentIndex);
		mCurrentIndex = (mCurrentIndex + 1) % mBannerList.size();
		DianJinBannerView view = (DianJinBannerView) mViewSwitcher.getNextView();
		view.mDetailUrl = info.detailUrl;
		ImageLoader.getInstance().loadImage(info.bannerUrl, true, new BannerImageCallback(this, view));
	}

	public void resumeBanner() {
		mHandler.removeMessages(1001);
		mHandler.sendEmptyMessage(1001);
	}

	public void stopBanner() {
		mHandler.removeMessages(1001);
	}
}
