package android.framework.util;

import android.content.Context;

/**
 * 按名称取资源id
 */
public class AndroidResourceUtil {

	public static int getRawId(Context context, String rawFileName) {
		return context.getResources().getIdentifier(rawFileName, "raw", context.getPackageName());
	}
}
