/*
 * Callback through which MaliWapsConnect reports balance queries and spend results.
 */
package b.m.b.m;

public interface MaliWapsNotifier {
	public void getAdPointsSuccess(int totalScore);//总分.
	public void getAdPointsFailed(String error);//错误信息.
	public void spendAdPointsSuccess(int spendScore, int totalScore);//花了多少,还剩多少.
	public void spendAdPointsFailed(String error);//错误信息.
}
