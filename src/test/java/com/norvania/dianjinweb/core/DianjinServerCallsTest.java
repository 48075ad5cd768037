package com.norvania.dianjinweb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static s.b.c.w.w.i.OfferImplDianjinTest.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.banner.DianJinBanner;
import com.norvania.dianjinweb.banner.DianJinBannerView;
import com.norvania.dianjinweb.banner.DianJinMiniBanner;
import com.norvania.dianjinweb.banner.DianJinMiniBannerView;
import com.norvania.dianjinweb.listener.AppActiveListener;
import com.norvania.dianjinweb.listener.ChannelListener;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;
import adserver.DianjinServer;
import b.m.b.m.MaliWallTest;

@RunWith(RobolectricTestRunner.class)
public class DianjinServerCallsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> heard = new ArrayList<String>();

	@BeforeClass
	public static void startServer() {
		AdServer.start();
	}

	@After
	public void tearDown() {
		DianJinPlatform.destory(app);
	}

	private void initialize(int appId) {
		DianJinPlatform.initialize(Robolectric.buildActivity(Activity.class).setup().get(), appId, "key" + appId, 1001);
	}

	private void waitForHeard(int count) throws Exception {
		waitFor(() -> heard.size() >= count);
		assertEquals(count, heard.size());
	}

	/** 服务方认的设备: 媒体id/设备标识（登录用的是 SDK 的请求参数，统计用的是 DianJinStatistics 的 id） */
	private String device(Object appId) {
		String imei = DeviceInfo.getDeviceId(app);
		return appId + "/" + (imei == null ? "" : imei);
	}

	private String loggedInDevice() {
		return device(ProviderFactory.getProviderCenter().getRequestParams(app).secretId);
	}

	private void activate(int appId, long award) throws Exception {
		AppInfo offer = new AppInfo();
		offer.appId = appId;
		offer.awardCount = award;
		int before = heard.size();
		ProviderFactory.getInstalledAppProvider().reportInstall(app, offer,
				new ActivateCallback(DownloadTaskManager.getInstance(), offer, app));
		waitForHeard(before + 1);
	}

	/** 激活：成功得奖励；再次激活为重复激活(1)；不在积分墙上的应用为已下架(3) */
	@Test
	public void activationResultsReachTheAppListener() throws Exception {
		initialize(7101);
		DianJinPlatform.setAppActivedListener(new AppActiveListener() {
			public void onSuccess(long reward) { heard.add("ok " + reward); }
			public void onError(int code, String message) { heard.add(code + " " + message); }
		});
		activate(102, 50);
		activate(102, 50);
		activate(999, 10);
		assertEquals("[ok 50, 1 " + DataError.DUPLICATE_ACTIVATION.message + ", 3 "
				+ DataError.ADVERTSING_EXPIRED.message + "]", heard.toString());
		assertEquals(50, DianJinPlatform.getBalance(app));
	}

	/** 会话：服务器不认的会话(状态2)作废后重新登录再请求；没有媒体id时拒绝请求 */
	@Test
	public void staleSessionIsRenewedAndMissingIdIsRefused() throws Exception {
		initialize(7102);
		ChannelListener listener = new ChannelListener() {
			public void onSuccess(boolean showChannel) { heard.add("ok " + showChannel); }
			public void onError(int code, String message) { heard.add(String.valueOf(code)); }
		};
		SessionProvider sessions = ProviderFactory.getSessionProvider();
		sessions.sessionId = "stale";
		ProviderFactory.getProviderCenter().requestChannel(app, listener);
		waitForHeard(1);
		assertEquals("ok false", heard.get(0));
		assertNotNull(sessions.sessionId);
		assertTrue(!"stale".equals(sessions.sessionId));

		ProviderFactory.getProviderCenter().init(app, 0, "", 0);
		sessions.invalidateSession(sessions.sessionId);
		ProviderFactory.getProviderCenter().requestChannel(app, listener);
		waitForHeard(2);
		assertEquals(String.valueOf(DataError.UNINIT_APPKEY.code), heard.get(1));
	}

	/** 奖励轮询：应用在前台时向服务方(2026)取它给设备的奖励，加到余额 */
	@Test
	public void rewardsTheServiceGrantsAreAddedInTheForeground() throws Exception {
		initialize(7103);
		DianjinServer.grantReward(loggedInDevice(), 30);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, Activity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		waitFor(() -> DianJinPlatform.getBalance(app) == 30);
	}

	/** 统计：界面恢复(消息2)开始会话，暂停(消息3)10秒后提交；离开超过30秒再回来报时长和新会话 */
	@Test
	public void activitySwitchesPostSessionAndDurationEvents() throws Exception {
		initialize(7104);
		ShadowLooper stats = shadowOf(StatisticsPoster.getHandler().getLooper());
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup().pause();
		stats.idle();
		stats.idleFor(10, TimeUnit.SECONDS);
		assertTrue(DianjinServer.statistics(device(7104)).contains("\"type\":\"session\""));
		SessionStorage.saveActivityEndTime(screen.get(), System.currentTimeMillis() - 60000);
		screen.resume().pause();
		stats.idle();
		stats.idleFor(10, TimeUnit.SECONDS);
		assertTrue(DianjinServer.statistics(device(7104)).contains("\"type\":\"duration\""));
	}

	/** 启动时上报已安装的应用(2009) */
	@Test
	public void initializeReportsInstalledApps() throws Exception {
		MaliWallTest.installLauncherPackage(app, "com.example.installed.game");
		initialize(7105);
		waitFor(() -> DianjinServer.installedApps(loggedInDevice()).toString().contains("com.example.installed.game"));
	}

	/** 广告条(2024)和小广告条(2023)：显示未安装的积分墙应用，已安装的跳过；点击打开该应用的积分墙页面 */
	@Test
	public void bannersShowOffersNotInstalledAndOpenTheirPage() throws Exception {
		MaliWallTest.installLauncherPackage(app, "com.example.dianjin.reader");
		initialize(7106);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(host);
		DianJinBanner banner = new DianJinBanner(host);
		DianJinMiniBanner mini = new DianJinMiniBanner(host);
		layout.addView(banner);
		layout.addView(mini);
		host.setContentView(layout);
		waitFor(() -> ((DianJinBannerView) banner.mViewSwitcher.getCurrentView()).mADImageView.getDrawable() != null);
		waitFor(() -> ((DianJinMiniBannerView) mini.mViewSwitcher.getCurrentView()).mIconView.getDrawable() != null);
		assertEquals("Notes +50", ((DianJinMiniBannerView) mini.mViewSwitcher.getCurrentView()).mTextView.getText().toString());
		for (ViewGroup clicked : new ViewGroup[] { banner.mViewSwitcher, mini.mViewSwitcher }) {
			clicked.performClick();
			Intent page = shadowOf(host).getNextStartedActivity();
			assertEquals(DianjinWebAcitivity.class.getName(), page.getComponent().getClassName());
			assertEquals(DianjinWebAcitivity.WALL_URL + "?app_id=102", page.getStringExtra("url"));
		}
	}

	/** 应用装好时积分墙按渠道的 installed_callback：不是 finish 就载入该地址 */
	@Test
	public void wallLoadsAnInstalledCallbackOtherThanFinish() throws Exception {
		initialize(7107);
		waitFor(() -> ProviderFactory.getProviderCenter().getThemeId() == 1);
		ProviderFactory.getProviderCenter().config.installedCallback = DianjinWebAcitivity.WALL_URL + "?app_id=102";
		DianjinWebAcitivity wall = Robolectric.buildActivity(DianjinWebAcitivity.class).setup().get();
		AppInfo installed = new AppInfo();
		installed.state = DownloadState.INSTALLED;
		DownloadTaskManager.getInstance().onTaskChanged(installed);
		WebView web = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(DianjinWebAcitivity.WALL_URL + "?app_id=102", shadowOf(web).getLastLoadedUrl());
		assertTrue(!wall.isFinishing());
	}
}
