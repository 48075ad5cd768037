package com.norvania.dianjinweb.core;

import org.apache.http.HttpEntity;

/**
 * 一次POST请求的正文
 */
public class HttpRequest {
	HttpEntity entity;

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
}
