/*
 * Base for background requests. doInBackground takes a RequestState as its first parameter and
 * runs provider initialisation, session lookup, prepare and performRequest. It hands the same
 * state to onResult, which reports to the callback. Subclasses override prepare and performRequest
 * and report back only through the state's resultCode, result and retry fields.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.HashMap;

public abstract class RequestTask extends TaskQueue {

	@Override
	public Object doInBackground(Object... params) {

		RequestState requestState = (RequestState) params[0];

		// Up to three attempts, repeated only while the state asks for a retry.
		for (int i = 0; i < 3; i++) {
			executeWithRetry(requestState);
			if (!requestState.retry) {
				break;
			}
		}
		return requestState;
	}

	private <T> void executeWithRetry(RequestState<T> state) {
		Context context = state.context;
		int cmd = state.requestCode;
		HashMap<String, Object> requestMap = state.params;
		DataCallback<T> callback = state.callback;
		// retry is cleared on every attempt, so only something in this attempt can ask for another
		// one.
		state.retry = false;
		try {
			InitProvider initProvider = ProviderFactory.getInitProvider();
			initProvider.init(context);
			SessionProvider srProvider = ProviderFactory.getSessionProvider();
			String sessionId = srProvider.getSessionId(context);
			prepare(state);
			performRequest(context, sessionId, state, requestMap, cmd, callback);
		} catch (NetworkException e) {
			// Only a lost network asks for another attempt here. Session errors keep the code from
			// the exception, with unknown codes becoming UNKNOWN, and any other exception becomes
			// UNKNOWN; both end the loop.
			state.resultCode = DataError.NET_DISCONNECT;
			state.retry = true;
		} catch (SessionProvider.SessionException e) {
			state.resultCode = DataError.getInstance(e.getErrorCode());
		} catch (Exception e) {
			e.printStackTrace();
			state.resultCode = DataError.UNKNOWN;
		}
	}

	protected <T> void prepare(RequestState<T> state) {
	}

	protected <T> void performRequest(Context context, String sessionId,
			RequestState<T> state, HashMap<String, Object> params,
			int requestCode, DataCallback<T> callback) {
	}

	@Override
	public void onResult(Object toState, String taskType) {
		RequestState requestState = (RequestState) toState;
		@SuppressWarnings("unchecked")
		DataCallback<Object> callback = requestState.callback;
		if (callback == null) {
			return;
		} else {
			// Anything other than SUCCEED goes to onFailure, including the initial UNKNOWN when
			// nothing set a code.
			if (requestState.resultCode == DataError.SUCCEED) {
				callback.onSuccess(requestState.result);
			} else {
				callback.onFailure(requestState.resultCode);
			}
		}
	}
}
