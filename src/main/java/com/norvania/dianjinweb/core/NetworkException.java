package com.norvania.dianjinweb.core;

import java.io.IOException;

/**
 * 没有可用的网络连接
 */
public class NetworkException extends IOException {

	public NetworkException(String message) {
		super(message);
	}
}
