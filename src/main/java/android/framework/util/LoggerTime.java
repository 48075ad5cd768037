/*
 * Measures wall-clock time between calls with two marks: startDate for the total since
 * construction or begin, and lastDate for the span since the previous report. log, end,
 * searchEndTime and the no-argument getDiffMilliSeconds each move lastDate to now. Successive
 * calls therefore report back-to-back intervals ("zoneTime") next to the running total
 * ("totalTime"), in milliseconds; searchEndTime reports the total in seconds.
 */
package android.framework.util;

import java.util.Date;

//主要用来输出测试用时，精确到秒
public class LoggerTime {
	/**
	 * Both marks are set at construction, so log works without calling begin first.
	 */
	Date startDate=new Date();
	Date lastDate=startDate;
	
	public String begin(){
		startDate=new Date();
		lastDate=startDate;
		return "-------------------------begin mark time";
	}
	public String log(){
		Date nowDate=new Date();
		String message="zoneTime="+getDiffMilliSeconds(lastDate,nowDate)+",totalTime="+getDiffMilliSeconds(startDate,nowDate);
		lastDate=nowDate;
		return message;
	}
	/**
	 * 计算两个时间相差的秒数
	 * @param startDate
	 * @param nowDate
	 * @return
	 */
	public double getDiffSeconds(Date startDate, Date nowDate) {
		if(startDate!=null && nowDate!=null){
			// Divides by 1000.0 to keep fractions: 1500 ms gives 1.5. This is signed, so it is
			// negative if the dates are swapped.
			return (nowDate.getTime()-startDate.getTime())/1000.0;
		}else{
			return 0;
		}
	}
	
	/**
	 * 计算两个时间相差的毫秒数(绝对值)
	 * @param startDate
	 * @param nowDate
	 * @return
	 */
	public long getDiffMilliSeconds(Date startDate, Date nowDate) {
		if(startDate!=null && nowDate!=null){
			// Takes the absolute value, so the order of the arguments does not matter.
			return Math.abs(nowDate.getTime()-startDate.getTime());
		}else{
			return 0;
		}
	}
	/**
	 * Returns the total since startDate but still moves lastDate, which resets the next zoneTime.
	 */
	public long getDiffMilliSeconds() {
		lastDate = new Date();
		return Math.abs(lastDate.getTime()-startDate.getTime());
	}
	
	public String searchEndTime(){
		Date nowDate=new Date();
		String message=getDiffSeconds(startDate,nowDate)+" seconds";
		lastDate=nowDate;
		return message;
	}
	public String end(){
		Date nowDate=new Date();
		String message="-------------------------zoneTime="+getDiffMilliSeconds(lastDate,nowDate)+",totalTime="+getDiffMilliSeconds(startDate,nowDate);
		lastDate=nowDate;
		return message;
	}
	public String end(int xuHao){
		Date nowDate=new Date();
		String message="--------------"+xuHao+"-----------zoneTime="+getDiffMilliSeconds(lastDate,nowDate)+",totalTime="+getDiffMilliSeconds(startDate,nowDate);
		lastDate=nowDate;
		return message;
	}
}
