package com.norvania.dianjinweb.core;

/**
 * 服务器应答的原始字节
 */
public class ServerResponse {
	byte[] data;

	public byte[] getData() {
		return data;
	}
}
