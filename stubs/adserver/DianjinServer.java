/*
 * 替身 (stand-in): the Dianjin offer-wall service at server.example that com.norvania.dianjinweb calls; the real
 * service can't be had. It speaks the SDK's own packet form (core.PacketCodec, plain text):
 *   request  "<cmd> <mode> <session>\n" + JSON params      answer  "<status>\n" + JSON (may be empty)
 * POST /index.php/server2: 2001 login (the SDK's RequestParams) -> {session_id}; every other command needs a
 * session this server issued, else status 2. Per device (secret_id + imei of the login):
 *   2025 channel config and 2027 account info (show_channel: the login named a dianjin channel; style: theme 1),
 *   2003 install report: 0, 3000 when already reported,
 *   2004 activation: 0, 4000 when already activated, 4001 before its install report, 4004 app not on the wall,
 *   2026 account summary {money}: what the service owes the device (grantReward; activations are paid on the
 *   device, so none by default), then cleared; 2009 installed packages (kept, installedApps);
 *   2024 / 2023 banner / mini-banner lists of the offers the device's 2009 list doesn't hold.
 * GET /index.php/wall[?app_id=N]: the wall page (OFFERS below) calling the page bridge window.dianjin;
 * GET /theme/<id>.zip: a theme made from the SDK's pictures in src/main/assets (Range: bytes=N- answered 206);
 * POST /index.php/statistics {app_id, imei, events}: the events kept per device (statistics).
 * Anything else: AdServer's files. APKs and icons are on www.offers.example. The SDK calls it over HTTPS (AdServer's
 * port 443), so the addresses it hands out (detail_url, theme_url, the wall's pictures and APKs) are https too.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianjinServer implements HttpHandler {
	/** 积分墙上的应用: app_id, 包名, 名称, 奖励. */
	static final Object[][] OFFERS = { { 101, "com.example.dianjin.reader", "Reader", 100 },
			{ 102, "com.example.dianjin.notes", "Notes", 50 } };
	static final String FILES = "https://www.offers.example/files/";
	static final String[] THEME_PICTURES = { "arrow_down.png", "arrow_right.png", "btn_download.png", "btn_continue.png",
			"btn_pause.png", "btn_install.png", "btn_installed.png", "btn_update.png" };
	/** 会话 id -> 登录时的参数. */
	private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
	/** "设备/app_id". */
	private final Set<String> installs = ConcurrentHashMap.newKeySet(), activations = ConcurrentHashMap.newKeySet();
	/** 设备 ("app_id/imei") -> 服务方欠的奖励, 2009 上报的已安装包名, 收到的统计事件. */
	private static final Map<String, Integer> owed = new ConcurrentHashMap<String, Integer>();
	private static final Map<String, JSONArray> installed = new ConcurrentHashMap<String, JSONArray>(),
			statistics = new ConcurrentHashMap<String, JSONArray>();

	/** 服务方给设备的奖励（网络一侧的操作），下次 2026 付给设备. */
	public static void grantReward(String device, int money) {
		owed.merge(device, money, Integer::sum);
	}

	public static JSONArray installedApps(String device) {
		return installed.getOrDefault(device, new JSONArray());
	}

	public static String statistics(String device) {
		JSONArray kept = statistics.getOrDefault(device, new JSONArray());
		synchronized (kept) {
			return kept.toString();
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals("/index.php/server2")) {
				AdServer.send(ex, 200, packet(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else if (path.equals("/index.php/wall")) {
				AdServer.send(ex, 200, wall(AdServer.query(ex).get("app_id")).getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
			} else if (path.startsWith("/theme/")) {
				theme(ex);
			} else if (path.equals("/index.php/statistics")) {
				JSONObject post = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONArray kept = statistics.computeIfAbsent(post.optString("app_id") + "/" + post.optString("imei"), k -> new JSONArray());
				JSONArray events = post.getJSONArray("events");
				synchronized (kept) {
					for (int i = 0; i < events.length(); i++) {
						kept.put(events.get(i));
					}
				}
				AdServer.send(ex, 200, "");
			} else {
				AdServer.file(ex, path);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	String packet(String request) throws JSONException {
		int n = request.indexOf('\n');
		String[] head = request.substring(0, n).split(" ", -1);
		int cmd = Integer.parseInt(head[0]);
		JSONObject params = new JSONObject(request.substring(n + 1));
		if (cmd == 2001) {
			String id = UUID.randomUUID().toString();
			sessions.put(id, params);
			return "0\n" + new JSONObject().put("session_id", id);
		}
		JSONObject login = sessions.get(head[2]);
		if (login == null) {
			return "2\n";
		}
		String device = login.optInt("secret_id") + "/" + login.optString("imei");
		String app = device + "/" + params.optInt("app_id");
		boolean showChannel = login.optString("dianjin_channel").length() > 0;
		switch (cmd) {
		case 2025:
			JSONObject style = new JSONObject().put("style_id", 1).put("theme_url", "https://server.example/theme/1.zip")
					.put("download_button_press", "#e1f2f5").put("back_button_press", "#0377bd").put("title_background", "#0996e9");
			return "0\n" + new JSONObject().put("show_channel", showChannel).put("installed_callback", "finish")
					.put("style", style.toString()).put("request_time", 60).put("dev_is_reward", "2");
		case 2027:
			return "0\n" + new JSONObject().put("show_channel", showChannel);
		case 2003:
			return installs.add(app) ? "0\n" : "3000\n";
		case 2004:
			return offer(params.optInt("app_id")) == null ? "4004\n"
					: !installs.contains(app) ? "4001\n" : activations.add(app) ? "0\n" : "4000\n";
		case 2026:
			Integer money = owed.remove(device);
			return "0\n" + new JSONObject().put("money", money == null ? 0 : money);
		case 2009:
			installed.put(device, params.optJSONArray("app_list"));
			return "0\n";
		case 2024:
		case 2023:
			JSONArray list = new JSONArray();
			for (Object[] o : OFFERS) {
				if (!installedApps(device).toString().contains("\"" + o[1] + "\"")) {
					JSONObject ad = new JSONObject().put("app_key", o[1]).put("detail_url", "https://server.example/index.php/wall?app_id=" + o[0]);
					list.put(cmd == 2024 ? ad.put("banner", FILES + "shot1.png") : ad.put("icon", FILES + "icon1.png").put("description", o[2] + " +" + o[3]));
				}
			}
			return "0\n" + list;
		default:
			return "-102\n";
		}
	}

	static Object[] offer(int appId) {
		for (Object[] o : OFFERS) {
			if (o[0].equals(appId)) {
				return o;
			}
		}
		return null;
	}

	static String wall(String appId) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>积分墙</title></head><body>");
		for (Object[] o : OFFERS) {
			if (appId == null || appId.equals(String.valueOf(o[0]))) {
				html.append("<p><img src=\"").append(FILES).append("icon1.png\"> ").append(o[2]).append(" +").append(o[3])
						.append(" <button onclick=\"dianjin.download(").append(o[0]).append(",'").append(o[1]).append("','").append(o[2])
						.append("','").append(FILES).append("dj").append(o[0]).append(".apk','").append(FILES).append("icon1.png',")
						.append(o[3]).append(")\">下载</button> <button onclick=\"dianjin.openApp('").append(o[1]).append("')\">打开</button></p>");
			}
		}
		return html.append("<p><a href=\"javascript:dianjin.openDownloadManager()\">下载管理</a></p></body></html>").toString();
	}

	static void theme(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : THEME_PICTURES) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write(Files.readAllBytes(new File("src/main/assets", name).toPath()));
			}
		}
		byte[] all = bytes.toByteArray();
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
		if (from >= all.length) {
			AdServer.send(ex, 416, "");
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		}
		AdServer.send(ex, from > 0 ? 206 : 200, Arrays.copyOfRange(all, from, all.length), "application/zip");
	}
}
