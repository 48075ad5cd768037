/*
 * Builds a full-screen vertical panel that tells the user how much virtual currency an action
 * needs, lets them spend it, or opens ad offers to earn more. The constructor stores its inputs
 * and builds the view tree once: a header, a prompt made from a template, and a ListView whose
 * adapter puts a spend button at position 0 and one offer button per AdIdCode after it. The spend
 * button checks the totalScore field, which refreshTotalScore keeps current along with the prompt.
 * On success it records the spend in a properties file, lowers ScoreConfig.localTotalScore and
 * posts SpendScoreUtil.SPEND_SUCCESS to the given handler.
 */
package s.b.c.w;

import android.app.Activity;
import android.content.Context;
import android.framework.util.AndroidUIUtil;
import android.framework.util.DrawableUtil;
import android.framework.util.FileCloseUtil;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b.m.b.m.AssetsDrawableUtil;
import b.m.b.m.ConfigUtil;
import b.m.b.m.ConsoleUtil;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

import s.b.c.w.w.IOffer;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

public class ScoreNeedView extends LinearLayout{

	private static final String tag = ScoreNeedView.class.getSimpleName();
	private Activity activity;
	private List<AdIdCode> adIdCodes;
	private Handler handler;
	/**
	 * Label of the spend button at list position 0.
	 */
	private String sureStr;
	/**
	 * Balance shown in the prompt and compared with needScore when the spend button is clicked;
	 * refreshTotalScore replaces it.
	 */
	private int totalScore;
	private int needScore;
	/**
	 * Template in which the literal tokens needScore, totalScore and CURRENCY_NAME are replaced by
	 * their values.
	 */
	private String needScorePromt;
	/**
	 * Passed to ConfigUtil to build the path of the properties file where a spend is recorded, the
	 * same file SpendScoreUtil.hasSpendOffer reads.
	 */
	private String scoreFileName;
	
	/**
	 * Assigned in initView during construction and kept so refreshTotalScore can rewrite its text.
	 */
	private TextView need_view_essay;

	public ScoreNeedView(Activity activity, Handler handler, List<AdIdCode> adIdCodes, String sureStr, int totalScore, int needScore, String needScorePromt, String scoreFileName) {
		// The superclass gets the application context, so every getContext() call below builds
		// views with it, while the activity itself is kept for toasts and offers.
		super(activity.getApplicationContext());
		this.activity = activity;
		this.handler = handler;
		this.adIdCodes = adIdCodes;
		
		this.sureStr = sureStr;
		this.totalScore = totalScore;
		this.needScore = needScore;
		this.needScorePromt = needScorePromt;
		this.scoreFileName = scoreFileName;
		
		initCircleCornerView();
	}
	
	/**
	 * Rebuilds the prompt from the untouched template each time, so numbers from an earlier call
	 * never linger. Example: template "need needScore, have totalScore" with needScore 100 and a
	 * new total of 30 gives "need 100, have 30".
	 */
	public void refreshTotalScore(int totalScore){
		// Guards against a call before initView has created the prompt view.
		if (need_view_essay == null){
			return ;
		}
		
		String needViewEssay = this.needScorePromt;
		needViewEssay = needViewEssay.replace("needScore", String.valueOf(this.needScore));
		// Stored before substitution so the text and the next spend check both use the new
		// balance.
		this.totalScore = totalScore;
		needViewEssay = needViewEssay.replace("totalScore", String.valueOf(this.totalScore));
		needViewEssay = needViewEssay.replace("CURRENCY_NAME", ApkConfig.getCurrency_name());
		need_view_essay.setText(needViewEssay);
	}
	
	private void initCircleCornerView() {
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT in every LayoutParams below.
		LinearLayout.LayoutParams lp_global = new LinearLayout.LayoutParams(-1, -1);
		setLayoutParams(lp_global);
		setOrientation(VERTICAL);

		LinearLayout needView = initView();
		addView(needView, lp_global);
	}

	private LinearLayout initView() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);

		LinearLayout view = new LinearLayout(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		view.setBackgroundColor(Color.parseColor("#f5f5f5"));
		view.setOrientation(VERTICAL);
		
		LinearLayout view_top = new LinearLayout(getContext());
		view_top.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		view_top.setGravity(Gravity.CENTER);
		view_top.setOrientation(VERTICAL);
		view_top.setBackgroundDrawable(AssetsDrawableUtil.getDrawableFromAssetsFile(getContext(), "need_view_top.png"));
		
		TextView need_view_text = new TextView(getContext());
		need_view_text.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		need_view_text.setText("操作指南");
		need_view_text.setTextSize(20);
		need_view_text.setTextColor(Color.parseColor("#80000000"));
		view_top.addView(need_view_text);
		
		view.addView(view_top);
		
		LinearLayout view_center = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp_cen = new LinearLayout.LayoutParams(-1, -2);
		lp_cen.setMargins(10, 10, 10, 10);
		view_center.setLayoutParams(lp_cen);
		view_center.setOrientation(VERTICAL);
		
		need_view_essay = new TextView(getContext());
		need_view_essay.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		
		String needViewEssay = this.needScorePromt;
		needViewEssay = needViewEssay.replace("needScore", String.valueOf(this.needScore));
		needViewEssay = needViewEssay.replace("totalScore", String.valueOf(this.totalScore));
		needViewEssay = needViewEssay.replace("CURRENCY_NAME", ApkConfig.getCurrency_name());

		need_view_essay.setText(needViewEssay);
		need_view_essay.setTextSize(16);
		need_view_essay.setTextColor(Color.parseColor("#60000000"));
		view_center.addView(need_view_essay);
		
		view.addView(view_center);

		ListView need_view_listview = new ListView(getContext());
		need_view_listview.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		need_view_listview.setDivider(null);
		needViewAdapter adapter = new needViewAdapter(getContext(), adIdCodes);
		// A transparent cache hint keeps scrolling from painting a solid color over the #f5f5f5
		// background.
		need_view_listview.setCacheColorHint(0);
		need_view_listview.setAdapter(adapter);
		need_view_listview.setSelection(0);
		need_view_listview.setFocusable(false);
		need_view_listview.setFocusableInTouchMode(false);
		view.addView(need_view_listview);
		
		View view_dividler = new View(getContext());
		// A 10-pixel spacer, not scaled by screen density.
		view_dividler.setLayoutParams(new LinearLayout.LayoutParams(-1, 10));
		view.addView(view_dividler);

		ll.addView(view, lp);
		
		return ll;
	}

	/**
	 * Maps list positions to buttons: position 0 is the spend button and position n is the offer
	 * for adIdCodes[n - 1].
	 */
	class needViewAdapter extends BaseAdapter {
		private Context context;
		private List<AdIdCode> adIdCodes;
		
        public needViewAdapter(Context context, List<AdIdCode> adIdCodes) {
        	this.context = context;
        	this.adIdCodes = adIdCodes;
        }

        // 第一项为消费按钮，其余每项对应一个广告
        @Override
        public int getCount() {
        	// A null list gives zero rows, hiding even the spend button; three codes give four
        	// rows.
        	return adIdCodes == null ? 0 : adIdCodes.size() + 1;
        }

        @Override
        public AdIdCode getItem(int position) {
        	// Position 0 is the spend slot and has no AdIdCode.
        	if(position == 0 || adIdCodes == null){
        		return null;
        	}
        	
          // Offset by one, so position 1 returns index 0.
          return adIdCodes.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
          return position;
        }

       
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
        	DisplayMetrics dm = new DisplayMetrics();
        	// Sizes below are in dp scaled by density: with density 2.0 the button is 100 px tall
        	// with 40 px side and 20 px bottom margins.
        	float density = ScoreNeedView.this.getResources().getDisplayMetrics().density;
        	
        	LinearLayout linearLayout = new LinearLayout(getContext());
        	// Rows of a ListView need AbsListView.LayoutParams.
        	linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        	linearLayout.setOrientation(VERTICAL);

            Button button = new Button(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, (int) (50 * density));
            layoutParams.setMargins((int) (20 * density), 0, (int) (20 * density), (int) (10 * density));
            button.setLayoutParams(layoutParams);
            button.setBackgroundDrawable(DrawableUtil.getSelector(context, "need_view_button_normal.9.png", "need_view_button_press.9.png"));
            button.setTextColor(Color.parseColor("#ffffff"));
            button.setTextSize(16);
            linearLayout.addView(button);

            if(position == 0){
            	button.setText(sureStr);
                button.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        			
        				// Uses the field, so the balance is the one given at construction or by
        				// the last refreshTotalScore call.
        				if (totalScore >= needScore) {
        					
        					// The file holds only spendScore equal to needScore, overwriting
        					// earlier content; hasSpendOffer later treats a value of at least
        					// needScore as already paid.
        					Properties prop = new Properties();
        					prop.setProperty("spendScore", String.valueOf(needScore));
        					
        					String fileName = ConfigUtil.getAbPackageNamePropertiesFileName(activity.getApplicationContext(), activity.getApplicationContext().getPackageName(), scoreFileName);
        					
        					FileOutputStream fos = null;
        					try {
        						fos = new FileOutputStream(fileName);
        						prop.store(fos, "");
        					} catch (Exception e) {
        						e.printStackTrace();
        					} finally {
        						FileCloseUtil.closeFileOutputStream(fos);
        					}
        					
        					// Lowers the shared static balance, then persists it through
        					// ScoreConfig.save.
        					ScoreConfig.localTotalScore -= needScore;
        					ScoreConfig.save(activity.getApplicationContext());
        					
        					String spendStr = needScore + ApkConfig.getCurrency_name() + "消费成功，感谢您的支持！";
        					AndroidUIUtil.toastShort(activity, spendStr, Gravity.CENTER, 0, 0);
        					
        					ConsoleUtil.spendScoreToMaliServer(activity, null, needScore);
        					
        					// The handler is optional; the one from SpendScoreUtil closes the
        					// dialog on this message.
        					if (handler != null) {
        						handler.sendEmptyMessage(SpendScoreUtil.SPEND_SUCCESS);
        					}
        				} else {
        					
        					// Example: need 100 with a balance of 30 reports 70 still missing.
        					int notEnoughScore = needScore - totalScore;
        					String notEnoughScoreStr = (new StringBuilder()).append("当前").append(ApkConfig.getCurrency_name()).append(totalScore).append("，不够").append(needScore).append("请再获取").append(notEnoughScore).append(ApkConfig.getCurrency_name()).append("！").toString();
        					AndroidUIUtil.toastShort(activity, notEnoughScoreStr, Gravity.CENTER, 0, 0);
        				}
        			}
        		});
            }else{
                // The count includes the spend row, so 2 means a single offer, labelled without a
                // number; with more offers the row position is appended, giving 1, 2, 3.
                int maxCount = getCount();
                if(maxCount == 2){
                	button.setText("免费" +  ApkConfig.getCurrency_name() + "通道");
                } else if(maxCount > 2){
                	button.setText("免费" +  ApkConfig.getCurrency_name() + "通道" + position);
                }
            	
            	// Captured per row so each click opens the offer of its own row.
            	final AdIdCode adIdCode = getItem(position);
                button.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				// Reuses an offer looked up by the ad id as a string, or creates one from
        				// the AdIdCode; if both give null the click does nothing.
        				IOffer iOffer = IOfferFactory.get(activity, String.valueOf(adIdCode.getAdId()));
        				if (iOffer == null) {
        					iOffer = IOfferFactory.initOffer(activity, adIdCode);
        					if (iOffer == null) {
        						return ;
        					}
        				}
        				iOffer.showOffers(activity);
        			}
        		});
            }

            return linearLayout;
        
        }

      }
}
