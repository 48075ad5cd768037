package com.norvania.dianjinweb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.listener.AppActiveListener;
import com.norvania.dianjinweb.listener.ChannelListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adserver.AdServer;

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

	private void waitForHeard(int count) throws InterruptedException {
		for (int i = 0; i < 250 && heard.size() < count; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(count, heard.size());
	}

	private void activate(int appId, long award) throws InterruptedException {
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
}
