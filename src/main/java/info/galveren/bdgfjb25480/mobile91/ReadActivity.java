/*
 * Shows one article full screen. The article comes from the shared application object, which the
 * grid adapter sets just before starting this activity. Its HTML is read from the assets as UTF-8
 * and loaded into a WebView whose base URL points at the cache server. A header shows the date,
 * title and like count, but only when all three are present.
 */
package info.galveren.bdgfjb25480.mobile91;

import android.app.Activity;
import android.content.Intent;
import android.framework.util.FileUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import info.galveren.bdgfjb25480.mobile91.bean.Article;

import s.b.c.w.c.ServerConfig;

public class ReadActivity extends Activity {

	public static final String TAG = ReadActivity.class.getSimpleName();

	private Article article;

	private BaikeApplicaiton baikeApplication;

	private static final String ENCODING = "UTF-8";

	private WebView webView;

	private TextView read_date;

	private TextView read_text_number;

	private TextView read_group_view_textview;

	private String date;

	private String number;

	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baikeApplication = (BaikeApplicaiton) getApplication();

		Intent intent = getIntent();

		date = intent.getStringExtra("item_date");
		text = baikeApplication.getArticle().getTitle();
		number = intent.getStringExtra("item_menu_number_02");

		// This must run before setContentView, because the framework rejects window features
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		article = baikeApplication.getArticle();

		setContentView(R.layout.activity_read);

		webView = (WebView) findViewById(R.id.activity_read_webview);

		// A value of 0 is fully transparent, so the layout's own background shows behind the page.
		webView.setBackgroundColor(0); // 设置背景色
		// 如果页面中链接，如果希望点击链接继续在当前browser中响应，
		// 而不是新开Android的系统browser中响应该链接，必须覆盖webview的webviewclient对象
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}
		});

		webView.getSettings().setDefaultTextEncodingName(ENCODING);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		String html = FileUtil.readAssetsFileToString(getApplicationContext(),
				article.getHtmlFileName(), ENCODING);

		String baseUrl = "http://"
				+ ServerConfig.getCacheServer(getApplicationContext()) + "/";

		webView.loadDataWithBaseURL(baseUrl, html, null, ENCODING, null);

		read_date = (TextView) findViewById(R.id.read_date);
		read_group_view_textview = (TextView) findViewById(R.id.read_group_view_textview);
		read_text_number = (TextView) findViewById(R.id.read_text_number);

		// The extras are absent when the activity is started without them; the header then keeps
		// whatever text the layout defines.
		if (number != null && text != null && date != null) {
			read_date.setText(date);
			read_group_view_textview.setText(text);
			read_text_number.setText(number);
		}

	}

	/**
	 * Closes this screen and returns to the list beneath it; the View parameter gives it the shape
	 * of a click handler.
	 */
	public void GoBack(View view) {
		finish();
	}


}
