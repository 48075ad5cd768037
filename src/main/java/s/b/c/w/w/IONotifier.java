/*
 * Callbacks through which an offer reports fetched or spent ad points, or failure, per ad id.
 */
package s.b.c.w.w;

public interface IONotifier {
	public void getAdPointsSuccess(final int adId, final int adPoint);

	public void getAdPointsFailed(final int adId, final String errorMsg);

	public void spendAdPointsSuccess(final int adId, final int adPoint, final String orderNumber);

	public void spendAdPointsFailed(final int adId, final String errorMsg);

}
