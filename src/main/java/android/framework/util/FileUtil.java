/*
 * Static helpers for file work on Android: they turn byte counts into readable sizes, copy data
 * between files, raw resources and assets, read text as one string or as a list of lines, write
 * text or bytes, and save or load objects with Java serialization. Each method opens its own
 * streams and releases them through FileCloseUtil in a finally block. Most methods catch failures,
 * print the stack trace and report them by returning null or false, or by returning nothing, so
 * callers must check results. The overloads without a charset delegate with ENCODING, and several
 * path-based writers call FilePathUtil.makeFatherDir first so the destination's parent directory
 * exists.
 */
package android.framework.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileUtil {
	/**
	 * Charset name passed on by every overload that takes no charset or encoding argument, and
	 * used directly by the two context-file writers.
	 */
	public static final String ENCODING = "UTF-8";
	
	/**
	 * 获取文件大小的描述
	 * 
	 * @param size
	 * @return
	 */
	public static String getFileSizeDesc(long size) {
		String fileSizeString = "";
		DecimalFormat df = new DecimalFormat("0.0");
		// Thresholds use strict greater-than, so exactly 1024 bytes yields "1024Byte" and exactly
		// 1048576 yields "1024.0K"; for example 1536 goes to the K branch as 1536 / 1024 = 1.5,
		// giving "1.5K".
		if (size > 1073741824) {
			// Float division keeps the fraction, and the "0.0" pattern rounds it to one decimal,
			// e.g. 2684354560 / 1073741824 = 2.5, giving "2.5G".
			float  fsize = size / 1073741824.0f;
			fileSizeString = String.valueOf(df.format(fsize)) + "G";
		}
		else if (size > 1048576) {
			float fsize = size / 1048576.0f;
			fileSizeString = String.valueOf(df.format(fsize)) + "M";
		}
		else if (size > 1024) {
			float fsize = size / 1024.0f;
			fileSizeString = String.valueOf(df.format(fsize)) + "K";
		}
		else {
			// Values of 1024 or less are printed as the raw count with no space and no decimal,
			// e.g. 500 becomes "500Byte".
			fileSizeString = String.valueOf(size) + "Byte";
		}
		return fileSizeString;
	}
	
	/**
	 * 读取流到字符串
	 * @param inputStream
	 * @param encoding
	 * @return
	 */
	public static String readInputStreamToString(InputStream inputStream,String encoding) throws Exception {
		// All bytes are collected before decoding so a multi-byte character split across two reads
		// is not broken; the stream is not closed here, and read or decode errors propagate to the
		// caller.
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 10];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {// 读到流结束
			byteArray.write(buffer, 0, len);
		}
		return new String(byteArray.toByteArray(),encoding);
	}
	
	/**
	 * 删除文件或文件夹
	 * @param fileNamePath
	 */
	public static void delete(String fileNamePath){
		File file = new File(fileNamePath);
		// File.delete removes a directory only when it is empty, and its boolean result is
		// ignored, so a failed delete is silent.
		if (file!=null && file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 复制文件
	 * @param srcFileNamePath 源文件名称
	 * @param desFileNamePath 目标文件名称
	 */
	public static boolean copyFile(String srcFileNamePath, String desFileNamePath) {
		boolean flag = false;
		// Blank paths return false without touching the disk.
		if (StringUtil.isBlank(srcFileNamePath) || StringUtil.isBlank(desFileNamePath))
		{
			flag = false;
		}
		else
		{
			// The parent directory is created first so that opening the destination stream does
			// not fail on a missing folder.
			FilePathUtil.makeFatherDir(desFileNamePath);
			flag = copyFile(new File(srcFileNamePath), new File(desFileNamePath));
		}
		return flag;
	}

	/**
	 * 复制文件
	 * @param srcFile 源文件
	 * @param toFile  目标文件
	 */
	public static boolean copyFile(File srcFile, File toFile) {
		boolean flag = false;
		// A missing source or a null target returns false before any stream is opened.
		if(srcFile == null || !srcFile.exists() || toFile == null)
		{
			flag = false;
		}
		else
		{
			FileInputStream fileInputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				fileInputStream = new FileInputStream(srcFile);
				// Opening the destination truncates any existing file, so a failure during the
				// loop can leave a partial copy behind.
				fileOutputStream = new FileOutputStream(toFile);
				byte[] buf = new byte[1024 * 10];
				int len = 0;
				while ((len = fileInputStream.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, len);
				}
				// Reached only when the whole loop finished without an exception; any failure
				// above falls to the catch and yields false.
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			} finally {
				//关闭流,并释放资源;
				FileCloseUtil.closeFileInputStream(fileInputStream);
				FileCloseUtil.closeFileOutputStream(fileOutputStream);
			}
		}
		return flag;
	}


	/**
	 * 从raw复制文件
	 * @param context        上下文
	 * @param rawFileName    raw下文件名称(不包括后缀扩展名)
	 * @param toFile         目标文件
	 */
	public static void copyRawFile(Context context,String rawFileName, File toFile){
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			// The raw resource is found by name, without extension; any failure in the lookup or
			// in opening is caught below, and the method returns without signalling it.
			int rawId = AndroidResourceUtil.getRawId(context, rawFileName);
			inputStream = context.getResources().openRawResource(rawId);

			if (inputStream == null) return ;
			if(toFile!=null && toFile.exists())
			{
				// An existing target is removed and recreated so the copy starts from an empty
				// file.
				toFile.delete();
			}
			toFile.createNewFile();
			fileOutputStream = new FileOutputStream(toFile);
			byte[] buf = new byte[1024 * 10];
			int len = 0;
			while ((len = inputStream.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
		} catch (Exception e) {
			// Errors are only printed; the method returns normally, so callers can check the
			// target file to learn whether the copy happened.
			e.printStackTrace();
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
	}
	
	
	/**
	 * 读取raw文件到字符串
	 * @param context      上下文
	 * @param rawFileName  raw下文件名称(不包括后缀扩展名)
	 * @param encoding     文件编码
	 * @return             文件的文本内容
	 */
	public static String readRawFileToString(Context context,String rawFileName, String encoding){

		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			// Reads characters in 1024-char chunks into a StringBuffer and returns the whole text,
			// or null if the resource cannot be found, opened or decoded.
			int rawId = AndroidResourceUtil.getRawId(context, rawFileName);
			inputStream = context.getResources().openRawResource(rawId);
			inputStreamReader = new InputStreamReader(inputStream,encoding);
			bufferedReader = new BufferedReader(inputStreamReader);
			char[] buf = new char[1024];
			int charsIndex = 0;
			StringBuffer buffer = new StringBuffer();
			while ((charsIndex = bufferedReader.read(buf)) != -1) {
				buffer.append(buf, 0, charsIndex);
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	
	/**
	 * 复制assets文件
	 * @param context          上下文
	 * @param assetsFileName   assets下的文件名称(包括后缀扩展名)
	 * @param toFile           保存到文件
	 */
	public static void copyAssetsFile(Context context,String assetsFileName, File toFile) {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			// AssetManager.open takes a path relative to the assets folder including its
			// extension, and throws IOException for an unknown name, which the catch absorbs.
			inputStream = context.getAssets().open(assetsFileName);
			if (inputStream == null) return ;
			if(toFile!=null && toFile.exists())
			{
				toFile.delete();
			}
			toFile.createNewFile();
			fileOutputStream = new FileOutputStream(toFile);
			byte[] buf = new byte[1024 * 10];
			int len = 0;
			while ((len = inputStream.read(buf)) != -1) {
				fileOutputStream.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
	}

	/**
	 * 复制assets文件
	 * @param context          上下文
	 * @param assetsFileName   assets下的文件名称(包括后缀扩展名)
	 * @param fileNamePath           保存到文件
	 */
	public static void copyAssetsFile(Context context,String assetsFileName, String fileNamePath) {
		// Creates the parent directory of the path first, then delegates to the File overload for
		// the actual copy.
		FilePathUtil.makeFatherDir(fileNamePath);
		copyAssetsFile(context, assetsFileName, new File(fileNamePath));
	}

	/**
	 * 判断文件名称是否存在
	 * @param fileName
	 * @return         存在:true,不存在:false
	 */
	public static boolean exits(String fileName) {
		// True for a directory as well as a regular file.
		File myFile = new File(fileName);
		return myFile.exists();
	}
	
	/**
	 * 写入文件
	 * @param fileNamePath         写入文件名称
	 * @param content      写入内容
	 */
	public static void write(String fileNamePath, String content) {
		write(fileNamePath, content, ENCODING);
	}
	
	/**
	 * 写入文件
	 * @param fileNamePath         写入文件名称
	 * @param content      写入内容
	 * @param charset      字符编码
	 */
	public static void write(String fileNamePath, String content, String charset) {
		FileOutputStream fileOutputStream = null;
		Writer writer = null;
		try {
			FilePathUtil.makeFatherDir(fileNamePath);
			File myFile = new File(fileNamePath);
			// The old file is deleted and recreated, so the new content replaces it entirely
			// rather than being appended.
			if (myFile.exists()) {
				myFile.delete();
			}
			myFile.createNewFile();
			fileOutputStream = new FileOutputStream(myFile);
			// An unknown charset name throws here and is caught below, which leaves the freshly
			// created file empty.
			writer = new OutputStreamWriter(fileOutputStream, charset);
			writer.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
	}
	
	
	/**
	 * 写入上下文文件
	 * @param context       上下文
	 * @param fileName      写入文件名称
	 * @param fileContent    写入文件内容
	 */
	public static void writeContextFile(Context context,String fileName,String fileContent){
		FileOutputStream fileOutputStream = null;
		Writer writer = null;
		try {
			// MODE_PRIVATE replaces any existing content of the file in the app's private files
			// directory; the name must not contain a path separator, otherwise openFileOutput
			// throws, which the catch absorbs.
			fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(fileOutputStream,ENCODING);
			writer.write(fileContent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
	}
	
	/**
	 * 写入上下文文件(追加)
	 * @param context       上下文
	 * @param fileName      写入文件名称
	 * @param fileContent    写入文件内容
	 */
	public static void writeContextFileAppend(Context context,String fileName,String fileContent){
		FileOutputStream fileOutputStream = null;
		Writer writer = null;
		try {
			// MODE_APPEND adds the text after any existing content, creating the file when it is
			// absent.
			fileOutputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
			writer = new OutputStreamWriter(fileOutputStream,ENCODING);
			writer.write(fileContent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
	}
	
	/**
	 * 读取上下文文件到字节数组
	 * @param context
	 * @param contextFileName
	 * @return
	 */
	public static byte[] readContextFileToByte(Context context,String contextFileName){
		FileInputStream fis = null;
		try {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			byte[] bys = new byte[1024 * 10];
			int len = 0;
			// A missing file raises FileNotFoundException, which the catch turns into a null
			// result; an existing empty file gives a zero-length array.
			fis = context.openFileInput(contextFileName);
			while ((len = fis.read(bys)) != -1) {
				byteArray.write(bys, 0, len);
			}
			return byteArray.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}
	

	/**
	 * 读取文件
	 * @param fileNamePath 文件名称
	 * @return 文件内容
	 */
	public static String readFileToString(String fileNamePath) {
		return readFileToString(fileNamePath, ENCODING);
	}
	
	
	/**
	 * 读取文件
	 * @param fileNamePath 文件名称
	 * @param charset
	 * @return 文件内容
	 */
	public static String readFileToString(String fileNamePath, String charset) {
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			// Same character-chunk reading as the raw-resource reader, but from a filesystem path;
			// it returns null on a missing file or an unsupported charset.
			fileInputStream = new FileInputStream(fileNamePath);
			inputStreamReader = new InputStreamReader(fileInputStream,charset);
			bufferedReader = new BufferedReader(inputStreamReader);
			char[] buf = new char[1024];
			int charsIndex = 0;
			StringBuffer buffer = new StringBuffer();
			while ((charsIndex = bufferedReader.read(buf)) != -1) {
				buffer.append(buf, 0, charsIndex);
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeFileInputStream(fileInputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	
	/**
	 * 读取assets文件
	 * @param context          上下文
	 * @param assetsFileName   assets下的文件名称(包括后缀扩展名)
	 * @return
	 */
	public static String readAssetsFileToString(Context context, String assetsFileName) {
		return readAssetsFileToString(context, assetsFileName, ENCODING);
	}
	
	/**
	 * 读取assets文件
	 * @param context          上下文
	 * @param assetsFileName   assets下的文件名称(包括后缀扩展名)
	 * @param charset          字符编码
	 * @return
	 */
	public static String readAssetsFileToString(Context context, String assetsFileName,String charset) {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream =  context.getAssets().open(assetsFileName);
			inputStreamReader = new InputStreamReader(inputStream,charset);
			bufferedReader = new BufferedReader(inputStreamReader);
			char[] buf = new char[1024];
			int charsIndex = 0;
			StringBuffer buffer = new StringBuffer();
			while ((charsIndex = bufferedReader.read(buf)) != -1) {
				buffer.append(buf, 0, charsIndex);
			}
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			//关闭流,并释放资源;
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	
	/**
	 * 读取上下文文件
	 * @param context         上下文
	 * @param contextFileName 上下文文件名称
	 * @return 文件内容
	 */
	public static String readContextFileToString(Context context,String contextFileName){
		return readContextFileToString(context, contextFileName, ENCODING);
	}
	
	
	/**
	 * 读取上下文文件
	 * @param context         上下文
	 * @param contextFileName 上下文文件名称
	 * @param charset         字符编码
	 * @return 文件内容
	 */
	public static String readContextFileToString(Context context,String contextFileName,String charset){
		FileInputStream fis = null;
		try {
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
			byte[] bys = new byte[1024 * 10];
			int len = 0;
			// Like readContextFileToByte, but the collected bytes are decoded in one step so
			// multi-byte characters cannot be split between reads.
			fis = context.openFileInput(contextFileName);
			while ((len = fis.read(bys)) != -1) {
				byteArray.write(bys, 0, len);
			}
			return new String(byteArray.toByteArray(),charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}
	

	
		
	/**
	 * 读取文件
	 * @param fileNamePath        文件名称
	 * @return
	 */
	public static List<String> readFileToList(String fileNamePath){
		return readFileToList(fileNamePath, ENCODING);
	}
	
	/**
	 * 读取文件
	 * @param fileNamePath      文件名称
	 * @param charset        字符编码
	 * @return
	 */
	public static List<String> readFileToList(String fileNamePath,String charset){
		FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {			
			File myFile = new File(fileNamePath);
			fileInputStream = new FileInputStream(myFile);
			inputStreamReader = new InputStreamReader(fileInputStream,charset);
			bufferedReader = new BufferedReader(inputStreamReader);
			List<String> list = new ArrayList<String>();
			String line;
			// readLine strips the line terminators, so an empty file gives an empty list, while
			// null means the read failed.
			while ((line = bufferedReader.readLine()) != null) {
				list.add(line);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeFileInputStream(fileInputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	
	
	
	/**
	 * 读取assets文件
	 * @param context          上下文
	 * @param assetsFileName   assets下的文件名称(包括后缀扩展名)
	 * @return
	 */
	public static List<String> readAssetsFileToList(Context context, String assetsFileName) {
		return readAssetsFileToList(context, assetsFileName, ENCODING);
	}
	
	/**
	 * 读取assets文件
	 * @param context         上下文
	 * @param assetsFileName  Assets文件名称
	 * @param encoding        字符编码
	 * @return
	 */
	public static List<String> readAssetsFileToList(Context context, String assetsFileName,String encoding) {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {			
			// Same line splitting as readFileToList, with the input coming from the assets folder.
			inputStream = context.getAssets().open(assetsFileName);
			inputStreamReader = new InputStreamReader(inputStream,encoding);
			bufferedReader = new BufferedReader(inputStreamReader);
			List<String> list = new ArrayList<String>();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				list.add(line);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	
	/**
	 * 读取上下文文件
	 * @param context         上下文
	 * @param contextFileName 上下文文件名称
	 * @return 文件内容
	 */
	public static List<String> readContextFileToList(Context context,String contextFileName){
		return readContextFileToList(context, contextFileName, ENCODING);
	}
	
	
	/**
	 * 读取上下文文件
	 * @param context         上下文
	 * @param contextFileName 上下文文件名称
	 * @param encoding        字符编码
	 * @return 文件内容
	 */
	public static List<String> readContextFileToList(Context context,String contextFileName,String encoding){
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {			
			// Same line splitting, read from the app's private files directory by bare name.
			inputStream = context.openFileInput(contextFileName);
			inputStreamReader = new InputStreamReader(inputStream,encoding);
			bufferedReader = new BufferedReader(inputStreamReader);
			List<String> list = new ArrayList<String>();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				list.add(line);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			FileCloseUtil.closeInputStream(inputStream);
			FileCloseUtil.closeInputStreamReader(inputStreamReader);
			FileCloseUtil.closeBufferedReader(bufferedReader);
		}
	}
	
	/**
	 * 保存对象到文件
	 * @param o            对象
	 * @param filePathName 保存文件名称  
	 */
	public static boolean saveObjectToFile(Object o,String filePathName){
		// The flag starts true and turns false only on an IOException, including
		// NotSerializableException when the object or a field is not serializable; no parent
		// directory is created, so a missing folder also yields false.
		boolean flag = true;
        ObjectOutputStream mObjectOutputStream;
        FileOutputStream fileOutputStream = null;
        try {
        	fileOutputStream = new FileOutputStream(filePathName);
        	mObjectOutputStream = new  ObjectOutputStream(fileOutputStream);
        	mObjectOutputStream.writeObject(o);
        	mObjectOutputStream.flush();
        	// Closing the object stream also closes the file stream under it, so the close in
        	// finally acts on an already closed stream.
        	mObjectOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		} finally {
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}
        return flag;
	}
	
	/**
	 * 从文件加载对象
	 * @param filePathName 文件路径
	 * @return Object 文件对应的对象
	 */
	public static Object loadFileToObject (String filePathName){
		// Null is returned when the file does not exist, when reading fails, or when the stored
		// object was itself null, so callers cannot tell these cases apart; the result must be
		// cast by the caller.
		Object ob=null;
        FileInputStream fileInputStream = null;
        try {
        	File file = new File(filePathName);
        	if(file!=null && file.exists()){
	            ObjectInputStream objectInputStream;
	            fileInputStream = new FileInputStream(filePathName);
	            objectInputStream = new ObjectInputStream(fileInputStream);
	            // Deserializing needs the object's class on the classpath; otherwise
	            // ClassNotFoundException is caught and null is returned.
	            ob = objectInputStream.readObject();
	            objectInputStream.close();
        	}
        } catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(fileInputStream);
		}
        return ob;
	}
	
	
	
	/**
	 * 获取最近修改日期
	 * @param file     文件
	 */
	public static String getLastModifyDate(File file){
		Calendar cal = Calendar.getInstance();
	    // lastModified returns 0 for a missing file, so the result is then the epoch date in the
	    // device's time zone rather than an error.
	    long time = file.lastModified();
	    // A new formatter per call avoids sharing SimpleDateFormat state between threads; the
	    // pattern gives only year, month and day.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	    cal.setTimeInMillis(time);
	    return formatter.format(cal.getTime());
	}
	
	/**
	 * 获取最近修改日期时间
	 * @param file     文件
	 */
	public static String getLastModifyTime(File file){
		Calendar cal = Calendar.getInstance();
	    long time = file.lastModified();
	    // Same as getLastModifyDate, with the time of day added on a 24-hour clock.
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    cal.setTimeInMillis(time);
	    return formatter.format(cal.getTime());
	}
	
	
	/**
	 * 写入文件字节流
	 * @param fileNamePath  文件名称
	 * @param bytes        字节数组
	 */
	public static void writeFileBytes(String fileNamePath, byte[] bytes)
	{
		// A null path, null bytes or a whitespace-only path returns without touching the disk;
		// unlike write, no parent directory is created here.
		if(fileNamePath == null || bytes == null || "".equals(fileNamePath.trim()))
			return;
		File file = new File(fileNamePath);
		FileOutputStream fileOutputStream = null;
		
		try { 
			if (file.exists()) {
				file.delete();
			} 
			file.createNewFile();            
		    fileOutputStream = new FileOutputStream(file);   
		    // The whole array is written in one call, and a zero-length array leaves an empty
		    // file.
		    fileOutputStream.write(bytes);     
		} catch (IOException e) {    
		     e.printStackTrace();   
		}finally{
			FileCloseUtil.closeFileOutputStream(fileOutputStream);
		}     
	}
	
	
	/**
	 * 文件存在就先删除,然后重新创建
	 * 
	 */
	public static void makeNewFile(String markfileName){
		// Leaves an empty file at the path; the parent directory is not created, so a missing
		// folder makes createNewFile throw an IOException, which is only printed.
		File file = new File(markfileName);
		if (file!=null) {
			if (file.exists()){
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	}
}
