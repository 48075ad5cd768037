package com.norvania.dianjinweb.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST发送请求正文，读回应答
 */
public class PostClient {
	private static PostClient instance = new PostClient();

	public static PostClient getInstance() {
		return instance;
	}

	public <T extends ServerResponse> T request(Context context, String url,
			HttpRequest request, Class<T> type) throws IOException {
		if (!NetworkUtil.isConnected(context)) {
			throw new NetworkException("no network");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				request.entity.writeTo(out);
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			try {
				T response = type.newInstance();
				response.data = in.readAllBytes();
				return response;
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
