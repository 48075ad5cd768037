package com.norvania.dianjinweb.core;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据包格式（明文）：
 * 请求  "命令号 模式 会话id\n" + JSON正文
 * 应答  "状态码\n" + JSON正文（可为空）
 */
public class PacketCodec {

	public static String encodeRequest(Context context, HashMap<String, Object> params,
			byte mode) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			json.put(e.getKey(), JSONObject.wrap(e.getValue()));
		}
		return json.toString();
	}

	public static byte[] transformBody(String json, byte mode, int requestCode,
			String sessionId) throws UnsupportedEncodingException {
		return (requestCode + " " + mode + " " + sessionId + "\n" + json).getBytes("utf-8");
	}

	public static PacketParser parsePacket(byte[] data) throws DecodeException {
		PacketParser parser = new PacketParser();
		try {
			String s = new String(data, "utf-8");
			int n = s.indexOf('\n');
			parser.header.statusCode = Integer.parseInt(s.substring(0, n).trim());
			if (n + 1 < s.length()) {
				parser.body = s.substring(n + 1).getBytes("utf-8");
			}
		} catch (Exception e) {
			throw new DecodeException("bad packet");
		}
		return parser;
	}

	public static class PacketParser {
		public ResponseHeader header = new ResponseHeader();
		public byte[] body;
	}
}
