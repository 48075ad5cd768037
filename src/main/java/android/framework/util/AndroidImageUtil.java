package android.framework.util;

import android.graphics.Bitmap;

import com.norvania.dianjinweb.core.BitmapDecoder;

import java.io.File;
import java.io.FileInputStream;

/**
 * 图片工具类
 */
public class AndroidImageUtil {

	/**
	 * 按最大宽高（inSampleSize）解码本地图片
	 * @return 失败返回null
	 */
	public static Bitmap decodeFileName(String abFileNamePath, int maxWidth, int maxHeight) {
		FileInputStream fis = null;
		try {
			File file = new File(abFileNamePath);
			byte[] data = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			int offset = 0;
			int count;
			while (offset < data.length && (count = fis.read(data, offset, data.length - offset)) != -1) {
				offset += count;
			}
			// 最短边不小于min(maxWidth,maxHeight)，像素总数不超过maxWidth*maxHeight
			return BitmapDecoder.decodeBytes(data, true, Math.min(maxWidth, maxHeight), maxWidth * maxHeight);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}
}
