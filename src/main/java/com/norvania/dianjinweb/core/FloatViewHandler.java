/*
 * Handler bound to the given looper that hides the float view on message code 1001 and, on 1002,
 * shows it only if FloatView.isShowEnabled allows; other codes do nothing.
 */
package com.norvania.dianjinweb.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvania.dianjinweb.view.FloatView;

public class FloatViewHandler extends Handler {
    final FloatView floatView;

    public FloatViewHandler(FloatView floatView, Looper looper) {
        super(looper);
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1001:
            floatView.hide();
            break;
        case 1002:
            if (FloatView.isShowEnabled(floatView)) {
                floatView.show();
            }
            break;
        }
    }
}
