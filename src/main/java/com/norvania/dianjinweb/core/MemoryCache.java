/*
 * Process-wide singleton around one BitmapLruCache capped at 4 * 1024 * 1024 = 4194304 bytes of
 * pixel data. Empty urls are ignored on put and return null on get.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class MemoryCache {

	private LruCache<String, Bitmap> cache;
	
	private static MemoryCache instance;
	
	private static int maxCacheSize = 4 * 1024 * 1024;
	
	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}
	
	private MemoryCache() {
		initCache();
	}
	
	private void initCache(){
		cache = new BitmapLruCache(this,maxCacheSize);
	}

	/**
	 * 添加bitmap到缓存
	 * @param url
	 * @param bmp
	 */
	public void putBitmap(String url, Bitmap bmp) {
		if (!TextUtils.isEmpty(url)) {
			if (bmp != null) {
				// An existing entry is kept, not replaced, so a second put for the same url does
				// nothing.
				if ( cache.get(url) == null) {
					cache.put(url, bmp);
				}
			}
		}
	}
	

	/**
	 * 获取指定图片
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String url) {
		return !TextUtils.isEmpty(url)?cache.get(url):null;
	}
}
