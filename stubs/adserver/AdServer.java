/*
 * 替身 (stand-in): the ad networks' servers that the code calls at fixed hosts (stubs/hosts.txt):
 * the MaliWaps offer server (www.offers.example, www.adserver.example, cache.offers.example and its mirrors),
 * the ad-settings server (www.adhost.example, pp.adhost.example) and the Waps ad list. These services can't be
 * had; this small JDK HttpServer answers them from the request and the data files in stubs/adserver/data/,
 * serves the pictures in stubs/adserver/files/ and generated APK bytes. Nothing in the app needs this class.
 * HTTP on port 80 and HTTPS on port 443, same routes; the HTTPS key is the keystore the build makes with keytool
 * (a self-signed certificate for the hosts in stubs/hosts.txt), named by javax.net.ssl.trustStore(Password), so
 * the JVM that starts this also trusts it.
 * Data files (read relative to the project root): offers.json (the MaliWaps offers, afs added here),
 * wapsAds.json (the Waps ads, filesize added here), adSetting.json (ServerConfig's fields), urls.json ([{url}]).
 * Start by hand: see README ("The ad-server stand-in").
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdServer implements HttpHandler {
	/** 生成的 APK 的大小 (offer 的 afs、广告设置的 apkFileSize、Waps 的 filesize 都用它). */
	public static final int APK_SIZE = 64 * 1024;
	static final File DATA = new File("stubs/adserver/data");
	static final File FILES = new File("stubs/adserver/files");
	/** "host" 或 "host/path" -> 处理器. */
	private static final Map<String, HttpHandler> routes = new HashMap<String, HttpHandler>();
	/** 每台设备(imei)的积分, 只在运行时保存在内存中. */
	private static final Map<String, Integer> scores = new ConcurrentHashMap<String, Integer>();
	private static HttpServer server;

	/** 启动(幂等): 在 www.adserver.example 解析到的地址的 80 (HTTP) 和 443 (HTTPS) 端口上. 同一 JVM 中已经启动(另一个类加载器)时安静返回. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			InetAddress address = InetAddress.getByName("www.adserver.example");
			HttpServer s = HttpServer.create(new InetSocketAddress(address, 80), 50);
			HttpsServer tls = HttpsServer.create(new InetSocketAddress(address, 443), 50);
			tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			for (HttpServer each : new HttpServer[] { s, tls }) {
				each.createContext("/", new AdServer());
				each.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "adserver");
					t.setDaemon(true);
					return t;
				}));
				each.start();
			}
			server = s;
		} catch (BindException e) {
			// 端口已被本 JVM 中先前的启动占用.
		} catch (Exception e) {
			throw new IllegalStateException("ad-server stand-in cannot start", e);
		}
	}

	/** HTTPS 的密钥: 构建生成的 keystore (javax.net.ssl.trustStore, 本 JVM 也信任它). */
	static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public static void main(String[] args) {
		start();
		System.out.println("ad-server stand-in on " + (server != null ? server.getAddress() + " (HTTP) and port 443 (HTTPS)" : "(port 80 already bound)"));
	}

	static void route(String hostOrHostPath, HttpHandler handler) {
		routes.put(hostOrHostPath, handler);
	}

	static {
		route("www.offers.example/android/getOfferAds.do", AdServer::offerAds);
		route("www.offers.example/waps/getAdList.do", AdServer::wapsAds);
		route("www.adhost.example/android/getAdSetting.do", AdServer::adSetting);
		route("www.adserver.example/android/mali/getAppOfferScore.do", ex -> score(ex, 0));
		route("www.adserver.example/android/mali/addAppOfferScore.do", ex -> score(ex, 1));
		route("www.adserver.example/android/mali/spendAppOfferScore.do", ex -> score(ex, -1));
		for (String report : new String[] { "appOfferOpenOfferTip", "appOfferOpenActive", "appOfferOpenActiveSucc",
				"adDownBegin", "adDownEnd", "adInstallEnd", "adActiveApk" }) {
			route("www.adserver.example/android/" + report + ".do", ex -> send(ex, 200, "{\"flag\":true}"));
		}
		for (String cache : new String[] { "cache.offers.example", "www.fallback.example", "www.mirror.example" }) {
			route(cache + "/upload/adapk/urls.data", ex -> send(ex, 200, read("urls.json")));
			route(cache + "/android/openInstallPushAdPackageName.do", ex -> send(ex, 200, "{\"flag\":true}"));
		}
		// Dianjin 的处理器在这里登记 (一行): route("server.example", new DianjinServer());
		route("server.example", new DianjinServer());
	}

	/** 按 Host 头 + 路径分派; 其余路径: 任何主机的 *.apk 和 files/ 中的文件. */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			HttpHandler handler = routes.get(host + path);
			if (handler == null) {
				handler = routes.get(host);
			}
			if (handler != null) {
				handler.handle(ex);
			} else if (path.endsWith(".apk")) {
				apk(ex, path);
			} else {
				file(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		} finally {
			ex.close();
		}
	}

	/** getOfferAds.do -> {flag, offerAds: 数组的 JSON 字符串}; afs 为本替身提供的 APK 大小. */
	static void offerAds(HttpExchange ex) throws IOException {
		try {
			JSONArray offers = new JSONArray(read("offers.json"));
			for (int i = 0; i < offers.length(); i++) {
				offers.getJSONObject(i).put("afs", APK_SIZE);
			}
			JSONObject answer = new JSONObject().put("flag", offers.length() > 0).put("offerAds", offers.toString());
			send(ex, 200, answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** getAdList.do -> {flag, ads}; filesize 为 APK 的大小(十进制 MB). */
	static void wapsAds(HttpExchange ex) throws IOException {
		try {
			JSONArray ads = new JSONArray(read("wapsAds.json"));
			for (int i = 0; i < ads.length(); i++) {
				ads.getJSONObject(i).put("filesize", String.valueOf(APK_SIZE / 1000000.0));
			}
			send(ex, 200, new JSONObject().put("flag", true).put("ads", ads).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** getAdSetting.do -> {flag, ServerConfig 的各字段}. */
	static void adSetting(HttpExchange ex) throws IOException {
		try {
			JSONObject setting = new JSONObject(read("adSetting.json"));
			setting.put("apkFileSize", String.valueOf(APK_SIZE));
			send(ex, 200, setting.put("flag", true).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** 积分: sign 0 查询, 1 增加, -1 消费(不够时 flag=false). 没有 imei 时 flag=false. */
	static void score(HttpExchange ex, int sign) throws IOException {
		Map<String, String> q = query(ex);
		String imei = q.get("imei");
		boolean flag = imei != null && imei.length() > 0;
		int total = flag && scores.containsKey(imei) ? scores.get(imei) : 0;
		if (flag && sign != 0) {
			int score;
			try {
				score = Integer.parseInt(q.get("score"));
			} catch (NumberFormatException e) {
				score = -1;
			}
			flag = score > 0 && (sign > 0 || score <= total);
			if (flag) {
				total += sign * score;
				scores.put(imei, total);
			}
		}
		send(ex, 200, "{\"flag\":" + flag + ",\"totalScore\":" + total + "}");
	}

	/** *.apk: 确定的生成字节, 200 + Content-Length; Range: bytes=N- / bytes=N-M 时 206 + Content-Range. */
	static void apk(HttpExchange ex, String path) throws IOException {
		int seed = path.substring(path.lastIndexOf('/') + 1).hashCode();
		int from = 0, to = APK_SIZE - 1, code = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] fromTo = range.substring(6).split("-", -1);
			from = Integer.parseInt(fromTo[0]);
			to = fromTo[1].isEmpty() ? to : Math.min(to, Integer.parseInt(fromTo[1]));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + APK_SIZE);
				send(ex, 416, "");
				return;
			}
			code = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + APK_SIZE);
		}
		byte[] body = new byte[to - from + 1];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) ((from + i) * 31 + seed + ((from + i) >> 8));
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		send(ex, code, body, "application/vnd.android.package-archive");
	}

	/** 静态文件: 路径的最后一段在 files/ 中查找 (所以 bu+ifn、/files/<name> 都能取到). */
	static void file(HttpExchange ex, String path) throws IOException {
		File f = new File(FILES, path.substring(path.lastIndexOf('/') + 1));
		if (!f.isFile()) {
			send(ex, 404, "");
			return;
		}
		String type = f.getName().endsWith(".png") ? "image/png" : "text/html;charset=UTF-8";
		send(ex, 200, Files.readAllBytes(f.toPath()), type);
	}

	static String read(String dataFile) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, dataFile).toPath()), StandardCharsets.UTF_8);
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static void send(HttpExchange ex, int code, String json) throws IOException {
		send(ex, code, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
