/*
 * Completes a callback without a request. The worker's prepare sets SUCCEED and performRequest
 * stays the base no-op, so onSuccess receives a null result unless provider init or session lookup
 * throws first.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

public class ImmediateRequest {

	public static void completeImmediately(Context context,DataCallback<Object> cb){
		RequestState<Object> state = new RequestState<Object>();
		state.context = context;
		state.callback = cb;
		state.mode = 0;
		ImmediateWorker worker = new ImmediateWorker();
		worker.execute(null,new Object[] { state });
	}
	
	public static class ImmediateWorker extends RequestTask {
		
		@Override
		protected <T> void prepare(RequestState<T> state) {
			state.resultCode = DataError.SUCCEED;
		}
	}
}
