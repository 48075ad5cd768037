/*
 * Callback contract for score operations. Getting, spending and adding a score each have a success
 * method and a failure method, and failures carry an error string.
 */
package b.m.b.m;

public interface IMaliScoreNotifier {
	
	public void getGagaScoreSuccess(int nScore);
	
	public void getGagaScoreFailed(String strError);
	
	public void spendGagaScoreSuccess(int nSpend, int nScore);
	
	public void spendGagaScoreFailed(int nSpend, String strError);
	
	public void addGagaScoreSuccess(int nAdd, int nAdId, int nScore);
	
	public void addGagaScoreFailed(int nAdd, int nAdId, String strError);
	

}
