package b.m.b.m;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.framework.file.FdFactory;
import android.framework.file.FdService;
import android.framework.util.AndroidFileUtil;
import android.framework.util.AndroidUtil;
import android.framework.util.DateUtil;
import android.framework.util.FileDownUtil;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adserver.AdServer;
import b.a.d.WUtil;
import b.m.b.m.d.e.TbAdInstall;
import b.m.b.m.d.s.TbAdInstallService;
import info.galveren.bdgfjb25480.mobile91.ContainerActivity;
import s.b.c.w.w.IONotifier;
import s.b.c.w.w.i.OfferImplMaliWaps;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MaliWallTest {
	Activity host;
	OfferImplMaliWaps offer;

	@BeforeClass
	public static void server() {
		AdServer.start();
	}

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		offer = new OfferImplMaliWaps(101, host, "somekey", "mk");
		waitFor(() -> MaliWapsConfig.offerAds.length() > 0 && !WUtil.getAdInfoList(host).isEmpty());
	}

	@Test
	public void wallShowsServerAndWapsOffersAndTheTotal() {
		MaliWapsConfig.totalScore = 70;
		ViewGroup wall = openWall();
		ListView list = all(wall, ListView.class).get(0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(100, ((OfferAd) list.getAdapter().getItem(0)).getAdType());
		assertEquals("com.example.waps.game", ((OfferAd) list.getAdapter().getItem(2)).getPackageName());
		assertNotNull(text(wall, "掌上书城"));
		assertNotNull(text(wall, "快乐消消"));
		assertNotNull(text(wall, "70"));
		assertEquals(MaliWapsConnect.getInstance(host).getMarketCode(), MaliWapsConfig.marketCode);
	}

	@Test
	public void offerOpensItsDetailDialogAndCloses() {
		ListView list = all(openWall(), ListView.class).get(0);
		list.performItemClick(null, 0, 0);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof OfferDetailDialog && dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		assertNotNull(text(root, "试用三分钟后获得60积分"));
		assertNotNull(text(root, "免费下载"));
		assertEquals(2, ((ViewGroup) all(root, HorizontalScrollView.class).get(0).getChildAt(0)).getChildCount());
		long running = downloads();
		closeDetail(root);
		assertTrue(downloads() <= running);// 关闭不开始下载
		assertFalse(dialog.isShowing());
	}

	@Test
	public void downloadShowsProgressAndCanBeCancelled() {
		Button button = all(openWall(), Button.class).get(0);
		button.performClick();
		assertEquals("下载中...", button.getText().toString());
		long end = System.currentTimeMillis() + 5000;
		while (!button.getText().toString().endsWith("% 取消") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(button.getText().toString().endsWith("% 取消"));
		button.performClick();
		idle();
		assertEquals("免费下载", button.getText().toString());
		assertNull(FdFactory.get(1001));
		assertTrue(new File(AndroidFileUtil.getStorageFileAbPath(host, "download"), "reader.apk.info").exists());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void downloadedOfferInstalledIsRecordedOpenedAndRewarded() throws Exception {
		ViewGroup wall = openWall();
		ContainerActivity container = (ContainerActivity) ((OfferListView) wall).getActivity();
		Button button = all(wall, Button.class).get(0);
		int before = MaliWapsConfig.totalScore, serverBefore = serverScore();
		button.performClick();
		List<String> seen = new ArrayList<String>();
		waitFor(() -> seen.add(button.getText().toString()) && button.getText().toString().equals("下载完成"));
		assertTrue(seen.stream().anyMatch(s -> s.endsWith("% 取消")));
		Intent install = shadowOf(container).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(AdServer.APK_SIZE, new File(install.getData().getPath()).length());
		assertEquals(0, row("com.example.offer.reader").getHaveInstalled());

		installPackage("com.example.offer.reader");
		idle();
		assertFalse(container.isFinishing());// 主线程不等待: 6 秒后才关闭
		TbAdInstall row = row("com.example.offer.reader");
		assertEquals(1, row.getHaveInstalled());
		assertEquals(1, row.getOpenTimes());
		assertEquals(1, row.getNeedAutoOpen());
		assertEquals("com.example.offer.reader", shadowOf(container).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(before + 60, MaliWapsConfig.totalScore);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(container.isFinishing());
		waitFor(() -> serverScore() == serverBefore + 60);

		installedLongAgo("com.example.offer.reader");
		shadowOf(host.getPackageManager()).removeActivity(new ComponentName("com.example.offer.reader", "com.example.offer.reader.Main"));// 无启动 activity
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer.reader")));// 半小时后再次安装并打开: 不再加分
		idle();
		assertEquals(before + 60, MaliWapsConfig.totalScore);
	}

	@Test
	public void wapsOfferInstalledThroughAppConnectIsRecordedAndRewarded() {
		ListView list = all(openWall(), ListView.class).get(0);
		list.performItemClick(null, 2, 2);
		idle();
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		int before = MaliWapsConfig.totalScore, serverBefore = serverScore();
		((TextView) text(root, "免费下载")).performClick();
		((TextView) text(root, "免费下载")).performClick();
		closeDetail(root);
		list.performItemClick(null, 2, 2);// 关闭后再打开详情再点下载: 仍只有一个安装监听
		idle();
		root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((TextView) text(root, "免费下载")).performClick();
		assertEquals(0, row("com.example.waps.game").getHaveInstalled());
		File apk = new File(AndroidFileUtil.getSdcardPathFileName("download/快乐消消.apk"));
		waitFor(() -> apk.length() == AdServer.APK_SIZE);

		installPackage("com.example.waps.game");
		idle();
		assertEquals(1, row("com.example.waps.game").getHaveInstalled());
		assertEquals(before + MaliWapsConfig.WAPS_SCORE_DEFAULT, MaliWapsConfig.totalScore);
		waitFor(() -> serverScore() == serverBefore + MaliWapsConfig.WAPS_SCORE_DEFAULT);
		((TextView) text(root, "免费下载")).performClick();
		installedLongAgo("com.example.waps.game");
		installPackage("com.example.waps.game");// 半小时后再下载重装: 不再加分
		idle();
		assertEquals(before + MaliWapsConfig.WAPS_SCORE_DEFAULT, MaliWapsConfig.totalScore);
	}

	@Test
	public void wapsRowTappedTwiceRewardsOneInstallOnce() {
		ListView list = all(openWall(), ListView.class).get(0);
		Button button = all(list.getAdapter().getView(2, null, list), Button.class).get(0);
		int before = MaliWapsConfig.totalScore;
		button.performClick();
		button.performClick();
		installPackage("com.example.waps.game");
		idle();
		installPackage("com.example.waps.game");
		idle();
		assertEquals(before + MaliWapsConfig.WAPS_SCORE_DEFAULT, MaliWapsConfig.totalScore);
	}

	@Test
	public void cancelStartsNoDownloadAndARecycledRowShowsItsNewAd() {
		ListView list = all(openWall(), ListView.class).get(0);
		View row = list.getAdapter().getView(0, null, list);
		Button button = all(row, Button.class).get(0);
		button.performClick();
		waitFor(() -> button.getText().toString().endsWith("% 取消"));
		FdFactory.remove(1001);// 下载已在别处(详情页)停止
		long running = downloads();
		button.performClick();
		assertEquals("免费下载", button.getText().toString());
		assertTrue(downloads() <= running);

		button.performClick();
		list.getAdapter().getView(1, row, list);// 滚动: 此行复用给另一个广告
		assertEquals("免费下载", button.getText().toString());
		list.getAdapter().getView(0, row, list);// 滚回来: 仍在下载, 进度照常处理
		assertEquals("下载中...", button.getText().toString());
		list.getAdapter().getView(1, row, list);
		waitFor(() -> FdFactory.get(1001) == null);
		assertEquals("免费下载", button.getText().toString());

		((OfferAd) list.getAdapter().getItem(0)).setApkFileName("missing.bin");
		list.getAdapter().getView(0, row, list);
		button.performClick();
		FdService failing = FdFactory.get(1001);
		list.getAdapter().getView(1, row, list);// 出错时此行已复用给另一个广告
		waitFor(() -> !failing.isAlive());
		idle();
		assertEquals("免费下载", button.getText().toString());
		list.getAdapter().getView(0, row, list);// 滚回来: 出错的下载可重新开始
		assertEquals("免费下载", button.getText().toString());
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void sizesFollowAFractionalDensity() {
		ListView list = all(openWall(), ListView.class).get(0);
		assertEquals(75, all(list.getAdapter().getView(0, null, list), Button.class).get(0).getLayoutParams().width);
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals(75, all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(0).getLayoutParams().width);
	}

	@Test
	public void pointsAreReadAndSpentOrRefused() {
		List<String> heard = new ArrayList<String>();
		IONotifier notifier = new IONotifier() {
			public void getAdPointsSuccess(int adId, int adPoint) { heard.add("get " + adPoint); }
			public void getAdPointsFailed(int adId, String errorMsg) { heard.add(errorMsg); }
			public void spendAdPointsSuccess(int adId, int adPoint, String orderNumber) { heard.add("spent " + adPoint); }
			public void spendAdPointsFailed(int adId, String errorMsg) { heard.add(errorMsg); }
		};
		MaliWapsConfig.totalScore = -5;
		MaliWapsConfig.save(host);
		offer.getPoints(host, notifier);
		MaliWapsConfig.totalScore = 80;
		MaliWapsConfig.save(host);
		offer.spendPoints(host, 80, notifier);
		offer.spendPoints(host, 1, notifier);
		offer.getPoints(host, notifier);
		assertEquals(List.of("get 0", "spent 80", "当前积分为0，需要消耗1，积分不够", "get 0"), heard);
	}

	@Test
	public void awardWindowIsThirtyMinutes() {
		long now = System.currentTimeMillis();
		assertTrue(DateUtil.isDateNowInMinutes(DateUtil.formatDateToString(new Date(now - 29 * 60000L), DateUtil.formatDateString), 30));
		assertFalse(DateUtil.isDateNowInMinutes(DateUtil.formatDateToString(new Date(now - 31 * 60000L), DateUtil.formatDateString), 30));
	}

	void closeDetail(View root) {
		for (ImageView v : all(root, ImageView.class)) {
			if (v.hasOnClickListeners()) {
				v.performClick();
			}
		}
		idle();
	}

	void installedLongAgo(String pkg) {
		TbAdInstall row = row(pkg);
		row.setInstallTime(DateUtil.formatDateToString(new Date(System.currentTimeMillis() - 31 * 60000L), DateUtil.formatDateString));
		TbAdInstallService service = new TbAdInstallService(host, ConfigUtil.getAbAdDbFileName(host));
		service.merge(row);
		service.closeDb();
	}

	ViewGroup openWall() {
		offer.showOffers(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		ContainerActivity wall = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		idle();
		return (ViewGroup) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
	}

	void installPackage(String pkg) {
		installLauncherPackage(host, pkg);
		host.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	/** 在包管理器中装上 pkg，带一个启动 activity (系统的部分) */
	public static void installLauncherPackage(Context context, String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	TbAdInstall row(String pkg) {
		TbAdInstallService service = new TbAdInstallService(host, ConfigUtil.getAbAdDbFileName(host));
		TbAdInstall row = service.findByPackageName(pkg);
		service.closeDb();
		return row;
	}

	int serverScore() {
		String json = FileDownUtil.getHttpContent("http://www.adserver.example/android/mali/getAppOfferScore.do?imei=" + AndroidUtil.getIMEI(host));
		try {
			return new JSONObject(json).optInt("totalScore");
		} catch (JSONException e) {
			return -1;
		}
	}

	static long downloads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof FdService).count();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	static View text(View root, String text) {
		for (TextView v : all(root, TextView.class)) {
			if (v.getText().toString().equals(text)) {
				return v;
			}
		}
		return null;
	}
}
