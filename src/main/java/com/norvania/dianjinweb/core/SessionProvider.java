package com.norvania.dianjinweb.core;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 会话：首次请求前以媒体id/key登录(命令2001)取得会话id，服务器返回状态2时作废重取
 */
public class SessionProvider extends BaseProvider {

	String sessionId;

	public synchronized String getSessionId(Context context) throws Exception {
		if (sessionId == null) {
			ProviderCenter center = ProviderFactory.getProviderCenter();
			if (center.getProviderId(context) == 0) {
				throw new SessionException(DataError.UNINIT_APPKEY.code);
			}
			if (TextUtils.isEmpty(center.getProviderKey(context))) {
				throw new SessionException(DataError.UNINIT_APPSECRETE.code);
			}
			String json = JsonCodec.toJson(center.getRequestParams(context)).toString();
			HttpRequest request = new HttpRequest();
			request.setEntity(new ByteArrayEntity(PacketCodec.transformBody(json, (byte) 1, 2001, "")));
			ServerResponse res = PostClient.getInstance().request(context,
					"https://server.example/index.php/server2", request, ServerResponse.class);
			PacketCodec.PacketParser parser = PacketCodec.parsePacket(res.getData());
			if (parser.header.statusCode != 0) {
				throw new SessionException(parser.header.statusCode);
			}
			sessionId = new JSONObject(new String(parser.body, "utf-8")).getString("session_id");
		}
		return sessionId;
	}

	public synchronized void invalidateSession(String id) {
		if (TextUtils.equals(sessionId, id)) {
			sessionId = null;
		}
	}

	public static class SessionException extends Exception {
		private final int errorCode;

		public SessionException(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}
}
