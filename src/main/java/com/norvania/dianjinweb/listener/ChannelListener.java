package com.norvania.dianjinweb.listener;

/**
 * 账户信息：是否显示推广渠道
 */
public interface ChannelListener {

	void onSuccess(boolean showChannel);

	void onError(int code, String message);
}
