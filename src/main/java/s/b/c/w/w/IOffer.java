/*
 * Contract for one ad offer source: show offers, read and spend points, release it, and identify
 * it.
 */
package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

public interface IOffer {

	public void showOffers(Activity activity);

	public void getPoints(Context context, IONotifier notifier);

	public void spendPoints(Context context, int amount, IONotifier notifier);

	public void destroy(Context context);

	public int getAdId();
	public String getAdCode();
}
