/*
 * Reads screen size and density from an Activity or Context and converts between dp and pixels.
 * getDisplaySize sorts the screen's shorter side, measured in dp, into one of five size buckets.
 * dip2px and px2dip scale by the display density and then round.
 */
package android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * UI尺寸工具类
 */
public class DimensionUtil {
	
	//得到屏幕宽度
	public static int getScreenWidth(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		return display.getWidth();
	}
	
	//得到屏幕宽度和高度
	public static int[] getScreenWidthHeight(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		Display display = wm.getDefaultDisplay();
		int[] screenArr = new int[2];
		screenArr[0] = display.getWidth();
		screenArr[1] = display.getHeight();
		return screenArr;
	}
	
	// 根据分辨率判定显示尺寸
    public static int getDisplaySize(Context context) {        	
    	int result = 480;  //默认HVGA
    	DisplayMetrics dm = new DisplayMetrics();
    	dm = context.getResources().getDisplayMetrics();
    	// Dividing pixels by density gives dp; for example, 1080x1920 px at density 3.0 is 360x640
    	// dp.
    	int nScreenWidth = (int) (dm.widthPixels / dm.density);
    	int nScreenHeight = (int) (dm.heightPixels / dm.density);
        // Only the shorter side chooses the bucket; when the sides are equal the else branch uses
        // the height, which is the same value.
        if (nScreenWidth < nScreenHeight) {  // 竖屏, Width vs. Height
            // Exactly 320 gives 320, below 320 gives 240, 720–1079 gives 720, 1080 and up gives
            // 1080, and 321–719 keeps the default 480, so the 360 dp example yields 480.
            if (nScreenWidth == 320) {
                result = 320;                           
            } else if (nScreenWidth < 320) {
                result = 240;                            
            } else if (nScreenWidth >= 720 && nScreenWidth < 1080) {
                result = 720;                           
            } else if (nScreenWidth >= 1080) {
                result = 1080;                           
            }
        } else {  // 横屏, Height vs. Width
            if (nScreenHeight == 320) {
                result = 320;                           
            } else if (nScreenHeight < 320) {
                result = 240;                            
            } else if (nScreenHeight >= 720 && nScreenHeight < 1080) {
                result = 720;                            
            } else if (nScreenHeight >= 1080) {
                result = 1080;                          
            }
        }
        return result;
    }
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive results to the nearest integer; for
		// example, 9 dp at density 1.5 is 13.5, which becomes 14 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// For example, 100 px at density 3.0 is 33.3 dp, which rounds to 33.
		return (int) (pxValue / scale + 0.5f);
	}

}
