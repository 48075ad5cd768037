/*
 * Adapts a ChannelInfo data callback to a ChannelListener. A successful result passes its
 * showChannel flag to onSuccess, and a failure passes the error code and message to onError.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.listener.ChannelListener;

class ChannelCallback implements DataCallback<ChannelInfo> {
    private final ChannelListener channelListener;

    final ProviderCenter center;

    ChannelCallback(ProviderCenter center, ChannelListener channelListener) {
        this.center = center;
        this.channelListener = channelListener;
    }

    @Override
    public void onSuccess(ChannelInfo channelInfo) {
        // A null result is dropped, so the listener gets neither call.
        if (channelInfo != null) {
            channelListener.onSuccess(channelInfo.showChannel);
        }
    }

    @Override
    public void onFailure(DataError rc) {
        channelListener.onError(rc.code, rc.message);
    }
}
