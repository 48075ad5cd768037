package info.galveren.bdgfjb25480.mobile91.util;

import android.content.Context;
import android.framework.util.FileCloseUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 按指定宽高取文章图标
 */
public class ChapterUtil {

	public static Drawable getDrawableByResId(Context context, int resId, int width, int height) {
		return toDrawable(context, BitmapFactory.decodeResource(context.getResources(), resId), width, height);
	}

	public static Drawable getDrawableByAssetsFileName(Context context, int width, int height, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return toDrawable(context, BitmapFactory.decodeStream(is), width, height);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeInputStream(is);
		}
	}

	private static Drawable toDrawable(Context context, Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
