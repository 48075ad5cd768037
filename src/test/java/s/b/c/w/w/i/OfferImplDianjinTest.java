package s.b.c.w.w.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.core.CryptoUtils;
import com.norvania.dianjinweb.core.DataError;
import com.norvania.dianjinweb.core.DownloadTaskManager;
import com.norvania.dianjinweb.core.PointsStore;
import com.norvania.dianjinweb.core.ProviderFactory;
import com.norvania.dianjinweb.listener.ConsumeListener;
import com.norvania.dianjinweb.view.FloatView;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;
import s.b.c.w.w.IONotifier;

@RunWith(RobolectricTestRunner.class)
public class OfferImplDianjinTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final int[] points = { -1 };
	private final String[] spent = { null };
	private final IONotifier notifier = new IONotifier() {
		public void getAdPointsSuccess(int adId, int adPoint) { points[0] = adPoint; }
		public void getAdPointsFailed(int adId, String errorMsg) { }
		public void spendAdPointsSuccess(int adId, int adPoint, String orderNumber) { spent[0] = "ok " + adPoint; }
		public void spendAdPointsFailed(int adId, String errorMsg) { spent[0] = errorMsg; }
	};

	@BeforeClass
	public static void startServer() {
		AdServer.start();
	}

	@After
	public void tearDown() {
		DianJinPlatform.destory(app);
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	private View floatView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof FloatView) {
				return content.getChildAt(i);
			}
		}
		return null;
	}

	/** 初始化：保存媒体信息、取渠道配置(主题)、恢复下载；悬浮窗隐藏；destory 撤销安装监听和悬浮窗 */
	@Test
	public void initializesHidesFloatViewAndDestroys() throws Exception {
		new OfferImplDianjin(8, activity, "7001-key7001", "myapk");
		assertEquals(7001, app.getSharedPreferences("provider_center", Context.MODE_PRIVATE).getInt("id", 0));
		assertEquals(1001, app.getSharedPreferences("provider_center", Context.MODE_PRIVATE).getInt("channel", 0));
		waitFor(() -> ProviderFactory.getProviderCenter().getThemeId() == 1);
		assertTrue(DownloadTaskManager.getInstance().isInitialized());
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, floatView().getVisibility());
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.any"));
		assertFalse(shadowOf(app).getReceiversForIntent(added).isEmpty());

		new OfferImplDianjin(8, activity, "7001-key7001", "myapk").destroy(app);
		assertNull(floatView());
		assertTrue(shadowOf(app).getReceiversForIntent(added).isEmpty());
	}

	/** 积分墙：打开 DianjinWebAcitivity，载入服务器的积分墙页面并挂上 dianjin 桥 */
	@Test
	public void showOffersOpensTheWallPage() {
		new OfferImplDianjin(8, activity, "7002-key7002", "myapk").showOffers(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DianjinWebAcitivity.class.getName(), intent.getComponent().getClassName());
		DianjinWebAcitivity wall = Robolectric.buildActivity(DianjinWebAcitivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(DianjinWebAcitivity.WALL_URL, shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("dianjin"));
		// 经 intent 的 url 只载入积分墙服务器自己的 https 页面, 别的地址载入积分墙
		wall = Robolectric.buildActivity(DianjinWebAcitivity.class, new Intent().putExtra("url", "http://other.example/page")).setup().get();
		web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(DianjinWebAcitivity.WALL_URL, shadowOf(web).getLastLoadedUrl());
	}

	/** 余额从0开始；不够时消费失败(余额不足)，够时扣除；不足24字节的密钥加密的也能解密 */
	@Test
	public void balanceStartsAtZeroAndConsumeDeducts() throws Exception {
		OfferImplDianjin offer = new OfferImplDianjin(8, activity, "7003-key7003", "myapk");
		offer.getPoints(app, notifier);
		assertEquals(0, points[0]);
		final int[] code = { 0 };
		DianJinPlatform.consume(app, 10, new ConsumeListener() {
			public void onSuccess() { code[0] = 1; }
			public void onError(int errorCode, String errorMessage) { code[0] = errorCode; }
		});
		assertEquals(DataError.NOT_ENOUGH.code, code[0]);

		PointsStore.getInstance().saveBalance(app, 30);
		offer.spendPoints(app, 10, notifier);
		assertEquals("ok 10", spent[0]);
		offer.getPoints(app, notifier);
		assertEquals(20, points[0]);
		byte[] shortKey = "0123456789abcdef".getBytes();
		assertEquals("20", new String(CryptoUtils.decrypt(CryptoUtils.encrypt("20".getBytes(), shortKey), shortKey)));
	}

	/** 积分墙下载的应用安装后：积分墙按 installed_callback(finish) 关闭；上报安装(2003)、激活(2004)，余额加上奖励，应用的监听收到奖励 */
	@Test
	public void installedOfferIsActivatedAndRewarded() throws Exception {
		new OfferImplDianjin(8, activity, "7004-key7004", "myapk");
		final String pkg = "com.example.dianjin.reader";
		DianjinWebAcitivity wall = Robolectric.buildActivity(DianjinWebAcitivity.class).setup().get();
		WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		DianjinWebAcitivity.Bridge bridge = (DianjinWebAcitivity.Bridge) shadowOf(web).getJavascriptInterface("dianjin");
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		bridge.download(101, pkg, "Reader", "http://www.offers.example/files/dj101.apk", null, 100);
		waitFor(() -> DownloadTaskManager.getInstance().findCompletedByPackage(pkg) != null);

		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.publicSourceDir = DownloadTaskManager.getInstance().findCompletedByPackage(pkg).filePath;
		shadowOf(app.getPackageManager()).installPackage(info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		waitFor(() -> ShadowToast.showedToast("奖励金额:100"));
		assertTrue(wall.isFinishing());
		new OfferImplDianjin(8, activity, "7004-key7004", "myapk").getPoints(app, notifier);
		assertEquals(100, points[0]);
	}
}
