package com.norvania.dianjinweb.banner;

import android.content.Context;
import android.widget.ViewSwitcher;

import com.norvania.dianjinweb.core.ImageLoader;
import com.norvania.dianjinweb.core.MiniBannerInfo;
import com.norvania.dianjinweb.core.MiniBannerListCallback;
import com.norvania.dianjinweb.core.MiniDetailClickListener;
import com.norvania.dianjinweb.core.ProviderFactory;

import java.util.Iterator;
import java.util.List;

/**
 * 图标加文字的小广告条（命令2023的列表）
 */
public class DianJinMiniBanner extends BaseBanner {
	public ViewSwitcher mViewSwitcher;
	public DianJinMiniBannerView mFirstBannerView;
	public List<MiniBannerInfo> mBannerList;
	public int mCurrentIndex;

	public DianJinMiniBanner(Context context) {
		super(context);
		mViewSwitcher = new ViewSwitcher(context);
		mFirstBannerView = new DianJinMiniBannerView(context);
		mViewSwitcher.addView(mFirstBannerView);
		mViewSwitcher.addView(new DianJinMiniBannerView(context));
		mViewSwitcher.setOnClickListener(new MiniDetailClickListener(this));
		addView(mViewSwitcher);
		ProviderFactory.getListProvider().fetchAdList(context, new MiniBannerListCallback(this));
	}

	public void removeInstalledAd(List<MiniBannerInfo> list) {
		for (Iterator<MiniBannerInfo> it = list.iterator(); it.hasNext();) {
			if (isInstalled(it.next().appKey)) {
				it.remove();
			}
		}
	}

	public void bindData(DianJinMiniBannerView view, MiniBannerInfo ad) {
		view.mDetailUrl = ad.detailUrl;
		view.mTextView.setText(ad.description);
		ImageLoader.getInstance().displayImage(ad.icon, view.mIconView);
	}

	public void startBanner() {
		mHandler.sendEmptyMessageDelayed(1001, mDuration);
	}

	@Override
	public void showNext() {
		mCurrentIndex = (mCurrentIndex + 1) % mBannerList.size();
		bindData((DianJinMiniBannerView) mViewSwitcher.getNextView(), mBannerList.get(mCurrentIndex));
		mViewSwitcher.showNext();
	}
}
