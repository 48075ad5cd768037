package com.norvania.dianjinweb.listener;

/**
 * 积分消费的结果
 */
public interface ConsumeListener {

	void onSuccess();

	void onError(int errorCode, String errorMessage);
}
