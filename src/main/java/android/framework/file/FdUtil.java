/*
 * Reads, writes and deletes the per-task .info file, and picks a file path that does not clash
 * with a finished download. The .info format, in DataOutputStream big-endian ints, is a count
 * followed by pairs of thread id and bytes done; saveDownInfo writes threadNum as the count and
 * then each map entry, and readDownInfo reads back as many pairs as the count says.
 */
package android.framework.file;

import android.framework.util.FileCloseUtil;
import android.framework.util.FilePathUtil;
import android.framework.util.FileUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FdUtil {

	public static void removeDownInfo(File infoFile) {
		if(infoFile!=null && infoFile.exists()){
			infoFile.delete();
		}
	}
	/**
	 * A null or missing file yields an empty map. A short or damaged file ends in a caught
	 * exception, and the map keeps only the pairs read before it.
	 */
	public static Map<Integer, Integer> readDownInfo(File infoFile){
	    Map<Integer, Integer> map = new ConcurrentHashMap<Integer, Integer>();
	    if(infoFile!=null){
	    	DataInputStream input = null;
			try {
				if (infoFile.exists()) {
						input = new DataInputStream(new FileInputStream(infoFile));
						int size = input.readInt();
						int threadId;
						int downSize;
						for(int i = 0; i < size; i++){
							threadId = input.readInt();
							downSize = input.readInt();
							map.put(threadId, downSize);
						}
				}
			}  catch (IOException e) {
				e.printStackTrace();
			}   catch (Exception e) {
				e.printStackTrace();
			} finally {
				FileCloseUtil.closeInputStream(input);
			}
	    }
		return map;
	}
	

	/**
	 * Overwrites any previous file; errors are only printed, and the same map is returned for
	 * chaining.
	 */
	public static Map<Integer, Integer> saveDownInfo(File infoFile,int threadNum,Map<Integer, Integer> map ) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(infoFile);
			DataOutputStream output = new DataOutputStream(fileOutputStream);
			output.writeInt(threadNum);
			Set<Map.Entry<Integer, Integer>> set = map.entrySet();
			for (Map.Entry<Integer, Integer> entry : set) {
				output.writeInt(entry.getKey());
				output.writeInt(entry.getValue());
			}
		}  catch (IOException e) {
			e.printStackTrace();
		}   catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
		return map;
	}
	
	
	/**
	 * A path whose file exists with a .info file beside it is returned unchanged, so an unfinished
	 * download continues into it. A finished file with the same name gets a numbered suffix
	 * instead: if a.apk exists, a-1.apk is tried, then a-2.apk, until one is free.
	 */
	public static String getDownFileNamePath(String basePath, String fileName){
		String abFileNamePath = FilePathUtil.getAbPathFileNameByWebPath(basePath, fileName);
		if(FileUtil.exits(abFileNamePath)){
			File tmpFile = new File(abFileNamePath+".info");
			if(tmpFile!=null && tmpFile.exists()){
				//如果是正在下载的文件
			}else{
				boolean validFile = false;
				int lastDot = fileName.lastIndexOf(".");
				int ind = 1;
				String newFileName;
				// lastDot > 0 keeps a leading-dot name such as ".cfg" whole, so its suffix goes at
				// the end, giving ".cfg-1".
				if(lastDot>0){
					String beName = fileName.substring(0, lastDot);
					String ext = fileName.substring(lastDot);
					while(!validFile){
						newFileName = beName+"-"+ ind + ext;
						abFileNamePath = FilePathUtil.getAbPathFileNameByWebPath(basePath, newFileName);
						if(!FileUtil.exits(abFileNamePath)){
							validFile = true;
						}else{
							ind ++;
						}
					}
				}else{
					while(!validFile){
						newFileName = fileName+"-"+ind;
						abFileNamePath = FilePathUtil.getAbPathFileNameByWebPath(basePath, newFileName);
						if(!FileUtil.exits(abFileNamePath)){
							validFile = true;
						}else{
							ind ++;
						}
					}
				}
			}
		}
		return abFileNamePath;
	}
}
