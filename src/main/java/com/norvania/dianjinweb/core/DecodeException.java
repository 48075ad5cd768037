package com.norvania.dianjinweb.core;

import java.io.IOException;

/**
 * 服务器应答的数据包无法解析
 */
public class DecodeException extends IOException {

	public DecodeException(String message) {
		super(message);
	}
}
