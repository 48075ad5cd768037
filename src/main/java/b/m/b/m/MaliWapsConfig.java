/*
 * Keeps the offer-wall settings in static fields and mirrors them to a per-package properties
 * file. init loads each key and keeps the current field value when a key is missing. save writes
 * all six fields back over the file. Callers reload with init before reading and call save after
 * changing totalScore or offerAds, because the fields are process-wide and MaliWapsConnect shares
 * them. getOfferAdList turns the offerAds JSON text into OfferAd objects and then appends entries
 * built from WUtil's AdInfo list, so ads from the server come first.
 */
package b.m.b.m;

import android.content.Context;
import android.framework.util.FileCloseUtil;
import android.framework.util.FileUtil;
import android.framework.util.Mylog;
import android.graphics.Bitmap;

import b.a.d.AdInfo;
import b.a.d.WUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaliWapsConfig {
	/**
	 * Used as the log tag for Mylog.d.
	 */
	public static String tag = MaliWapsConfig.class.getSimpleName();
	public static final String AD_SERVER="www.offers.example";//这里是实际的Ad代码使用的服务器,直接定义为不变常量.
	/**
	 * getCacheServer falls back to this value when cacheServer is null or empty.
	 */
	public static String CACHE_SERVER_DEFAULT="cache.offers.example";// 广告缓存服务器,不同的"渠道代码",就对应有不同的“缓存服务器”的配置.
	public static String CURRENCY_NAME_DEFAULT = "金币";// 货币单位.
	public static final int WAPS_SCORE_DEFAULT = 50;// 默认积分
	/**
	 * Stored under the key "adCode"; MaliWapsConnect keeps its own separate static adCode.
	 */
	public static String adCode = "";
	public static String marketCode = "";
	public static String cacheServer = "";//"广告缓存服务器",不同的“渠道代码”,使用不同的“广告缓存服务器”.
	/**
	 * Point balance: spendPoints subtracts from it, and getPoints resets a negative value to 0.
	 */
	public static int totalScore = 0;//总分
	/**
	 * Raw JSON array text from the server; an empty string means getOfferAdList returns only the
	 * WUtil-derived ads.
	 */
	public static String offerAds = "";//后台取的广告
	public static String currencyName = "";//"货币名称".
	/**
	 * Only a base name; ConfigUtil turns it into the full path for the app's package.
	 */
	public static final String propertiesFileName=".MaliConfig.properties";
	/**
	 * If opening or reading the file throws IOException (for example, before the first save), the
	 * method returns and every field keeps its in-memory value.
	 */
	public static void init(Context context){
		Properties prop = new Properties();
		FileInputStream in = null;
		String propertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), MaliWapsConfig.propertiesFileName);
		try {
			in = new FileInputStream(propertiesFileName);
			prop.load(in);
			// Each default is the current field value, so a key missing from the file never clears
			// what is already in memory.
			currencyName = prop.getProperty("currencyName", currencyName);
			cacheServer = prop.getProperty("cacheServer", cacheServer) ;	
			offerAds = prop.getProperty("offerAds", offerAds);
			// save writes the score as a decimal string, which is parsed back here.
			totalScore = Integer.parseInt(prop.getProperty("totalScore", String.valueOf(totalScore)));		
			adCode = prop.getProperty("adCode", adCode);
			marketCode = prop.getProperty("marketCode", marketCode);
		} catch (IOException e) {
			return;
		} finally {	
			// Also runs on the early return from the catch block, so the stream is closed on every
			// path.
			FileCloseUtil.closeFileInputStream(in);
		}	
	}
	/**
	 * Every field must be non-null at this point, because Properties rejects null values.
	 */
	public static void save(Context context){
		Properties prop=new Properties();
		prop.setProperty("currencyName", currencyName) ;
		prop.setProperty("cacheServer", cacheServer) ;
		prop.setProperty("offerAds", offerAds);
		prop.setProperty("totalScore", String.valueOf(totalScore));
		prop.setProperty("adCode", adCode);
		prop.setProperty("marketCode", marketCode);
		String propertiesFileName = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(), MaliWapsConfig.propertiesFileName);
		FileOutputStream fos=null;
		try {
			fos=new FileOutputStream(propertiesFileName);
			// Writes the whole property set each time, replacing the earlier file contents.
			prop.store(fos, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}
	/**
	 * 获取广告缓存服务器.
	 */
	public static String getCacheServer(Context context) {
		// The default is assigned into the field, so a later save writes it to the file.
		if (cacheServer==null || cacheServer.length()==0) {
			cacheServer=CACHE_SERVER_DEFAULT;
		}
		return cacheServer;
	}
	public static String getCurrencyName(Context context) {
		if (currencyName==null || currencyName.length()==0) {
			currencyName=CURRENCY_NAME_DEFAULT;
		}
		return currencyName;
	}
	/**
	 * 获取广告列表.
	 */
	public static List<OfferAd> getOfferAdList(Context context) {
		List<OfferAd> offerAdList = new ArrayList<OfferAd>();
		if (offerAds==null || offerAds.length()==0) {// 没有后台广告时只取Waps广告.
			getWapsOfferAd(offerAdList, context);
			return offerAdList;
		}
		Mylog.d(tag, "-----------------------------offerAds="+offerAds);
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(offerAds);
			if (jsonArray == null || jsonArray.length() <= 0) {
				offerAdList=null;
				return null;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				OfferAd offerAd = new OfferAd();
				// getString and getInt throw JSONException when a key is absent, which discards
				// the whole list through the outer catch.
				String adId = jsonObject.getString("id");
				offerAd.setAdId(adId);
				String bu = jsonObject.getString("bu");
				// 100 marks an ad from the server JSON; getWapsOfferAd uses 1 for AdInfo-derived
				// ads.
				offerAd.setAdType(100);// 厂商.
				offerAd.setBaseUrl(bu);
				String pn = jsonObject.getString("pn");
				offerAd.setPackageName(pn);
				String ti = jsonObject.getString("ti");
				offerAd.setTitle(ti);
				String in = jsonObject.getString("in");
				offerAd.setIntroduce(in);
				String de = jsonObject.getString("de");
				offerAd.setDescription(de);
				String ifn = jsonObject.getString("ifn");
				offerAd.setIconFileName(ifn);
				int score = jsonObject.getInt("sc");
				offerAd.setScore(score);
				String av = jsonObject.getString("av");
				offerAd.setApkVersion(av);
				String pr = jsonObject.getString("pr");
				offerAd.setProvider(pr);
				String afn = jsonObject.getString("afn");
				offerAd.setApkFileName(afn);
				int afs = jsonObject.getInt("afs");
				offerAd.setApkFileSize(afs);
				String ar = jsonObject.getString("ar");
				offerAd.setApkReferer(ar);
				String ac = jsonObject.getString("ac");
				offerAd.setAction(ac);
				String ifns = jsonObject.getString("ifns");
				offerAd.setImageFileNames(ifns);
				
				// "ao" is optional: when it is missing, only this inner catch handles it, and the
				// ad is still added with autoOpen left at 0.
				try {
					int ao = jsonObject.getInt("ao");
					offerAd.setAutoOpen(ao);
				} catch (Exception e) {
					e.printStackTrace();
				}
				offerAdList.add(offerAd);
			}
			// Runs after the loop, so AdInfo-derived entries always follow the server ones.
			getWapsOfferAd(offerAdList, context);
		} catch (JSONException e) {
			e.printStackTrace();
			offerAdList=null;
		}
		return offerAdList;
	}
	
	/**
	 * Appends one OfferAd per AdInfo to the list it is given and fills in the fields that AdInfo
	 * provides.
	 */
	private static void getWapsOfferAd(List<OfferAd> offerAdList,Context context){
		List<AdInfo> awList=WUtil.getAdInfoList(context);
		for (int i=0;i<awList.size();i++) {
			AdInfo adInfo=awList.get(i);
			OfferAd offerAd=new OfferAd();
			offerAd.setAdId(adInfo.getAdId());
			offerAd.setAdType(1);// Waps广告.
			offerAd.setTitle(adInfo.getAdName());
			offerAd.setPackageName(adInfo.getAdPackage());
			offerAd.setIntroduce(adInfo.getAdText());
			offerAd.setDescription(adInfo.getDescription());
			String iconFileName = ConfigUtil.getAbOfferAdIconFileName(context, adInfo.getAdId());
			// The icon is compressed to PNG and written only when its file is absent, so later
			// calls reuse the saved file. If the bitmap is null, the path is still recorded even
			// though no file is written.
			if (!FileUtil.exits(iconFileName)) {
				Bitmap bitmap = adInfo.getAdIcon();
				if (bitmap != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					baos.toByteArray();
					FileUtil.writeFileBytes(iconFileName, baos.toByteArray());
				}
			}
			offerAd.setIconFileName(iconFileName);
			// AdInfo carries no score, so every such ad gets the fixed 50.
			offerAd.setScore(WAPS_SCORE_DEFAULT);// 默认积分为50
			offerAd.setApkVersion(adInfo.getVersion());
			offerAd.setProvider(adInfo.getProvider());
			// The size text is parsed as a double, multiplied by 1,000,000 and truncated. For
			// example, "2.5" becomes 2500000. Text that is not a number throws
			// NumberFormatException.
			offerAd.setApkFileSize((int) (Double.parseDouble(adInfo.getFilesize()) * 1000 * 1000));
			offerAd.setAction(adInfo.getAction());
			String[] imageUrls=awList.get(i).getImageUrls();//APk广告图片
			// Every URL is followed by a comma, so ["a","b"] gives "a,b," and an empty array gives
			// "".
			String imageFileNames="";
			for (int ii = 0; ii < imageUrls.length; ii++) {
				imageFileNames = imageFileNames +imageUrls[ii].toString()+",";
			}
			offerAd.setImageFileNames(imageFileNames);
			offerAdList.add(offerAd);
		}
	}
}
