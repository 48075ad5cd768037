/*
 * Helpers for http(s) URLs: percent-encode only non-ASCII runs and spaces, test for an absolute
 * http(s) URL, resolve a reference against a base URL, and derive a file name from a URL's last
 * segment.
 */
package android.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {
	/**
	 * Consecutive non-ASCII characters are buffered and encoded as one run, so each multi-byte
	 * sequence comes out whole. ASCII passes through, except that a space becomes "%20" rather
	 * than URLEncoder's "+". With UTF-8, "a b/é" gives "a%20b/%C3%A9". An unsupported charset
	 * returns the input unchanged.
	 */
	public static String encodeUrl(String url, String encode) {
		StringBuilder sb = new StringBuilder();
		StringBuilder noAsciiPart = new StringBuilder();
		for (int i=0; i<url.length();i++) {
			final char c = url.charAt(i);
			if (c > 0x7f) { // we only handle no-ascii
				noAsciiPart.append(c);
			} else {
				if (noAsciiPart.length() != 0) {
					try{
						sb.append(URLEncoder.encode(noAsciiPart.toString(), encode));
					}catch(UnsupportedEncodingException exception){
						exception.printStackTrace();
						return url;
					}
					noAsciiPart.delete(0, noAsciiPart.length());
				}
				if (c == ' ')
					sb.append("%20");
				else
					sb.append(c);
			}
		}
		// 末尾剩余的非ascii字符
		if (noAsciiPart.length() != 0) {
			try{
				sb.append(URLEncoder.encode(noAsciiPart.toString(), encode));
			}catch(UnsupportedEncodingException exception){
				exception.printStackTrace();
				return url;
			}
		}
		return sb.toString();
	}
	
	/*
	 * 判断是否是绝对路径
	 */
	public static boolean isAbsoluteUrl(String fileName){
		if(fileName!=null && (fileName.startsWith("http://") || fileName.startsWith("https://")))
			return true;
		
		return false;
	}
	/**
	 * 已知一个基本的绝对路径和一个引用路径方法可以返回这个引用路径的绝对路径
	 * @param basePath
	 * @param fileName
	 * @return
	 */
	public static String getAbsoluteUrl(String basePath,String fileName){
		if(fileName==null || basePath==null)
			return fileName;
		
		fileName=fileName.trim();
		if(fileName.startsWith("http://") || fileName.startsWith("https://"))
			return fileName;
		
		if(fileName.startsWith("/")){//绝对路径
			int domainEnd=basePath.indexOf("/",8);//跳过http://或https://
			String urlDomain=domainEnd==-1?basePath:basePath.substring(0,domainEnd);
			fileName=urlDomain+fileName;
		}else{//相对路径
			// A relative reference resolves against the base's directory, cut at its last "/". A
			// base with only a host is used whole.
			String urlPath=basePath.indexOf("/",8)==-1?basePath:basePath.substring(0,basePath.lastIndexOf("/"));//只有域名时即为基路径
			if(fileName.startsWith("./")){
				fileName=fileName.substring(2);
			}else if(fileName.startsWith("../")){//向上一层目录
				urlPath=basePath.substring(0,basePath.lastIndexOf("/")-1);
				while(fileName.startsWith("../")){
					fileName=fileName.substring(fileName.indexOf("/")+1);
					if(urlPath.indexOf("/",7)!=-1)
						urlPath=urlPath.substring(0, urlPath.lastIndexOf("/"));
				}
			}
			if(urlPath.endsWith("/"))
				fileName=urlPath+fileName;
			else
				fileName=urlPath+"/"+fileName;
			
		}

		return fileName;
	}
	/**
	 * 获取 url 中真实的文件名称
	 * 如 http://img1.gtimg.com/mat/pics/hv1/89/144/580/69338449.jpg 获取的是 69338449.jpg
	 * @param url
	 * @return
	 * 真实的文件名称
	 */
	public static String getReallyFileName(String url){
		// Takes the last segment, then cuts at the first "?" and then at the first "&":
		// ".../a.jpg?x=1" gives "a.jpg". A "?" at position 0 is kept.
		String fileName=url.substring(url.lastIndexOf("/")+1);
		if(fileName!=null){
			int ind=fileName.indexOf("?");
			if(ind>0){
				fileName=fileName.substring(0, ind);
			}
			ind=fileName.indexOf("&");
			if(ind>0){
				fileName=fileName.substring(0, ind);
			}
		}
		
		return fileName;
	}
	/**
	 * 返回 url 的参数，url中的特殊字符变成 _ 字符
	 * http://host.example:8080/webphoto.action?albumname=myphoneA&position=1&isreversal=0&heigh=820&width=720&center="+id
	 * return：webphoto.action_albumname=myphoneA_position=1_isreversal=0_heigh=820_width=720_center="+id
	 * @param url
	 * @return
	 */
	public static String getFileNameWithParams(String url){
		// For ".../webphoto.action?a=1&b=2" this gives "webphoto.action_a_1_b_2", because "?", "="
		// and "&" all become "_".
		String fileNameWithParams=url.substring(url.lastIndexOf("/")+1);
		if(fileNameWithParams!=null){
			fileNameWithParams=fileNameWithParams.replaceAll("\\?", "_").replaceAll("=", "_").replaceAll("&", "_").replaceAll("/", "_").replaceAll("\\\\", "_");
		}
		
		return fileNameWithParams;
	}
	
	
	
}
