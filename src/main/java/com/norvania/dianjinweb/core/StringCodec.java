package com.norvania.dianjinweb.core;

import android.util.Base64;

/**
 * 字节与Base64字符串互转
 */
public class StringCodec {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.NO_WRAP);
	}
}
