package com.norvania.dianjinweb.core;

/**
 * 服务器应答的正文
 */
public class ApiResponse {
	public String body;
}
