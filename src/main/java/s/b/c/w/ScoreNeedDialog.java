package s.b.c.w;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Window;

import java.util.List;

import s.b.c.w.w.b.AdIdCode;

/**
 * 积分消费对话框，内容为ScoreNeedView
 */
public class ScoreNeedDialog extends Dialog {

	private ScoreNeedView scoreNeedView;

	public ScoreNeedDialog(Activity activity, Handler handler, List<AdIdCode> adIdCodes, String sureStr, int totalScore, int needScore, String needScorePromt, String scoreFileName) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		scoreNeedView = new ScoreNeedView(activity, handler, adIdCodes, sureStr, totalScore, needScore, needScorePromt, scoreFileName);
		setContentView(scoreNeedView);
	}

	public void refreshTotalScore(int totalScore) {
		scoreNeedView.refreshTotalScore(totalScore);
	}
}
