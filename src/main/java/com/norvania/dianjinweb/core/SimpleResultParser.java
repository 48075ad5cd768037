/*
 * Ignores the parsed model and only notifies the callback, with the response and an empty message;
 * a null callback means nothing happens.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

public class SimpleResultParser extends ResultParser<BaseModel> {

    @Override
    protected void deliver(Context context, ApiResponse response,
                        ParseCallback parseCallback, BaseModel ret) {
        if (parseCallback != null) {
            parseCallback.onResult(response, "");
        }
    }

}
