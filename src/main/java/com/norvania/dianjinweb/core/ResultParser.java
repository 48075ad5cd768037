/*
 * Base class for turning an ApiResponse into a typed result. load parses the JSON body into the
 * type resolved from the concrete subclass, then passes the response, the callback and the result
 * to the subclass's deliver. A null response does nothing. An empty body or any parse exception
 * gives deliver a null result.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.text.TextUtils;

public abstract class ResultParser<T> {

    public void load(Context context, ApiResponse response, ParseCallback receiver) {
        if (response != null) {
            deliver(context, response, receiver, parse(response));
        }
    }

    protected abstract void deliver(Context context, ApiResponse response, ParseCallback parseCallback, T ret);

    private T parse(ApiResponse response) {
        T ret = null;
        if(TextUtils.isEmpty(response.body)) return ret;
        try{
            ret = JsonCodec.fromJson(response.body, JsonCodec.TypeResolver.resolve(this.getClass()));
        }catch(Exception e) {
            ret = null;
        }

        return ret;
    }

    public interface ParseCallback {
        public void onResult(ApiResponse response, String jsonMessage);
    }
}
