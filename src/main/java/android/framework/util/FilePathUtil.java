/*
 * Static helpers for local files and slash-separated paths: recursive deletion, directory
 * creation, joining and splitting path strings, taking file names apart, sorting directories
 * before files, picking a free file name, and checking whether an Android asset or app-private
 * file exists. The path-string methods work on text only and do not touch the file system.
 * getRelativePathFileName uses getWebPathFileName to strip a shared base. getNewApkFileNamePath
 * joins candidates with getAbPathFileNameByWebPath and tests each one with FileUtil.exits.
 */
package android.framework.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePathUtil {
	/**
	 * 
	 * 删除指定目录下面的所有子目录和文件(保留指定目录)
	 */
	public static void delDirChildDirOrFile(String dir){
		File path=new File(dir);
		if(path!=null && path.exists() && path.isDirectory()){
			// listFiles returns null for a non-directory or on an I/O error. Each child goes
			// through delDirOrFile, so the given directory itself is kept.
			File[] files=path.listFiles();
			if(files!=null && files.length!=0){
				for(int i=0;i<files.length;i++){
					delDirOrFile(files[i].getAbsolutePath());
				}
			}
		}
	}
	/**
	 * Deletes depth-first: children are removed before their directory, because File.delete fails
	 * on a non-empty directory. Failed deletes are ignored, so part of a tree can remain.
	 */
	public static void delDirOrFile(String dir){
		File path=new File(dir);
		if(path!=null && path.exists()){
			if(path.isFile()){
				path.delete();
			}else{
				File[] files=path.listFiles();
				if(files!=null && files.length!=0){
					for(int i=0;i<files.length;i++){
						delDirOrFile(files[i].getAbsolutePath());
					}
				}
				path.delete();
			}
				
		}
	}
	/**
	 * 创建新目录
	 * @param newDir
	 */
	public static void makeDir(String newDir) {
		File myFile=new File(newDir);
		if(myFile!=null){
			if(!myFile.exists()){
				// mkdirs also creates any missing ancestors. Its boolean result is ignored.
				myFile.mkdirs();
			}
		}
	}

	/**
	 * 创建父目录
	 * @param fileNamePath
	 */
	public static void makeFatherDir(String fileNamePath) {
		File myFile=new File(fileNamePath);
		if(myFile!=null){
			File fatherDir=myFile.getParentFile();
			// getParentFile is null for a bare name such as "a.txt", so nothing is created.
			if(fatherDir!=null){
				if(!fatherDir.exists()){
					fatherDir.mkdirs();
				}
			}	
		}
	}
	/**
	 * 获取父目录
	 * @param abPathFileName
	 * @return
	 * 父目录
	 */
	public static String getFatherDir(String abPathFileName) {
		if(abPathFileName==null || abPathFileName.length()==0)
			return null;
		
		// Splits on "/" rather than File.separator, e.g. "/sdcard/a/b.png" gives "/sdcard/a". A
		// name with no slash is returned unchanged, not null.
		int ind=abPathFileName.lastIndexOf("/");
		if(ind!=-1){
			return abPathFileName.substring(0,ind);
		}
		return abPathFileName;
	}
	/**
	 * 获取文件在网络资源中的绝对路径
	 * @param basePath
	 * 
	 * @param fileNameWebPath
	 * 基于网络资源服务器的路径
	 * @return
	 * 网络资源的绝对路径
	 */
	public static String getAbPathFileNameByWebPath(String basePath,String fileNameWebPath){
		if(fileNameWebPath==null)
			return basePath;
		
		fileNameWebPath=fileNameWebPath.trim();
		// After trimming, a path that already starts with the base is returned as it is.
		if(fileNameWebPath.startsWith(basePath))
			return fileNameWebPath;
		
		if(fileNameWebPath.startsWith("/")){//绝对路径
			if(basePath.endsWith("/"))
				basePath+=fileNameWebPath.substring(1);
			else
				basePath+=fileNameWebPath;
		}else if(fileNameWebPath.startsWith("./")){//相对路径
			if(basePath.endsWith("/"))
				basePath+=fileNameWebPath.substring(2);
			else
				basePath+=fileNameWebPath.substring(1);
		}else if(fileNameWebPath.startsWith("../")){//向上一层目录
			String urlPath=basePath;
			
			if(urlPath.endsWith("/"))
				urlPath=urlPath.substring(0, urlPath.length()-1);
			
			while(fileNameWebPath.startsWith("../")){
				fileNameWebPath=fileNameWebPath.substring(fileNameWebPath.indexOf("/")+1);
				// Once the base has no "/" left, further "../" prefixes are still consumed but
				// trim nothing.
				if(urlPath.indexOf("/")!=-1)
					urlPath=urlPath.substring(0, urlPath.lastIndexOf("/"));
			}
			
			if(urlPath.endsWith("/"))
				basePath=urlPath+fileNameWebPath;
			else
				basePath=urlPath+"/"+fileNameWebPath;
		}else{//文件名
			if(basePath.endsWith("/"))
				basePath+=fileNameWebPath;
			else
				basePath+="/"+fileNameWebPath;	
		}
		
		return basePath;
	}
	/**
	 * 获取网络资源服务器下的文件路径
	 * @param basePath
	 * 
	 * @param abPathFileName
	 * 网络资源的绝对路径
	 * @return
	 * 基于网络资源服务器的路径
	 */
	public static String getWebPathFileName(String basePath,String abPathFileName){
		// The result always starts with "/": base "/sd/res" and "/sd/res/a/b.png" give "/a/b.png".
		// A path outside the base gives null.
		if(abPathFileName==null || !abPathFileName.startsWith(basePath))
			return null;
		
		String fileName=abPathFileName.substring(basePath.length());
		if(!fileName.startsWith("/"))
			fileName="/"+fileName;
	
		return fileName;
	}
	/**
	 * 返回两个绝对路径有基路径的相对路径
	 * @param basePath
	 * @param abFileNamePath
	 * @return
	 */
	public static String getRelativePathFileName(String basePath,String abFileNamePath){
		String fileName=null;
		String preDir="";
		
		if(basePath==null || abFileNamePath==null)
			return fileName;
		
		// A target under the base loses the base and one leading slash: "/sd/res" and
		// "/sd/res/a.png" give "a.png".
		if(abFileNamePath.startsWith(basePath)){
			fileName=abFileNamePath.substring(basePath.length());
			if(fileName.startsWith("/"))
				fileName=fileName.substring(1);
		}else{
			// Finds the longest "/"-joined prefix of basePath that the target also starts with.
			// The match is a plain string match, not per segment. basePath is treated as a file,
			// so its last segment adds no "../". For "/sd/res/x/page.html" and "/sd/res/y/a.png",
			// the shared part is "/sd/res", the self path "x/page.html" gives one "../", and the
			// result is "../y/a.png".
			String reallyBasePath="";//截取绝对路径为真实的基路径
			String path="";
			String[] baseParts=basePath.split("/");
			int i=0;
			for(i=0;i<baseParts.length;i++){
				if(i==0)
					path=baseParts[i];
				else
					path+="/"+baseParts[i];
				
				// The leading empty part from splitting "/..." gives an empty path, which is
				// skipped here.
				if(path.length()>0 && abFileNamePath.startsWith(path)){
					reallyBasePath=path;
				}
			}
			
			String selfFileName=getWebPathFileName(reallyBasePath,basePath);//获取当前文件基于基路径的路径
			//再切分selfPath的目录深度，根绝这个深度来获取相对路径的前缀派"../"了
			if(selfFileName.startsWith("/"))
				selfFileName=selfFileName.substring(1);
			
			String[] selfParts=selfFileName.split("/");
			preDir="";
			for(i=0;i<selfParts.length-1;i++){
				preDir="../"+preDir;
			}
			
			fileName=getWebPathFileName(reallyBasePath,abFileNamePath);
			if(fileName.startsWith("/"))
				fileName=fileName.substring(1);
			
			if(preDir.length()>0)
				fileName=preDir+fileName;
		}
		
		return fileName;
	}
	
	/**
	 * 获取文件名称(带后缀)如：image.png
	 * @param abPathFileName
	 * @return
	 * 文件名称(带后缀)如：image.png
	 */
	public static String getFileNameWithExt(String abPathFileName) {
		if(abPathFileName==null || abPathFileName.length()==0)
			return null;
		
		// Cuts at File.separator, which is "/" on Android.
		int ind=abPathFileName.lastIndexOf(File.separator);
		if(ind!=-1){
			return abPathFileName.substring(ind+1);
		}
		return abPathFileName;
	}
	/**
	 * 获取文件名称(不带后缀)如：image.png return image
	 * @param abPathFileName
	 * @return
	 * 文件名称(不带后缀)如：image.png return image
	 */
	public static String getFileNameNoExt(String abPathFileName) {
		if(abPathFileName==null || abPathFileName.length()==0)
			return null;
		
		String fileName=getFileNameWithExt(abPathFileName);

		// Cuts at the last dot: "a.tar.gz" gives "a.tar". ".nomedia" gives "".
		int end=fileName.lastIndexOf(".");
		if(end!=-1){
			return fileName.substring(0,end);
		}
		return fileName;
	}
/**
 * Like getFileNameNoExt but cuts at the first dot: "a.tar.gz" gives "a".
 */
public static String getFileNameAbNoExt(String abPathFileName) {
	if(abPathFileName==null || abPathFileName.length()==0)
		return null;
	
	String fileName=getFileNameWithExt(abPathFileName);

	int end=fileName.indexOf(".");
	if(end!=-1){
		return fileName.substring(0,end);
	}
	return fileName;
}
	/***
	 * 按目录和文件 A-Z 排序
	 * @param files
	 * @return
	 */
	public  static File[] fileSort(File[] files){
		// Arrays.asList is a fixed-size view over the array, so sorting it also reorders the
		// caller's array in place. toArray then returns a new array.
		List<File> fileList=Arrays.asList(files);

		Collections.sort(fileList, new Comparator<File>(){

			@Override
			/*
			 * 先赛选文件夹，在赛选文件
			 */
			public int compare(File lhs, File rhs) {
				// Directories come before files. Otherwise entries are ordered by lowercased name,
				// so "B" and "a" sort as "a", "B".
				if(lhs.isDirectory() && rhs.isFile()){
					return -1;
				}else if(lhs.isFile() && rhs.isDirectory()){
					return 1;
				}else{
					return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
				}
			}
			
		});
		
		return fileList.toArray(new File[files.length]);
	}
	/**
	 * 加工生成一个新的fileName,如果文件存在的话
	 * @param basePath
	 * 文件路径
	 * @param fileName
	 * 文件名称
	 * @return
	 * 新的文件名称
	 */
	public static String getNewApkFileNamePath(String basePath,String fileName){
		// If the name is taken, "-n" is inserted before the last dot, starting at 1, until
		// FileUtil.exits reports false. With "app.apk" and "app-1.apk" both present, the result is
		// "app-2.apk".
		String abFileNamePath=FilePathUtil.getAbPathFileNameByWebPath(basePath, fileName);
		if(FileUtil.exits(abFileNamePath)){
			int lastDot = fileName.lastIndexOf(".");
			boolean validFile=false;
			int ind=1;
			// A name without a dot, or one whose only dot is first (such as ".apk"), gets the
			// suffix at the end: ".apk-1".
			if(lastDot>0){
				String beName=fileName.substring(0,lastDot);
				String ext=fileName.substring(lastDot);
				while(!validFile){
					String newFileName = beName+"-"+ind+ext;
					String absFile=FilePathUtil.getAbPathFileNameByWebPath(basePath, newFileName);
					if(FileUtil.exits(absFile)){
						ind++;
					}else{
						abFileNamePath=absFile;
						validFile=true;
						break;
					}
				}
			}else{
				while(!validFile){
					String newFileName = fileName+"-"+ind;
					String absFile=FilePathUtil.getAbPathFileNameByWebPath(basePath, newFileName);
					if(FileUtil.exits(absFile)){
						ind++;
					}else{
						abFileNamePath=absFile;
						validFile=true;
						break;
					}
				}
			}
		}
		return abFileNamePath;
	}
	
	public static boolean isExistsAssetsFile(AssetManager assetManager,String fileName){
		boolean isExists=false;
		try {
			// AssetManager.open throws IOException for a missing asset, so that case returns false
			// and prints a stack trace.
			InputStream is=assetManager.open(fileName);
			if(is!=null){
				is.close();
				isExists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isExists;
	}
	public static boolean isExistsContextFile(Context context,String fileName){
		boolean isExists=false;
		try {
			// openFileInput throws FileNotFoundException when the app-private file is absent, so
			// that case gives false.
			FileInputStream fis=context.openFileInput(fileName);
			if(fis!=null){
				fis.close();
				isExists = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isExists;
	}
}
