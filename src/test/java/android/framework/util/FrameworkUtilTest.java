package android.framework.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilTest {
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void readsWholeStreamsAndClosesContextFiles() throws Exception {
		assertEquals("abcd", FileUtil.readInputStreamToString(new SequenceInputStream(new ByteArrayInputStream("ab".getBytes()), new ByteArrayInputStream("cd".getBytes())), "UTF-8"));
		FileUtil.writeContextFile(app, "t.txt", "x");
		int fds = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) {
			assertEquals("x", FileUtil.readContextFileToString(app, "t.txt"));
			assertEquals(1, FileUtil.readContextFileToByte(app, "t.txt").length);
		}
		assertTrue(new File("/proc/self/fd").list().length < fds + 50);
	}

	@Test
	public void joinsReferencesToBaseUrls() {
		assertEquals("https://x.example/a.png", UrlUtil.getAbsoluteUrl("http://cache.example/files/", "https://x.example/a.png"));
		assertEquals("http://cache.example/a.png", UrlUtil.getAbsoluteUrl("http://cache.example", "/a.png"));
		assertEquals("http://cache.example/a.png", UrlUtil.getAbsoluteUrl("http://cache.example", "a.png"));
		assertEquals("https://cache.example/a.png", UrlUtil.getAbsoluteUrl("https://cache.example/files/", "/a.png"));
	}

	@Test
	public void imagesSelectorsAndDisplaySize() {
		Bitmap shown = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		AndroidBitMapUrlLoadUtil.putBitmap("u", shown);
		AndroidBitMapUrlLoadUtil.putBitmap("u", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertFalse(shown.isRecycled());
		assertFalse(AndroidBitMapUrlLoadUtil.getBitmap("u").isRecycled());

		StateListDrawable rating = DrawableUtil.getDetailRatingSelector(app, "go_back_normal.png", "go_back_press.png");
		rating.setState(new int[] { android.R.attr.state_enabled });
		Drawable normal = rating.getCurrent();
		assertNotNull(normal);
		rating.setState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed });
		assertNotSame(normal, rating.getCurrent());

		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-land");
		assertEquals(720, DimensionUtil.getDisplaySize(app));
	}

	@Test
	public void threadsEndAndWifiMeansConnected() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		AndroidUtil.postReallyNewThread("fwutilTestThread", ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("fwutilTestThread")) {
				t.join(5000);
				assertFalse(t.isAlive());
			}
		}

		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		assertFalse(AndroidUtil.isConnectWifi(app));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(AndroidUtil.isConnectWifi(app));
	}
}
