package android.framework.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	//为null或去掉首尾空白后为空
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
