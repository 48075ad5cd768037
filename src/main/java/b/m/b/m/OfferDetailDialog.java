package b.m.b.m;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 广告详情对话框,内容为OfferDetailView.
 */
public class OfferDetailDialog extends Dialog {

	public OfferDetailDialog(Activity activity, OfferListViewHandler offerListViewHandler, OfferAd offerAd) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new OfferDetailView(activity, offerListViewHandler, offerAd));
	}
}
