/*
 * Static front for android.util.Log gated by the global mylogLevel. Error, warning, debug, timing
 * and memory output appear only at level 3 or below, and info at level 4 or below, so any level
 * above 4 silences every method. All methods except m drop null messages. t shares one LoggerTime,
 * created on first use, and appends the interval since the previous t and the total; restartTime
 * replaces it.
 */
package android.framework.util;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

public class Mylog {

	/**
	 * The default of 3 enables every method. init changes it for all callers.
	 */
	public static int mylogLevel = 3;
	public static void init(int level){
		mylogLevel = level;
	}
	public static void e(String tag,String msg){
		// e and w use the same threshold as debug output.
		if(mylogLevel<=3){
			if(msg!=null)
				Log.e(tag,msg); //Error	
		}
	}
	public static void w(String tag,String msg){
		if(mylogLevel<=3){
			if(msg!=null)
				Log.w(tag,msg); //Warning	
		}
	}
	public static void d(String tag,String msg){
		if(mylogLevel<=3){
			if(msg!=null)
				Log.d(tag,msg); //Debug	
		}
	}
	public static void i(String tag,String msg){
		if(mylogLevel<=4){
			if(msg!=null)
				Log.i(tag,msg); //Info
		}
	}
	public static void d(String tag,String msg,Throwable tr){
		if(mylogLevel<=3){
			if(msg!=null)
				Log.d(tag,msg,tr); //Debug
		}
	}
	public static void i(String tag,String msg,Throwable tr){
		if(mylogLevel<=4){
			if(msg!=null)
				Log.i(tag,msg,tr); //Info
		}
	}
	public static LoggerTime loggerTime = null;
	public static void t(String tag,String msg){
		if(mylogLevel<=3){
			if(msg!=null){
				// The timer is created on the first t, so that call's interval and total are close
				// to zero.
				if(loggerTime==null)
					loggerTime = new LoggerTime();
				Log.d(tag,msg+loggerTime.log()); //Debug	
			}
		}
	}
	
	public static void restartTime(){
		if(mylogLevel<=3){
			// Above level 3 this does nothing, and the old timer keeps running.
			loggerTime = new LoggerTime();
		}
	}
	//------------------------下面输出内存消耗--------------------------------
	public static void m(String tag,String msg){
		if(mylogLevel<=3){
			// Native heap sizes are converted from bytes to MB: 1048576 bytes gives 1.00.
			Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1024*1024)); 
			Double available = new Double(Debug.getNativeHeapSize())/1048576.0; 
			Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0; 
			// Forces exactly two decimals: 1.5 is printed as "1.50".
			DecimalFormat df = new DecimalFormat(); 
			df.setMaximumFractionDigits(2); 
			df.setMinimumFractionDigits(2); 
			
			Log.d(tag,msg);
			Log.i(tag, "--1----debug.heap native: allocated: "+ df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
			// Java heap figures: totalMemory is the heap currently reserved, and maxMemory is the
			// limit it may grow to.
			Log.i(tag, "--2----debug.memory: \t  allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576.0)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576.0))+"MB (" + df.format(new Double(Runtime.getRuntime() .freeMemory()/1048576.0)) +"MB free)");
		}	
	}
}
