package android.framework.file;

import static org.junit.Assert.*;

import adserver.AdServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FdServiceTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void server() {
		AdServer.start();
	}

	@Test
	public void resumesOnlyThePartsNotYetDownloaded() throws Exception {
		String url = "http://www.offers.example/files/resume.apk";
		byte[] whole = new URL(url).openStream().readAllBytes();
		int block = whole.length / 4;
		// 上次下载: 第1段完成, 第2段下载了100字节后失败; 已下载的部分这里写成0, 不应被重新下载
		File saveFile = new File(dir.getRoot(), "resume.apk");
		try (RandomAccessFile raf = new RandomAccessFile(saveFile, "rw")) {
			raf.setLength(whole.length);
		}
		Map<Integer, Integer> parts = new HashMap<Integer, Integer>(Map.of(1, block, 2, 100, 3, 0, 4, 0));
		FdUtil.saveDownInfo(new File(dir.getRoot(), "resume.apk.info"), 4, parts);

		int[] last = new int[2];
		FdService service = new FdService(url, dir.getRoot().getPath(), 4, new FdProgressListener() {
			public void postProgress(FdService s, String adId, int nId, int downloadSize, int fileSize, String fullPath) {
				last[0] = downloadSize;
				last[1] = fileSize;
			}
			public void postError(FdService s, String msg) {
				last[1] = -1;
			}
		}, "9", 9);
		service.startDownTask();
		service.join(5000);
		assertTrue(service.isFinished());
		assertArrayEquals(new int[] { whole.length, whole.length }, last);
		byte[] got = Files.readAllBytes(saveFile.toPath());
		assertArrayEquals(new byte[block + 100], Arrays.copyOfRange(got, 0, block + 100));
		assertArrayEquals(Arrays.copyOfRange(whole, block + 100, whole.length), Arrays.copyOfRange(got, block + 100, whole.length));
		assertFalse(new File(dir.getRoot(), "resume.apk.info").exists());
	}

	@Test
	public void stopEndsTheTaskAndARestartRunsOnItsOwnThread() throws Exception {
		List<Thread> posters = new CopyOnWriteArrayList<Thread>();
		FdProgressListener listener = new FdProgressListener() {
			public void postProgress(FdService s, String adId, int nId, int downloadSize, int fileSize, String fullPath) {
				if (nId == 8 && posters.isEmpty()) {
					s.stopDown();// 下载中停止
				}
				posters.add(Thread.currentThread());
			}
			public void postError(FdService s, String msg) {
			}
		};
		// 开始后马上停止(如关闭详情时): 不下载
		FdService closed = new FdService("http://www.offers.example/files/closed.apk", dir.getRoot().getPath(), 4, listener, "7", 7);
		closed.startDownTask();
		closed.stopDown();
		closed.join(5000);
		assertFalse(closed.isAlive());
		assertFalse(new File(dir.getRoot(), "closed.apk").exists());

		FdService service = new FdService("http://www.offers.example/files/restart.apk", dir.getRoot().getPath(), 4, listener, "8", 8);
		service.startDownTask();
		service.join(5000);
		assertFalse(service.isAlive());
		assertFalse(service.isFinished());
		service.startDownTask();
		for (long end = System.currentTimeMillis() + 5000; !service.isFinished() && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertTrue(service.isFinished());
		assertFalse(posters.contains(Thread.currentThread()));
		assertEquals(AdServer.APK_SIZE, new File(dir.getRoot(), "restart.apk").length());
	}

	@Test
	public void withoutContentLengthItIsAnErrorNotAFinishedEmptyFile() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.offers.example"), 0), 5);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);// 分块传送, 没有Content-Length
			ex.getResponseBody().write(new byte[1000]);
			ex.close();
		});
		server.start();
		String[] error = new String[1];
		FdService service = new FdService("http://www.offers.example:" + server.getAddress().getPort() + "/chunked.apk", dir.getRoot().getPath(), 4, new FdProgressListener() {
			public void postProgress(FdService s, String adId, int nId, int downloadSize, int fileSize, String fullPath) {
			}
			public void postError(FdService s, String msg) {
				error[0] = msg;
			}
		}, "6", 6);
		service.startDownTask();
		service.join(5000);
		server.stop(0);
		assertFalse(service.isFinished());
		assertNotNull(error[0]);
	}
}
