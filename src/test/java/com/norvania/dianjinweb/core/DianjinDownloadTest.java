package com.norvania.dianjinweb.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;
import com.norvania.dianjinweb.view.ItemView;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import adserver.AdServer;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class DianjinDownloadTest {

	private Application app;

	@BeforeClass
	public static void startServer() {
		AdServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
		DianJinPlatform.initialize(Robolectric.buildActivity(Activity.class).setup().get(), 1, "key", 0);
	}

	@After
	public void tearDown() {
		DianJinPlatform.destory(app);
	}

	/** 积分墙页面下载应用：通知栏显示下载通知（点开是下载管理），完成后请求安装，下载管理页面列出该任务 */
	@Test
	public void downloadsAnOfferWithNotificationAndManagerScreen() throws Exception {
		String url = "http://www.offers.example/files/com.example.djoffer1.apk";
		DianjinWebAcitivity wall = Robolectric.buildActivity(DianjinWebAcitivity.class).setup().get();
		wall.new Bridge().download(7, "com.example.djoffer1", "Offer", url, null, 10);
		AppInfo offer = DownloadTaskManager.getInstance().findDownloadingByUrl(url);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(app.getPackageName().hashCode());
		assertNotNull(notification);
		assertEquals(DianJinDownloadManager.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		waitForState(offer, DownloadState.COMPLETED);
		assertTrue(offer.appSize > 0);
		assertEquals(offer.appSize, new File(offer.filePath).length());
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			ShadowLooper.idleMainLooper();
			install = shadowOf(app).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals("application/vnd.android.package-archive", install.getType());

		DianJinDownloadManager screen = Robolectric.buildActivity(DianJinDownloadManager.class).setup().get();
		for (int i = 0; i < 100 && DianJinDownloadManager.getAdapter(screen) == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
		ItemView item = (ItemView) DianJinDownloadManager.getListView(screen).findViewWithTag(url);
		assertEquals("安装", item.getStateButton().getText().toString());
	}

	/** 断点续传：已下载的部分（.temp）保留，只请求其后的内容 */
	@Test
	public void resumesFromThePartialFile() throws Exception {
		AppInfo offer = offer("com.example.djoffer2");
		byte[] full = read(new URL(offer.downloadUrl).openStream());
		byte[] part = new byte[1000];
		Arrays.fill(part, (byte) 'x');
		File temp = new File(DownloadManager.getInstance().getSaveDir(app) + offer.makeFileName() + ".temp");
		FileOutputStream out = new FileOutputStream(temp);
		out.write(part);
		out.close();

		DownloadTaskManager.getInstance().startTask(app, offer);
		waitForState(offer, DownloadState.COMPLETED);
		byte[] got = Files.readAllBytes(new File(offer.filePath).toPath());
		assertEquals(full.length, got.length);
		assertArrayEquals(part, Arrays.copyOfRange(got, 0, 1000));
		assertArrayEquals(Arrays.copyOfRange(full, 1000, full.length), Arrays.copyOfRange(got, 1000, got.length));
	}

	/** 服务器不理Range、回200和完整内容时从头写起；回404时下载失败，错误内容不当作文件 */
	@Test
	public void restartsWhenRangeIsIgnoredAndFailsOnAnErrorAnswer() throws Exception {
		byte[] full = new byte[5000];
		Arrays.fill(full, (byte) 'a');
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.offers.example"), 0), 0);
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestURI().getPath().equals("/ok.apk") ? full : "missing".getBytes();
			ex.sendResponseHeaders(body == full ? 200 : 404, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			String base = "http://www.offers.example:" + server.getAddress().getPort();
			AppInfo offer = offer("com.example.djoffer3");
			offer.downloadUrl = base + "/ok.apk";
			FileOutputStream out = new FileOutputStream(DownloadManager.getInstance().getSaveDir(app) + offer.makeFileName() + ".temp");
			out.write(new byte[1000]);
			out.close();
			DownloadTaskManager.getInstance().startTask(app, offer);
			waitForState(offer, DownloadState.COMPLETED);
			assertArrayEquals(full, Files.readAllBytes(new File(offer.filePath).toPath()));

			AppInfo missing = offer("com.example.djoffer4");
			missing.downloadUrl = base + "/missing.apk";
			DownloadTaskManager.getInstance().startTask(app, missing);
			waitForState(missing, DownloadState.FAILED);
			assertFalse(new File(missing.filePath).exists());
		} finally {
			server.stop(0);
		}
	}

	private AppInfo offer(String packageName) {
		AppInfo offer = new AppInfo();
		offer.appId = 7;
		offer.name = "Offer";
		offer.packageName = packageName;
		offer.downloadUrl = "http://www.offers.example/files/" + packageName + ".apk";
		return offer;
	}

	private void waitForState(AppInfo offer, DownloadState state) throws InterruptedException {
		for (int i = 0; i < 200 && offer.state != state; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertEquals(state, offer.state);
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
