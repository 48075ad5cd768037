package info.galveren.bdgfjb25480.mobile91.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StrUtil {

	/**
	 * 在开始日期和结束日期之间随机取一个日期
	 */
	public static Date randomDate(SimpleDateFormat format, String beginDate, String endDate) {
		try {
			long begin = format.parse(beginDate).getTime();
			long end = format.parse(endDate).getTime();
			return new Date(begin + (long) (Math.random() * (end - begin)));
		} catch (Exception e) {
			e.printStackTrace();
			return new Date();
		}
	}

	/**
	 * 去掉空格、制表符、回车、换行
	 */
	public static String replaceBlank(String str) {
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}
}
