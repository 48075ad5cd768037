/*
 * Formats and parses dates using the shared pattern in formatDateString. It also answers questions
 * about the current time: whether a timestamp string lies within N minutes or hours of now or
 * after now, and whether now falls in fixed daily hour windows. The string-based checks all parse
 * through formatStringToDate and return false when it yields null. They read the clock with new
 * Date() on each call, so results depend on when they run. The Calendar-based checks use the
 * default time zone and read the 12-hour HOUR field together with AM_PM.
 */
package android.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {    
	
    /**
     * Default pattern for every string parsed by the comparison methods and for addDay's output;
     * it is public and not final, so reassigning it changes what those methods accept and produce.
     */
    public static String formatDateString = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Returns an empty string rather than null when the date is missing, the pattern is blank or
     * formatting throws (for example on an invalid pattern letter), so callers get "" for every
     * failure.
     */
    public static String formatDateToString(Date date, String formatStr) {
        String result = "";
        if (date == null || StringUtil.isBlank(formatStr)) {
            return result;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
            result = formatter.format(date);
        } catch (Exception e) {            
        }
        return result;
    }
    
    public static Date formatStringToDate(String strDate, String formatStr) {
    	Date dateResult = null;
    	if (strDate == null) {
    		return dateResult;
    	}
    	
		// Built outside the try, so only parse failures are caught below; those are logged to
		// stderr and turn into a null result.
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		
    	try {
    		dateResult = formatter.parse(strDate);
			
		} catch (Exception e) {
			System.err.println("Format string to date error!");
		    dateResult = null;
		    e.printStackTrace();
		}
		return dateResult;
    }
    
    
    public static String getToday() {
    	Date curdate = new Date();
    	// Same pattern as formatDateString, so this output can be fed straight back into the
    	// string checks and addDay.
    	String formatStr = "yyyy-MM-dd HH:mm:ss";
    	
    	return DateUtil.formatDateToString(curdate, formatStr);
    }
    
    public static String getTodayDate() {
    	Date curdate = new Date();
    	String formatStr = "yyyy-MM-dd";
    	
    	return DateUtil.formatDateToString(curdate, formatStr);
    }
    
    
    /**
     * 判断指定的日期是否在当前时间的某个分钟单位以内
     * @param strDate1   输入进来的时间
     * @param minuteNum  分钟数
     * @return
     */
    public static boolean isDateNowInMinutes(String strDate1, int minuteNum) {
    	boolean result = false;
    	if (StringUtil.isBlank(strDate1) || minuteNum <= 0) {
    		return false;
    	}
    	Date date1 = formatStringToDate(strDate1, DateUtil.formatDateString);
    	// 时间格式错误
    	if (date1 == null) {
    		return false;
    	}
    	Date date2 = new Date();
    	long longDate1 = date1.getTime();
    	long longDate2 = date2.getTime();
    	// For example, minuteNum 5 gives 300,000 ms; the test works both before and after now and
    	// is strict, so a time exactly 5 minutes away returns false.
    	long range = 60 * 1000L * minuteNum;
    	// Inside scale
    	if (Math.abs(longDate2-longDate1) < range) {
    		result = true;
    	}
    	return result;
    }
    
    
    /**
     * 判断指定的日期是否在当前时间的某个小时单位以内
     * @param strDate1   输入进来的时间
     * @param hourNum    小时数
     * @return
     */
    public static boolean isDateNowInHours(String strDate1, int hourNum) {
    	boolean result = false;
    	if (StringUtil.isBlank(strDate1) || hourNum <= 0) {
    		return false;
    	}
    	Date date1 = formatStringToDate(strDate1, DateUtil.formatDateString);
    	// 时间格式错误
    	if (date1 == null) {
    		return false;
    	}
    	Date date2 = new Date();
    	long longDate1 = date1.getTime();
    	long longDate2 = date2.getTime();
    	// The long literal makes the whole product long; for example, hourNum 2 gives 7,200,000
    	// ms.
    	long range = 60 * 60 * 1000L * hourNum;
    	// Inside scale
    	if (Math.abs(longDate2-longDate1) < range) {
    		result = true;
    	}
    	return result;
    }
    
    
    /**
     * 增加天数
     * @param strDate1
     * @param daysInt
     * @return
     */
    public static String addDay(String strDate1, int daysInt) {
    	Date date1 = null;
    	// A blank, unparsable or not-future date is replaced by the current time, so days are only
    	// ever added to now or to a future date.
    	if (StringUtil.isBlank(strDate1) || !isAfterNow(strDate1)) {
    		strDate1 = DateUtil.getToday();
    	}
    	date1 = formatStringToDate(strDate1, formatDateString);
    	// Second fallback, in case parsing the chosen string still yields null.
    	if (date1 == null) {
    		date1 = new Date();
    	}
    	long longDate1 = date1.getTime();
    	// The arithmetic is long because 60*60*1000L is long; for example, daysInt 2 adds
    	// 172,800,000 ms, and a negative daysInt moves the result back. Days are counted as fixed
    	// 24-hour spans of milliseconds.
    	long longDate2 = longDate1+daysInt*(60*60*1000L)*24;
    	Date newDate = new Date(longDate2);
    	return formatDateToString(newDate, formatDateString);
    }
    
    
    // 判断是否是在当前时间之后
    public static boolean isAfterNow(String strDate1) {
    	boolean result = false;
    	
    	if (StringUtil.isBlank(strDate1)) {
    		return false;
    	}
    	Date date1 = formatStringToDate(strDate1, DateUtil.formatDateString);
    	// 时间格式错误
    	if (date1 == null) {
    		return false;
    	}
    	Date date2 = new Date();
    	long longDate1 = date1.getTime();
    	long longDate2 = date2.getTime();
    	// Inside scale
    	if (longDate2 < longDate1) {
    		result = true;
    	}
    	return result;
    }
    
    // 注意此方法只是判断是否是上午或者是否是下午
    public static boolean isValidAmPmHour(int hour, int amOrPm) {
	    Calendar calendar = Calendar.getInstance();  
	    // hour must be given in 12-hour form (0–11) and amOrPm as Calendar.AM (0) or Calendar.PM
	    // (1); for example, 1 PM matches hour 1 with amOrPm 1, and noon matches hour 0 with amOrPm
	    // 1.
	    int currHour = calendar.get(Calendar.HOUR); // 12 hours
	    int currAmPm = calendar.get(Calendar.AM_PM);
	    return currHour == hour && amOrPm == currAmPm;
    }
    
    /**
     * 判断是否为工作时间 
     * @return  true为是
     */
    public static boolean isWorkTime() {
    	boolean result = false;
    	Calendar calendar = Calendar.getInstance();
    	/*
    	值	 		 含义
    	1 				星期天
    	2 	 			星期一
    	3 	 			星期二
    	4 	 			星期三
    	5 	 			星期四
    	6 	 			星期五
    	7 	 			星期六
    	 */
    	int weekdayNum = calendar.get(Calendar.DAY_OF_WEEK);
    	// 1 and 7 are Calendar.SUNDAY and Calendar.SATURDAY.
    	if (weekdayNum == 1 || weekdayNum == 7) {
    		return false;
    	}
    	//一天内小时
    	int currHour = calendar.get(Calendar.HOUR); // 12 hours
	    int currAmPm = calendar.get(Calendar.AM_PM); // am or pm
	    // With the 12-hour HOUR field, AM hours 9–11 and PM hours 0–6 pass, which covers 09:00 to
	    // 18:59 on weekdays.
	    if (currAmPm == 0) { // is am
	    	if (currHour >= 9) {
	    		result = true;
	    	}
	    } else if (currHour <= 6) {
	    	result = true;
	    }
    	return result;
    }
    
    
    // 是否允许推送广告
    public static boolean isPushAdTime() {
    	boolean result = false;
    	Calendar calendar = Calendar.getInstance();
    	int currHour = calendar.get(Calendar.HOUR); // 12 hours
	    int currAmPm = calendar.get(Calendar.AM_PM); // am or pm
	    // AM hours 9–11 and PM hours 0–10 pass, which covers 09:00 to 22:59 on every day of the
	    // week.
	    if (currAmPm == 0) { // is am
	    	if (currHour >= 9) {
	    		result = true;
	    	}
	    } else if (currHour <= 10) { // pm
	    	result = true;
	    }
    	return result;
    }
    
    /**
     * Prints the current time in the default pattern.
     */
    public static void main(String[]args){
    	System.out.println(formatDateToString(new Date(), formatDateString));
    }
    
}
