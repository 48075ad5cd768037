/*
 * Mutable record for one request, passed from the enqueuing code through background execution to
 * onResult. resultCode starts as UNKNOWN.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.HashMap;

public class RequestState<T> {

	Context context;
	int requestCode;
	DataCallback<T> callback;
	HashMap<String, Object> params;
	byte mode;
	T result;
	DataError resultCode = DataError.UNKNOWN;
	boolean retry;
	Object[] extraArgs;
}
