package info.galveren.bdgfjb25480.mobile91.util;

import android.content.Context;

import java.io.File;

public class SaveUtil {

	//应用私有目录下的对象文件路径
	public static String getAbObjectFileName(Context context, String fileName) {
		return new File(context.getFilesDir(), fileName).getAbsolutePath();
	}
}
