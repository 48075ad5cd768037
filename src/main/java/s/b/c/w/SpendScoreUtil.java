/*
 * Gates a feature behind a one-time spend of virtual currency. hasSpendOffer looks for a recorded
 * spendScore of at least needScore; failing that, when online and ServerConfig.isActiveOpen is
 * positive, it opens a ScoreNeedDialog through showNeedScoreDialogView. The one open dialog lives
 * in a static field, so refreshTotalScore can update it, a new dialog replaces the old, and a
 * SPEND_SUCCESS message closes it. showNeedScoreDialog is a plain AlertDialog that performs the
 * same spend steps without offer buttons.
 */
package s.b.c.w;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileUtil;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import b.m.b.m.ConfigUtil;
import b.m.b.m.ConsoleUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class SpendScoreUtil {
	
	/**
	 * Message code ScoreNeedView sends after a spend; the handler in showNeedScoreDialogView
	 * reacts to it.
	 */
	public static final int SPEND_SUCCESS = 8012;
	
	/**
	 * Null whenever no dialog is open, including after a successful spend.
	 */
	private static ScoreNeedDialog scoreNeedDialog;
	
	/**
	 * Does nothing when no dialog is open.
	 */
	public static void refreshTotalScore(int totalScore){
		if (scoreNeedDialog != null){
			scoreNeedDialog.refreshTotalScore(totalScore);
		}
	}
	
	/**
	 * 是否已消费过所需积分；未消费且联网时弹出消费对话框，未联网时提示检查网络
	 * @param adIdCodes 为空时直接返回 true
	 */
	public static boolean hasSpendOffer(Activity activity, List<AdIdCode> adIdCodes, String sureStr, int needScore, String needScorePromt, String scoreFileName){

		if (adIdCodes == null || adIdCodes.isEmpty()) {
			return true;
		}
		
		Context context = activity.getApplicationContext();
		
		boolean isSpend = false;
		
		String fileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), scoreFileName);
		if (FileUtil.exits(fileName)){
			FileInputStream fileInputStream = null;
			Properties pro = new Properties();
			
			try {
				fileInputStream = new FileInputStream(fileName);
				pro.load(fileInputStream);
				
				// A missing key counts as 0, so only needScore of 0 or less passes then.
				String spendScoreStr = pro.getProperty("spendScore", "0");
				int spendScore = Integer.parseInt(spendScoreStr);
				
				// Example: stored 100 with need 100 passes; if need becomes 150 the dialog is
				// shown again.
				if (spendScore >= needScore) {
					isSpend = true;
				}
				
			} catch (IOException e) {
			} finally{
				FileCloseUtil.closeFileInputStream(fileInputStream);
			}
		}
		
		if(isSpend){
			return true;
		}else{
			if (AndroidUtil.isConnectInternet(context)) {
				// A value of 0 or less lets the caller proceed without any spend.
				if (ServerConfig.isActiveOpen <= 0) {
					return true;
				}else{
					showNeedScoreDialogView(activity, adIdCodes, sureStr, needScore, needScorePromt, scoreFileName);
				}
			} else {
				// The listener does nothing; the button only acknowledges the message.
				OnClickListener sureOnClickListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				};
				
				String title = "温馨提示";
				String message = "请检查网络是否正常？联网获取数据之后才能离线使用.";
				String sureBtn = "确定";
				String cancelBtn = null;
				
				AndroidUIUtil.openAlertDialog(activity, title, message, sureBtn, sureOnClickListener, cancelBtn, null);
			}
			
			// The caller must not proceed now; a spend made in the dialog is seen by a later call
			// through the recorded file.
			return false;
		}
	}
	
	public static void showNeedScoreDialogView(Activity activity, List<AdIdCode> adIdCodes, String sureStr, int needScore, String needScorePromt, String scoreFileName){
		
		// Initialised first so the balance read next is current.
		ScoreConfig.init(activity.getApplicationContext());
		int totalScore = ScoreConfig.getTotalScore();
		
		// Cancels any earlier dialog so the static field refers to the single visible one.
		if (scoreNeedDialog != null) {
			scoreNeedDialog.cancel();
			scoreNeedDialog = null;
		}
		
		// A Handler made with no arguments binds to the calling thread's Looper, so this method
		// must run on a thread that has one, normally the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SPEND_SUCCESS:
					if (scoreNeedDialog != null) {
						scoreNeedDialog.cancel();
						scoreNeedDialog = null;
					}
					
					break;
				default:
					break;
				}
			}
		};
		
		scoreNeedDialog = new ScoreNeedDialog(activity, handler, adIdCodes, sureStr, totalScore, needScore, needScorePromt, scoreFileName);
		scoreNeedDialog.show();
	}
	
	public static void showNeedScoreDialog(final Activity activity, final int needScore, String needScorePromt, final String scoreFileName){
		
		ScoreConfig.init(activity.getApplicationContext());
		// Read once when the dialog opens and not refreshed while it stays open.
		final int totalScore = ScoreConfig.getTotalScore();
		
		final Context context = activity.getApplicationContext();
		OnClickListener spendOnClickListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (totalScore >= needScore) {
					Properties prop = new Properties();
					// Same file content as ScoreNeedView writes, so hasSpendOffer accepts a spend
					// made from either.
					prop.setProperty("spendScore", String.valueOf(needScore));
					
					String fileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), scoreFileName);
					
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(fileName);
						prop.store(fos, "");
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						FileCloseUtil.closeFileOutputStream(fos);
					}
					
					// Lowers the shared static balance and persists it, as ScoreNeedView does.
					ScoreConfig.localTotalScore -= needScore;
					ScoreConfig.save(activity.getApplicationContext());
					
					String spendStr = needScore + ApkConfig.getCurrency_name() + "消费成功，感谢您的支持！";
					AndroidUIUtil.toastShort(context, spendStr, Gravity.CENTER, 0, 0);
					
					ConsoleUtil.spendScoreToMaliServer(context, null, needScore);
				} else {
					int notEnoughScore = needScore - totalScore;
					String notEnoughScoreStr = (new StringBuilder()).append("当前").append(ApkConfig.getCurrency_name()).append(totalScore).append("，不够").append(needScore).append("请再获取").append(notEnoughScore).append(ApkConfig.getCurrency_name()).append("！").toString();
					AndroidUIUtil.toastShort(context, notEnoughScoreStr, Gravity.CENTER, 0, 0);
				}
			}
		};
		
		// Has no action of its own; pressing the button only closes the dialog.
		OnClickListener gainOnClickListener = new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("操作指南");
		
		
		// Fills the template in the parameter itself, in the same token order as ScoreNeedView.
		needScorePromt = needScorePromt.replace("needScore", String.valueOf(needScore));
		needScorePromt = needScorePromt.replace("totalScore", String.valueOf(totalScore));
		needScorePromt = needScorePromt.replace("CURRENCY_NAME", ApkConfig.getCurrency_name());
		builder.setMessage(needScorePromt);
		
		builder.setPositiveButton("消费" + ApkConfig.getCurrency_name(), spendOnClickListener);
		builder.setNegativeButton("免费获取更多 " + ApkConfig.getCurrency_name(), gainOnClickListener);
		
		Dialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	
}
