package com.norvania.dianjinweb.core;

/**
 * 应答包头：0 成功，2 会话失效，其它为 DataError 的错误码
 */
public class ResponseHeader {
	public int statusCode;
}
