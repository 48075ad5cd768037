package com.norvania.dianjinweb.listener;

/**
 * 积分墙应用激活的结果
 */
public interface AppActiveListener {

	void onSuccess(long reward);

	/**
	 * @param code 0 网络错误，1 重复激活，2 激活失败，3 广告已下架
	 */
	void onError(int code, String message);
}
