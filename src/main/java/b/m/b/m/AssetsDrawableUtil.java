package b.m.b.m;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.norvania.dianjinweb.core.DrawableUtils;
import com.norvania.dianjinweb.core.NinePatchUtils;

/**
 * 从assets读取图片（.9.png按点九图解析）
 */
public class AssetsDrawableUtil {

	public static Drawable getDrawableFromAssetsFile(Context context, String fileName) {
		return DrawableUtils.loadFromAssets(context, fileName);
	}

	public static NinePatchDrawable getNineDrawableFromAssetsFile(Context context, String fileName) {
		try {
			Drawable drawable = NinePatchUtils.loadDrawable(context, fileName);
			if (drawable instanceof NinePatchDrawable) {
				return (NinePatchDrawable) drawable;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
