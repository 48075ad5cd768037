package b.m.b.m;

import android.content.Context;
import android.content.Intent;
import android.framework.util.AndroidManifestUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.FileDownUtil;
import android.framework.util.Mylog;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenActivityUtil {
	public static final String tag = OpenActivityUtil.class.getSimpleName();
	public static final String OP_PACKAGE_NAME = "com.oupeng.mini.android";// 欧朋浏览器包名
	
	public static void openInstalledPackageName(Context context, String packageName) {
		Mylog.d(tag,	"openInstalledPackageName----------packageName="+ packageName);
		if(packageName.equals(OP_PACKAGE_NAME)){
			openOuPeng(context);
		}else{
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if(intent != null){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}		
		
		MaliWapsConfig.init(context);
		String urlStr = "http://" +MaliWapsConfig.getCacheServer(context) + "/android/openInstallPushAdPackageName.do?imei="+ AndroidUtil.getIMEI(context) + "&packageName="
				+ packageName + "&appNameEn="+ AndroidManifestUtil.getAppNameEn(context) + "&marketCode=" + MaliWapsConfig.marketCode 
				+ "&versionCode=" + AndroidManifestUtil.getLocalVersionCode(context);
		FileDownUtil.getHttpContent(urlStr);
	}
	
	public static void openOuPeng(Context context) {
		// 欧朋浏览器
		AndroidUtil.postReallyNewThread("openOuPengRunnable", new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				String url = getRandomUrl(context);
				Uri content_uri_browsers = Uri.parse(url);
				intent.setData(content_uri_browsers);
				intent.setClassName(OP_PACKAGE_NAME,	"com.opera.mini.android.Browser");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);				
			}
		});
	}
	
	public static String getRandomUrl(Context context){		
		MaliWapsConfig.init(context);
		String urlStr="http://"+MaliWapsConfig.getCacheServer(context)+"/upload/adapk/urls.data";
		String urlsStr=FileDownUtil.getHttpContent(urlStr);
		List<String> urls=null;
		if(urlsStr!=null&&urlsStr.length()>0){			
			try {
				JSONArray jsonArray=new JSONArray(urlsStr);
				if(jsonArray.length()>0){
					urls=new ArrayList<String>();
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						String url=jsonObject.getString("url");
						urls.add(url);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		if(urls==null||urls.isEmpty()){
			urls=new ArrayList<String>();
			urls.add("http://apps.oupeng.com");
			urls.add("http://nav.oupeng.com");
			urls.add("http://ezine.oupeng.com");
			urls.add("http://read.oupeng.com");
			urls.add("http://shop.oupeng.com");
		}			

		int size=urls.size();
		int code=(int)(Math.random()*size);
		if(code>=size){
			code=code-size;
		}
		
		return urls.get(code);
	}
}
