/*
 * Adapts MaliWapsConnect to the AbstractOfferImpl contract. The constructor builds one connection
 * from the application context, adCode, marketCode and the configured currency name, and each
 * method forwards to it. Asynchronous MaliWapsNotifier callbacks are relayed to the caller's
 * IONotifier, tagged with this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;

import b.m.b.m.MaliWapsConnect;
import b.m.b.m.MaliWapsNotifier;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;
import s.b.c.w.w.c.ApkConfig;

public class OfferImplMaliWaps extends AbstractOfferImpl{
	private static final String tag=OfferImplMaliWaps.class.getSimpleName();
	private MaliWapsConnect maliwapsConnect;
	/**
	 * 构造函数
	 * 
	 * @param adid
	 *            广告id
	 * @param activity
	 *            上下文活动对象
	 * @param adCode
	 *            广告代码
	 * @param marketCode
	 *            推广渠道
	 */
	public OfferImplMaliWaps(int adid,
			final Activity activity,
			String adCode,
			String marketCode) {
		super(adid,activity,adCode,marketCode);
		maliwapsConnect=MaliWapsConnect.getInstance(activity.getApplicationContext(),adCode,marketCode,ApkConfig.getCurrency_name());
	}


	@Override
	public void showOffers(Activity activity) {
		maliwapsConnect.showOffers(activity);
	}

	@Override
	public void destroy(Context context) {

	}

	@Override
	public void getPoints(Context context, final IONotifier iONotifier) {
		Mylog.d(tag,"iONotifier="+iONotifier);
		// Only the two balance callbacks are relayed; spend callbacks arriving on this query are
		// ignored.
		maliwapsConnect.getPoints(context, new MaliWapsNotifier() {
			@Override
			public void spendAdPointsSuccess(int spendScore, int totalScore) {
				
			}

			@Override
			public void spendAdPointsFailed(String error) {
				
			}

			@Override
			public void getAdPointsSuccess(int totalScore) {
				iONotifier.getAdPointsSuccess(getAdId(), totalScore);
			}

			@Override
			public void getAdPointsFailed(String error) {
				iONotifier.getAdPointsFailed(getAdId(), error);
			}
			
		});
	}

	@Override
	public void spendPoints(Context context, final int spendScore, final IONotifier iONotifier) {

		// Inside the success callback, spendScore is that callback's own parameter and shadows the
		// method argument, so the amount reported is the one the SDK passes back, sent along with
		// the connection's ad code rather than getAdCode().
		maliwapsConnect.spendPoints(context,spendScore,new MaliWapsNotifier() {
			@Override
			public void spendAdPointsSuccess(int spendScore, int totalScore) {
				iONotifier.spendAdPointsSuccess(getAdId(), spendScore,maliwapsConnect.getAdCode());
			}

			@Override
			public void spendAdPointsFailed(String error) {
				iONotifier.spendAdPointsFailed(getAdId(), error);
			}

			// Balance results that arrive during a spend are forwarded too, so the caller may get
			// a points update from this call.
			@Override
			public void getAdPointsSuccess(int totalScore) {
				iONotifier.getAdPointsSuccess(getAdId(), totalScore);
			}

			@Override
			public void getAdPointsFailed(String error) {
				iONotifier.getAdPointsFailed(getAdId(), error);
			}
		});
	}
	
	
}
