package com.norvania.dianjinweb.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvania.dianjinweb.core.AppInfo;
import com.norvania.dianjinweb.core.DownloadState;
import com.norvania.dianjinweb.core.DownloadTaskManager;
import com.norvania.dianjinweb.core.ProviderFactory;
import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;

/**
 * 积分墙页面（服务器下发），页面通过 window.dianjin 调用下载、打开应用和下载管理
 */
public class DianjinWebAcitivity extends Activity implements DownloadTaskManager.TaskChangeListener {
	/** 积分墙服务器: 只有它的 https 页面可以经 intent 的 url 载入（页面可调用 window.dianjin） */
	public static final String SERVER = "https://server.example/";
	public static final String WALL_URL = SERVER + "index.php/wall";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new Bridge(), "dianjin");
		setContentView(webView);
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url != null && url.startsWith(SERVER) ? url : WALL_URL);
		DownloadTaskManager.getInstance().addTaskChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		DownloadTaskManager.getInstance().removeTaskChangeListener(this);
		super.onDestroy();
	}

	/**
	 * 积分墙下载的应用安装完成：按渠道的 installed_callback 关闭积分墙（finish）或载入该地址
	 */
	@Override
	public void onTaskChanged(AppInfo task) {
		if (task.state == DownloadState.INSTALLED) {
			runOnUiThread(new Runnable() {
				public void run() {
					String callback = ProviderFactory.getProviderCenter().getRefreshState(DianjinWebAcitivity.this);
					if ("finish".equals(callback)) {
						finish();
					} else {
						webView.loadUrl(callback);
					}
				}
			});
		}
	}

	public class Bridge {

		@JavascriptInterface
		public void download(int appId, String packageName, String name, String downloadUrl,
				String iconUrl, long award) {
			final AppInfo app = new AppInfo();
			app.appId = appId;
			app.packageName = packageName;
			app.name = name;
			app.downloadUrl = downloadUrl;
			app.iconUrl = iconUrl;
			app.awardCount = award;
			runOnUiThread(new Runnable() {
				public void run() {
					DownloadTaskManager.getInstance().startTask(DianjinWebAcitivity.this, app);
				}
			});
		}

		@JavascriptInterface
		public void openApp(final String packageName) {
			runOnUiThread(new Runnable() {
				public void run() {
					DownloadTaskManager.getInstance().openApp(DianjinWebAcitivity.this, packageName);
				}
			});
		}

		@JavascriptInterface
		public void openDownloadManager() {
			startActivity(new Intent(DianjinWebAcitivity.this, DianJinDownloadManager.class));
		}
	}
}
