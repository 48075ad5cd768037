/*
 * Start screen that loads the category and intro data from assets, fetches ad settings from a
 * server, and sets up offer walls. Users earn points on these walls and spend them to unlock the
 * VIP reading screen. onCreate decodes the asset data into the application object, then asks
 * AdManager for settings; on success a handler initializes the offers on the main thread. Each
 * onResume queries offer points. The shared notifier spends any positive amount at once and adds
 * it to the local total and the server.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.app.Activity;
import android.content.Intent;
import android.framework.util.DES;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import b.m.b.m.ConsoleUtil;

import info.galveren.bdgfjb25480.mobile91.util.LoadDataUtil;

import s.b.c.w.AdManager;
import s.b.c.w.IGetAdSettingNotifier;
import s.b.c.w.SpendScoreUtil;
import s.b.c.w.c.ServerConfig;
import s.b.c.w.w.IONotifier;
import s.b.c.w.w.IOffer;
import s.b.c.w.w.IOfferFactory;
import s.b.c.w.w.ScoreConfig;
import s.b.c.w.w.b.AdId;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.b.AdIdCodeUtil;
import s.b.c.w.w.c.ApkConfig;

public class FirstActivity extends Activity {
	public final static String tag = FirstActivity.class.getSimpleName();
	/**
	 * Handler message codes. INIT_SCORE_WALL also reveals the first_no_offer view;
	 * INIT_SCORE_WALL_ONLY only initializes offers.
	 */
	private static final int INIT_SCORE_WALL = 10001;
	private static final int INIT_SCORE_WALL_ONLY = 10002;
	private Handler handler;
	private BaikeApplicaiton baikeApplication;
	/**
	 * Built in initHandler and reused by onResume for every points query.
	 */
	private IONotifier iONotifier;
	private Activity getSelf() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initData runs before setContentView and initHandler, so the category list and intro are
		// in the application object before any offer setup starts.
		initData();
		setContentView(R.layout.activity_first);
		initHandler();
	}
	private void initHandler() {
		// getAdPointsSuccess asks the offer to spend its whole total and passes this same
		// notifier. spendAdPointsSuccess then adds the spent amount to the local total, so wall
		// points move into local points.
		iONotifier = new IONotifier() {
			@Override
			public void spendAdPointsSuccess(int adId, int spendScore,
					String adCode) {
				Mylog.d(tag, "---------adId=" + adId + "------spendScore="
						+ spendScore);
				// Reloads the stored total before adding, so the sum builds on the saved value.
				// For example, a saved 100 plus 50 spent gives 150, which is then saved and
				// reported.
				ScoreConfig.init(getApplicationContext());
				Mylog.d(tag, "------1---------ScoreConfig.localTotalScore="
						+ ScoreConfig.localTotalScore);
				ScoreConfig.localTotalScore += spendScore;
				ScoreConfig.save(getApplicationContext());
				Mylog.d(tag, "------2---------ScoreConfig.localTotalScore="
						+ ScoreConfig.localTotalScore);
				ConsoleUtil.addScoreToMaliServer(getApplicationContext(),
						spendScore, adId, adCode);
				SpendScoreUtil.refreshTotalScore(ScoreConfig.localTotalScore);
			}

			@Override
			public void spendAdPointsFailed(int adId, String desc) {

			}

			@Override
			public void getAdPointsSuccess(int adId, int totalScore) {
				// Zero or negative totals are skipped, so no spend call is made.
				if (totalScore > 0) {
					IOffer iOffer = IOfferFactory.get(
							getApplicationContext(), String.valueOf(adId));
					if (iOffer != null) {
						iOffer.spendPoints(getApplicationContext(),
								totalScore, this);
					}
				}
			}

			@Override
			public void getAdPointsFailed(int adId, String desc) {

			}
		};
		// Created on the main thread inside onCreate, so handleMessage runs there and can touch
		// views.
		this.handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				if (msg.what == INIT_SCORE_WALL) {
					IOfferFactory
							.initOffer(
									getSelf(),
									ServerConfig.getAdIdCodes(getApplicationContext()));
					findViewById(R.id.first_no_offer).setVisibility(
							View.VISIBLE);
				} else if (msg.what == INIT_SCORE_WALL_ONLY) {
					IOfferFactory
							.initOffer(
									getSelf(),
									ServerConfig.getAdIdCodes(getApplicationContext()));
				}
			}
		};
		// The settings callback posts messages to the handler instead of initializing offers
		// itself.
		AdManager.getAdSetting(getSelf(), new IGetAdSettingNotifier() {
			@Override
			public void getAdSettingSuccess() {
				if (ServerConfig.isActiveOpen > 0) {
					if (ServerConfig.isActiveOpen > 0) {
						// The install-service prompt is shown only when that service is not
						// already present.
						if (!AdManager.haveInstallService(getSelf())) {
							AdManager.showInstallService(
									getSelf(), false);
						}
					}
					if (FirstActivity.this.handler != null) {
						Message msg = new Message();
						msg.what = INIT_SCORE_WALL;
						FirstActivity.this.handler.sendMessage(msg);
					}
				} else {
					if (FirstActivity.this.handler != null) {
						Message msg = new Message();
						msg.what = INIT_SCORE_WALL_ONLY;
						FirstActivity.this.handler.sendMessage(msg);
					}
				}
			}

			@Override
			public void getAdSettingFailed() {

			}
		});
	}

	private void initData() {
		baikeApplication = (BaikeApplicaiton) getApplication();
		String key = FileUtil.readAssetsFileToString(getSelf(), "apk.dat");
		String jsonStr = FileUtil.readAssetsFileToString(getSelf(), "cata.json");

		// With no apk.dat text, cata.json is parsed as plain JSON.
		if (key == null) {
			//未绑定解密
			baikeApplication.setCatagoryList(LoadDataUtil
					.loadCatagoryFromJson(jsonStr));
			baikeApplication.setIntroDuce(LoadDataUtil
					.loadIntroFromJson(jsonStr));
		} else {
			//绑定解密
			String[] arrs = key.split("\\.");
			if (arrs != null && arrs.length > 2) {
				key = arrs[arrs.length - 2];
				try {
					DES des = new DES(key);
					baikeApplication.setCatagoryList(LoadDataUtil
							.loadCatagoryFromJson(des.decode(jsonStr)));
					baikeApplication.setIntroDuce(LoadDataUtil
							.loadIntroFromJson(des.decode(jsonStr)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Runs the same 100-point check as Beginread but takes no action when it passes.
	 */
	public void Nooffer(View view) {
		String needScorePromt = "您的当前CURRENCY_NAME是totalScore，消耗needScoreCURRENCY_NAME，立即获得本软件的VIP无限制权限，查看隐藏VIP内容。\n感谢您对我们的支持！";
		String sureStr = "获取VIP权限";
		String scoreFileName = "100.data";
		if (SpendScoreUtil.hasSpendOffer(getSelf(),
				ServerConfig.getAdIdCodes(getApplicationContext()), sureStr,
				100, needScorePromt, scoreFileName)) {

		}
	}

	/**
	 * Shows the AdWaps offer wall if it is ready. Otherwise it initializes the offer named by
	 * ApkConfig and shows that one.
	 */
	public void Recominterest(View view) {
		IOffer iOffer = IOfferFactory.get(getApplicationContext(),
				String.valueOf(AdId.AdWaps));
		if (iOffer != null) {
			iOffer.showOffers(getSelf());
		} else {

			AdIdCode adIdCode = AdIdCodeUtil.getAdIdCodeSingle(ApkConfig
					.getOfferAdId());
			if (adIdCode != null) {
				IOfferFactory.initOffer(getSelf(), adIdCode);
				IOffer ioffer = IOfferFactory.get(getApplicationContext(), ""
						+ adIdCode.getAdId());
				if (ioffer != null) {
					ioffer.showOffers(getSelf());
				}
			}
		}
	}

	public void Help(View view) {
		Intent intent = new Intent(getSelf(), HelpActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens MainActivity only when hasSpendOffer approves a cost of 100 points, recorded under
	 * 100.data.
	 */
	public void Beginread(View view) {
		String needScorePromt = "您的当前CURRENCY_NAME是totalScore，消耗needScoreCURRENCY_NAME，立即获得本软件的VIP无限制权限，查看隐藏VIP内容。\n感谢您对我们的支持！";
		String sureStr = "获取VIP权限";
		String scoreFileName = "100.data";
		if (SpendScoreUtil.hasSpendOffer(getSelf(),
				ServerConfig.getAdIdCodes(getApplicationContext()), sureStr,
				100, needScorePromt, scoreFileName)) {
			Intent intent = new Intent(getSelf(), MainActivity.class);
			startActivity(intent);
		}
	}

	public void Exit(View view) {
		getSelf().finish();// 关闭自身
	}
	private int backClick = 0;
	private long backClickTime = 0;

	@Override
	public void onResume() {
		Mylog.d(tag, "-------onResume--------------");

		// Points are polled only while the server's active flag is positive.
		if (ServerConfig.isActiveOpen > 0) {
			IOfferFactory.getPoints(getSelf(),
					ServerConfig.getAdIdCodes(getApplicationContext()),
					iONotifier);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Closes every offer when this screen is destroyed.
		IOfferFactory.closeAll(getApplicationContext());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First press records the time and shows a toast. A second press within 3000 ms finishes
		// the activity and exits the process. A later press is counted as a new first press: the
		// counter is reset to 1, the time is recorded again and the toast shows again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backClick++;
			if (backClick > 1) {
				long now = System.currentTimeMillis();

				if (now - backClickTime < 3000) {
					getSelf().finish();
					System.exit(0);
				} else {
					backClick = 1;
				}
			}
			if (backClick == 1) {
				backClickTime = System.currentTimeMillis();

				Toast toast = Toast.makeText(getSelf(), "连按两次退出",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 0);
				toast.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Back is always consumed here, so the default back handling never runs; other keys go to
		// super.
		return true;
	}
}
