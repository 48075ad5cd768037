/*
 * Drives a banner's automatic rotation on the given looper. Each 1001 message advances the banner
 * and queues the next one after mDuration, so rotation continues until pending 1001 messages are
 * removed.
 */
package com.norvania.dianjinweb.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvania.dianjinweb.banner.BaseBanner;

public class BannerHandler extends Handler {
	final BaseBanner banner;

	public BannerHandler(BaseBanner banner, Looper looper) {
		super(looper);
		this.banner = banner;
	}


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // shows the next banner and schedules the following switch
            case 1001:
            	banner.showNext();
                // Re-posting on every message is what keeps the rotation going.
                banner.mHandler.sendEmptyMessageDelayed(
                                    1001,
                                    banner.mDuration);
                break;
        }
    }
}
