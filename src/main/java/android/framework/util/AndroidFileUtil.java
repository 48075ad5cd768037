/*
 * Turns a web-style path into an absolute path under external storage or the app's private files
 * directory, creating directories as a side effect. The Name variants create the whole returned
 * path as a directory, while the FileName variants create only its parent, found with
 * FilePathUtil.getFatherDir, so the last part can become a file. getStorageFileAbPath picks
 * external storage when it is mounted and falls back to the private directory otherwise.
 */
package android.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @ClassName: AndroidFileUtil
 * @Description: 操作sd卡，应用私有文件等文件读写操作
 */
public class AndroidFileUtil {
	private static final String tag = AndroidFileUtil.class.getSimpleName();

	/**
	 * Filled once by getSdcardPath and reused after; the path builders below read the storage
	 * directory afresh instead.
	 */
	public static String sdcardPath = null;
	
	/**
	 * 是否可读取sd卡文件
	 */
	public static boolean canReadSdcard(){
		boolean canRead = false;
		String status = Environment.getExternalStorageState();
		// Only a read-write mount counts; a read-only mount returns false.
		if(status.equals(Environment.MEDIA_MOUNTED)) {
			canRead = true;
		}
		return canRead;
	}
	
	/**
	 * @Description: 取得sd卡根目录全路径
	 * @return sdcardPath
	 */
	public static String getSdcardPath(){
		if(sdcardPath == null){
			sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return sdcardPath;
	}
	
	/**
	 * @param context
	 * @param WebPath
	 * @return
	 */
	public static String getStorageFileAbPath(Context context, String WebPath) {
		String fileNamePath = null;
		// The same web path maps under the storage root or under getFilesDir, depending on mount
		// state at call time.
		if(canReadSdcard()) {
			fileNamePath = getSdcardPathFileName(WebPath);
		} else {
			File contextFile = context.getFilesDir();
			fileNamePath = FilePathUtil.getAbPathFileNameByWebPath(contextFile.getAbsolutePath(), WebPath);
			File f = new File(FilePathUtil.getFatherDir(fileNamePath));
			// Creates only the parent, as getSdcardPathFileName does on the other branch; the
			// result of mkdirs is not checked.
			f.mkdirs();
		}
		return fileNamePath;
	}
	
	/**
	 * @param WebPath Web存储路径
	 * @return
	 */
	public static String getSdcardPathName(String WebPath){
		File SdcardFile = Environment.getExternalStorageDirectory();
		String basePath = SdcardFile.getAbsolutePath();
		String abPath = FilePathUtil.getAbPathFileNameByWebPath(basePath, WebPath);
		File file = new File(abPath);
		// The full path, including its last part, is created as a directory.
		file.mkdirs();
		return abPath;
	}
	
	/**
	 * @param WebPath Web存储路径
	 * @return
	 */
	public static String getSdcardPathFileName(String WebPath){
		File SdcardFile = Environment.getExternalStorageDirectory();
		String basePath = SdcardFile.getAbsolutePath();
		String abPath = FilePathUtil.getAbPathFileNameByWebPath(basePath, WebPath);
		File fatherDirFile = new File(FilePathUtil.getFatherDir(abPath));
		// Only the parent directory is created, leaving the last part free for a file.
		fatherDirFile.mkdirs();
		return abPath;
	}

	/**
	 * @param WebPath Web存储路径
	 * @return
	 */
	public static String getContextPathName(Context context, String WebPath){
		File contextFile = context.getFilesDir();
		String abPath = FilePathUtil.getAbPathFileNameByWebPath(contextFile.getAbsolutePath(), WebPath);
		File file = new File(abPath);
		// The full path is made a directory inside the app's private files area.
		file.mkdirs();
		return abPath;
	}

	/**
	 * @param WebPath Web存储路径
	 * @return
	 */
	public static String getContextPathFileName(Context context, String WebPath){
		File contextFile = context.getFilesDir();
		String abPath = FilePathUtil.getAbPathFileNameByWebPath(contextFile.getAbsolutePath(), WebPath);
		File fatherDirFile = new File(FilePathUtil.getFatherDir(abPath));
		fatherDirFile.mkdirs();
		return abPath;
	}
	
}
