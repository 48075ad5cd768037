package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

/** Test wall for adId 1 ("Waps"), found by IOfferFactory's reflection: holds points, records what is asked of it. */
public class OfferImplWaps extends AbstractOfferImpl {
	public static int points;
	public static Activity shownIn;
	public static boolean destroyed;

	public OfferImplWaps(int adId, Activity activity, String adCode, String marketCode) {
		super(adId, activity, adCode, marketCode);
	}

	public void showOffers(Activity activity) { shownIn = activity; }

	public void getPoints(Context context, IONotifier notifier) { notifier.getAdPointsSuccess(getAdId(), points); }

	public void spendPoints(Context context, int amount, IONotifier notifier) {
		points -= amount;
		notifier.spendAdPointsSuccess(getAdId(), amount, getAdCode());
	}

	public void destroy(Context context) { destroyed = true; }
}
