/*
 * Holds the app's ad configuration: fixed static defaults for the offer-wall id strings, the SDK
 * version and the currency name, plus values read from the manifest through AndroidManifestUtil,
 * with a fallback passed for each key.
 */
package s.b.c.w.w.c;

import android.content.Context;
import android.framework.util.AndroidManifestUtil;

/**
 * 程序配置类
 * <p>
 * 1. marketCode同安卓市场的渠道号
 * <p>
 * 2. ad_sdk，标示当前广告版本
 * <p>
 * 3. currency_name，货币名称
 *
 */
public class ApkConfig {
	/**
	 * Uses the same bracketed id;code format that AdIdCodeUtil parses; 101 is AdMaliWaps, and in
	 * the entry for 8 (AdDianjin) the code holds two parts joined by '-', which OfferImplDianjin
	 * splits.
	 */
	protected static String offerAdIds="(101;YOUR_APP_KEY)";
	protected static String offerAdId="(8;YOUR_APP_ID-YOUR_APP_KEY)";
	protected static String ad_sdk="4.0.0";
	protected static String currency_name="金币";
	
	/**
	 * 判断当前是否为正式模式，未配置开发模式时也视为正式模式
	 * @return  如果为正式模式则返回true，否则返回false
	 */
	public static boolean isReleaseMode(Context context){
		String ret=getDevMode(context);
		// Null, empty and "release" all count as release mode; any other value, e.g. "debug",
		// returns false.
		if(ret==null||ret.length()==0||ret.equals("release")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取广告id
	 */
	public static String getOfferAdIds(){
		return offerAdIds;
	}
	
	/**
	 * 获取广告id
	 */
	public static String getOfferAdId(){
		return offerAdId;
	}
	
	/**
	 * 市场推广渠道号
	 */
	public static String getMarketCode(Context context){
		return AndroidManifestUtil.getManifestString(context, "market_code", "myapk");
	}
	
	/**
	 * 开发模式
	 */
	public static String getDevMode(Context context){
		return AndroidManifestUtil.getManifestString(context, "dev_mode", "release");
	}
	
	/**
	 * 获取方向配置
	 */
	public static String getOriention(Context context){
		return AndroidManifestUtil.getManifestString(context, "oriention", "0");
	}
	
	/**
	 * 获取广告版本
	 */
	public static String getAd_sdk(){
		return ad_sdk;
	}

	/**
	 * 获得货币名称
	 */
	public static String getCurrency_name() {
		return currency_name;
	}
	
	
}
