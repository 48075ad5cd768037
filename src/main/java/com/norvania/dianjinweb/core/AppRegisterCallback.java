package com.norvania.dianjinweb.core;

import android.content.Context;

/**
 * 安装上报(2003)成功或重复后，再上报激活(2004)
 */
class AppRegisterCallback implements DataCallback<Object> {
	final InstalledAppProvider provider;
	private final Context context;
	private final AppInfo appInfo;
	private final DataCallback<Object> listener;

	AppRegisterCallback(InstalledAppProvider provider, Context context, AppInfo appInfo,
			DataCallback<Object> listener) {
		this.provider = provider;
		this.context = context;
		this.appInfo = appInfo;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object result) {
		ServerApi.reportAction(context, appInfo.appId, listener);
	}

	@Override
	public void onFailure(DataError error) {
		if (error == DataError.DUPLICATE_INSTALL) {
			onSuccess(null);
		} else if (listener != null) {
			listener.onFailure(error);
		}
	}
}
