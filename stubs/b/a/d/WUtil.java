// Stand-in for the Waps ad SDK (b.a.d.WUtil), which cannot be had: hands out the ad list that
// AppConnect.initAdInfo loaded. Only the members the app calls.
package b.a.d;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WUtil {

	/** 已加载的广告列表,不会为null,不访问网络. */
	public static List<AdInfo> getAdInfoList(Context context) {
		return new ArrayList<AdInfo>(AppConnect.getInstance(context).adInfoList);
	}
}
