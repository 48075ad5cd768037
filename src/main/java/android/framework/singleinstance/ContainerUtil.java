package android.framework.singleinstance;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.framework.util.Mylog;

public class ContainerUtil {
	private static final String tag = ContainerUtil.class.getSimpleName();

	/**
	 * 在AndroidManifest.xml声明的activity里找第一个parentClass的子类.
	 */
	public static Class<?> getManifestChildActivity(Context context, Class<?> parentClass) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo.activities != null) {
				for (ActivityInfo activityInfo : packageInfo.activities) {
					try {
						Class<?> c = Class.forName(activityInfo.name);
						if (c != parentClass && parentClass.isAssignableFrom(c)) {
							return c;
						}
					} catch (ClassNotFoundException | LinkageError e) {
						Mylog.d(tag, "getManifestChildActivity----" + activityInfo.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			Mylog.d(tag, "getManifestChildActivity----" + e.toString());
		}
		return null;
	}
}
