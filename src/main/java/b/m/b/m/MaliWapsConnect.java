/*
 * Sets up the offer wall. The first getInstance call creates the one shared instance, and its
 * constructor starts a background fetch of server ads into MaliWapsConfig and initialises
 * AppConnect. Points live only in MaliWapsConfig.totalScore: getPoints and spendPoints reload the
 * file, adjust the value, save it and report through a MaliWapsNotifier. showOffers opens the
 * container activity declared in the manifest and passes OfferListView as the view to display.
 */
package b.m.b.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.framework.singleinstance.AbstractContainerActivity;
import android.framework.singleinstance.ContainerUtil;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUIUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.view.Gravity;

import b.a.d.AppConnect;

import org.json.JSONException;
import org.json.JSONObject;

public class MaliWapsConnect {
	public static final String tag = MaliWapsConnect.class.getSimpleName();
	/**
	 * Created by whichever getInstance overload runs first; later calls ignore their arguments.
	 */
	private static MaliWapsConnect instance;
	private static String adCode;
	private static String marketCode;

	/**
	 * If this overload runs first, the constructor receives the static codes as they stand, which
	 * are null until something sets them.
	 */
	public static MaliWapsConnect getInstance(Context context) {
		if (instance == null) {
			instance = new MaliWapsConnect(context,adCode,marketCode);
		}
		return instance;
	}
	/**
	 * Only when it creates the instance does it reload the config, overwrite currencyName and
	 * marketCode, and save; adCode goes only to the constructor.
	 */
	public static MaliWapsConnect getInstance(Context context,  String adCode,
			String marketCode, String currencyName) {
		if (instance == null) {
			MaliWapsConfig.init(context);
			MaliWapsConfig.currencyName=currencyName;
			MaliWapsConfig.marketCode=marketCode;
			MaliWapsConfig.save(context);
			instance = new MaliWapsConnect(context, adCode, marketCode);
		}
		return instance;
	}
	/**
	 * Assigns the static codes, so each construction replaces the values that getAdCode and
	 * getMarketCode return for every instance.
	 */
	public MaliWapsConnect(final Context context, String adCode, String marketCode) {
		MaliWapsConnect.adCode = adCode;
		MaliWapsConnect.marketCode = marketCode;
		// The HTTP request runs on a separate thread, so the constructor returns before offerAds
		// is updated.
		AndroidUtil.postReallyNewThread("getOfferAdsRunnable", new Runnable() {
			@Override
			public void run() {
				// 根据appNameEn查询出来属于我们所需要的内容.
				String url = "http://www.offers.example/android/getOfferAds.do" + "?appNameEn="
						+ AndroidManifestUtil.getAppNameEn(context) + "&"
						+ "marketCode" + "=" + MaliWapsConnect.marketCode + "&"
						+ "imei" + "=" + AndroidUtil.getIMEI(context)
						+ "&" + "versionCode" + "="
						+ AndroidManifestUtil.getLocalVersionCode(context);
				Mylog.d(tag, "url=" + url);
				String adjson = FileDownUtil.getHttpContent(url);
				Mylog.d(tag, "adjson" + adjson);
				// A null or empty response leaves the stored offerAds as it was.
				if (adjson != null && adjson.length() > 0) {
                    // Reloads before changing offerAds so that save writes back the latest file
                    // values, such as a totalScore changed since startup.
                    MaliWapsConfig.init(context);
					try {
						JSONObject jsonObject = new JSONObject(adjson);
						// A false or missing flag clears offerAds, so getOfferAdList then returns
						// only the WUtil-derived ads.
						boolean flag = jsonObject.optBoolean("flag", false);
						if (flag) {
							MaliWapsConfig.offerAds=jsonObject.optString("offerAds");
						}else {
							MaliWapsConfig.offerAds = "";
						}
						MaliWapsConfig.save(context);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 初始化Waps广告信息.
		AppConnect.getInstance(adCode,marketCode, context);
		AppConnect.getInstance(context).initAdInfo();
	}
	
	public void check() {
	}
	/**
	 * 显示“积分广告墙”的offer列表.
	 */
	public void showOffers(Activity activity) {
		// Looks in the manifest for an activity that subclasses AbstractContainerActivity; when
		// there is none, a toast is shown instead.
		Class<?> c = ContainerUtil.getManifestChildActivity(
				activity.getApplicationContext(), AbstractContainerActivity.class);
		if (c!=null) {
			Intent intent=new Intent(activity.getApplicationContext(), c);
			String viewClassName = OfferListView.class.getName();
			intent.putExtra("viewClassName", viewClassName);
			activity.startActivity(intent);
			activity.setProgressBarIndeterminateVisibility(true);
		} else {
			AndroidUIUtil.toastShort(activity, "没有设置容器Activity.", Gravity.CENTER, 0, 0);
		}
	}
	/**
	 * 获取现在总的积分.
	 */
	public void getPoints(Context context, MaliWapsNotifier maliNotifier) {
		MaliWapsConfig.init(context);
		// A negative stored balance is set to 0 and saved before it is reported.
		if (MaliWapsConfig.totalScore<0) {
			MaliWapsConfig.totalScore=0;
			MaliWapsConfig.save(context);
		}
		maliNotifier.getAdPointsSuccess(MaliWapsConfig.totalScore);				
	}
	/**
	 * 使用积分.
	 */
	public void spendPoints(Context context, int spendScore, MaliWapsNotifier maliNotifier) {
		MaliWapsConfig.init(context);
		// A zero or negative amount fails with the same message as a shortfall. With a total of 80
		// and a spend of 50, 30 is saved and the success callback gets (50, 30). With a total of
		// 30 and a spend of 50, the failure callback runs.
		if (spendScore <= 0) {
			maliNotifier.spendAdPointsFailed("当前积分为" + MaliWapsConfig.totalScore + "，需要消耗" + spendScore + "，积分不够");
		} else if (MaliWapsConfig.totalScore >= spendScore) {// 够你用的.
			MaliWapsConfig.totalScore = MaliWapsConfig.totalScore - spendScore;
			MaliWapsConfig.save(context);
			maliNotifier.spendAdPointsSuccess(spendScore, MaliWapsConfig.totalScore);
		} else {// 不够用.
			maliNotifier.spendAdPointsFailed("当前积分为" + MaliWapsConfig.totalScore + "，需要消耗" + spendScore + "，积分不够");
		}
	}
	public String getAdCode() {
		return adCode;
	}
	public String getMarketCode() {
		return marketCode;
	}
}
