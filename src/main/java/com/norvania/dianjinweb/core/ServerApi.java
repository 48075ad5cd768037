/*
 * Sends SDK requests to one HTTPS endpoint and decodes the replies into the callback's declared
 * result type. Each public method builds a parameter map and pairs it with a numeric request code.
 * It queues them through sendRequest and enqueueRequest onto the shared worker, always with mode
 * 2. The worker encodes and frames the map with the mode, code and session id, and posts it. The
 * reply header's status then decides success, retry or a mapped DataError, and RequestTask repeats
 * the attempt up to three times while retry is set.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

	/**
	 * This single static worker receives every request's state through execute.
	 */
	private static HttpRequestWorker worker = new HttpRequestWorker();

	public static void requestChannelInfo(Context context, int cid,
			DataCallback<ConfigInfo> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", cid);
		sendRequest(context, 2025, params, cb);
	}

	public static void requestAppInfo(Context context, int appId,
			DataCallback<Object> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		// from_id is stored as a string while app_id stays a boxed int; the map goes to the
		// encoder as built.
		params.put("from_id", String.valueOf(4));
		sendRequest(context, 2003, params, cb);
	}

	public static void reportAction(Context context, int aid,
			DataCallback<Object> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", aid);
		params.put("action", String.valueOf(1));
		params.put("from_id", String.valueOf(4));
		sendRequest(context, 2004, params, cb);
	}

	public static void requestAppList(Context context, List<String> packages,
			DataCallback<Object> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The package list is stored as a List object and left to the encoder to serialise.
		params.put("app_list", packages);
		sendRequest(context, 2009, params, cb);
	}

	public static void requestAccountSummary(Context context,
			DataCallback<RewardInfo> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(context, 2026, params, cb);
	}

	public static void requestBanners(Context context,
			DataCallback<List<BannerInfo>> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(context, 2024, params, cb);
	}

	public static void requestMiniBanners(Context context,
			DataCallback<List<MiniBannerInfo>> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(context, 2023, params, cb);
	}

	public static void requestAccountInfo(Context context,
			DataCallback<ChannelInfo> cb) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		sendRequest(context, 2027, params, cb);
	}

	/**
	 * extraParams end up on the state as extraArgs, and none of the public methods pass any.
	 */
	private static <T> void sendRequest(Context context, int requestCode,
			HashMap<String, Object> params, DataCallback<T> callback,
			Object... extraParams) {
		enqueueRequest(context, requestCode, (byte) 2,
				params, callback, extraParams);
	}

	private static <T> void enqueueRequest(Context context, int requestCode,
			byte mode, HashMap<String, Object> params, DataCallback<T> callback,
			Object... extraParams) {
		RequestState<T> state = new RequestState<T>();
		state.context = context;
		state.requestCode = requestCode;
		state.callback = callback;
		state.params = params;
		state.mode = mode;
		state.extraArgs = extraParams;
		worker.execute(null, new Object[] { state });
	}

	// Reads the type argument the callback's class declares for DataCallback.
	private static <T> Type resolveResultType(DataCallback<T> callback) {
		Type resultType = null;
		// Only interfaces declared directly by the callback's own class are checked. An anonymous
		// new DataCallback<List<BannerInfo>>() yields List<BannerInfo>. A class that inherits
		// DataCallback from a superclass yields null, and one that implements it without a type
		// argument makes the cast throw ClassCastException.
		Type[] types = callback.getClass().getGenericInterfaces();
		int l = types.length;
		for (int i = 0; i < l; i++) {
			Type t = types[i];
			Class<?> rawClass = JsonCodec.TypeResolver.getRawType(t);
			if (DataCallback.class.isAssignableFrom(rawClass)) {
				ParameterizedType pt = (ParameterizedType) t;
				resultType = pt.getActualTypeArguments()[0];
				return resultType;
			}
		}

		return resultType;
	}

	static class HttpRequestWorker extends RequestTask {

		/**
		 * The constructor is private, so only code inside ServerApi, here the static field, can
		 * create a worker.
		 */
		private HttpRequestWorker() {
		}

		@Override
		protected <T> void performRequest(Context context, String sessionId,
				RequestState<T> state, HashMap<String, Object> params,
				int requestCode, DataCallback<T> callback) {
			HttpRequest request = new HttpRequest();
			byte mode = state.mode;
			try {
				String json = PacketCodec.encodeRequest(context, params, mode);
				String url = "https://server.example/index.php/server2";
				byte[] b = PacketCodec.transformBody(json, mode, requestCode,
						sessionId);
				ByteArrayEntity entity = new ByteArrayEntity(b);
				request.setEntity(entity);
				PostClient client = PostClient.getInstance();
				ServerResponse res = client.request(context, url, request,
						ServerResponse.class);
				// The parsed packet gives a header, whose statusCode drives the switch, and a raw
				// body.
				PacketCodec.PacketParser parser = PacketCodec.parsePacket(res.getData());
				ResponseHeader head = parser.header;
				switch (head.statusCode) {
				case 2:
					// The server rejected the session: drop it and try again.
					state.retry = true;
					SessionProvider srProvider = ProviderFactory
							.getSessionProvider();
					srProvider.invalidateSession(sessionId);
					break;
				case 0:
					byte[] data = parser.body;
					// Status 0 with no body, or with no callback to supply a type, still counts as
					// success with a null result.
					if (data != null && callback != null) {
						String s = new String(data, "utf-8");
						try {
							// When the text is a JSON object, it is reparsed and reserialised. Any
							// other text, such as a JSON array, keeps its original form because
							// the parse error is ignored.
							JSONObject jo = new JSONObject(s);
							s = jo.toString();
						} catch (Exception e) {
						}
						Type type = resolveResultType(callback);
						try {
							Object result = JsonCodec.fromJson(s, type);
							// A null decode is reported as DECODE_ERROR, not as an empty success.
							if (result != null) {
								state.result = (T) result;
								state.resultCode = DataError.SUCCEED;
							} else {
								state.resultCode = DataError.DECODE_ERROR;
							}
						} catch (Exception e) {
							e.printStackTrace();
							state.resultCode = DataError.DECODE_ERROR;
						}
					} else {
						state.retry = false;
						state.resultCode = DataError.SUCCEED;
					}
					break;
				default:
					// Any other status is looked up as a DataError code, so 6002 gives NOT_ENOUGH
					// and an unlisted status gives UNKNOWN. Another attempt is requested either
					// way.
					state.resultCode = DataError.getInstance(head.statusCode);
					state.retry = true;
					break;
				}
			} catch (UnsupportedEncodingException e) {
				state.retry = true;
				state.resultCode = DataError.SERVER_ERROR;
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				state.retry = true;
				state.resultCode = DataError.ENCODE_ERROR;
			} catch (NetworkException e) {
				e.printStackTrace();
				state.retry = true;
				state.resultCode = DataError.NET_DISCONNECT;
			} catch (DecodeException e) {
				e.printStackTrace();
				state.retry = true;
				state.resultCode = DataError.DECODE_ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				state.retry = true;
				state.resultCode = DataError.NET_ERROR;
			}
		}
	}
}
