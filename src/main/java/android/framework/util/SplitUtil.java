/*
 * Keeps "prefix strings": comma-separated lists in which each name is wrapped in parentheses, e.g.
 * "(a),(b),(c)". addPrefix and removePrefix wrap and unwrap one name. The add, remove and exists
 * methods edit or query a list, the split methods turn a list back into bare names, and the merge
 * methods build one from an array or List. The wrapping lets a plain substring search for "(b)"
 * match a whole entry and not part of "(bb)". Names must not contain a comma, since lists are
 * split on it.
 */
package android.framework.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SplitUtil {
	/*
	 * 文件所属于的目录字符串取的是prefix每个名称并字符串拼接
	 * 合并数据的格式如下 (sdfs),(fdsfdsf),(lllll),(lsjf)
	 * 只是为了拼接方便
	 */
	private static final String SEPARATOR = ",";
	private static final String START_PREFIX="(";
	private static final String END_PREFIX=")";
	/*
	 * 从合并字符串中删除指定节点名称
	 */
	public static String removeSubStrInPrefixStr(String merge,String child){
		// A blank list gives null, and a null child leaves the list unchanged.
		if(merge==null||"".equals(merge.trim()))
			return null;
		if(child==null)
			return merge;
		
		String[] array = merge.split(SEPARATOR);
		String newStr="";
		if(array!=null){
			for(int i=0;i<array.length;i++){
				// Entries are unwrapped before comparing, so child is passed bare: removing "b"
				// from "(a),(b),(c)" gives "(a),(c)". Every match is removed. Removing the only
				// entry gives "", not null.
				if(!child.equals(removePrefix(array[i]))){
					if(newStr.equals("")){
						newStr+=array[i];
					}else{
						newStr+=SEPARATOR+array[i];
					}
				}
			}
		}else
			return null;
		
		return newStr;
	}
	/*
	 * 判断指定字符串是否存在prefixStr中
	 */
	public static boolean isExistsInPrefixStr(String prefixStr,String str){
		if(prefixStr==null || prefixStr.length()==0)
			return false;
		
		boolean isExists=false;

		// "b" becomes "(b)" before the search, so a list holding "(bb)" does not match. An already
		// wrapped value is left as it is.
		str=addPrefix(str);
		if(prefixStr.indexOf(str)!=-1){//判断给出的节点名称所在树是否是本节点
			isExists=true;
		}
		
		return isExists;
	}
	/*
	 * 添加目录名称到prefix
	 * 前缀为空则直接返回str
	 */
	public static String addStrToPrefixStr(String prefixStr,String str){
		str=addPrefix(str);
		if(prefixStr==null || prefixStr.length()==0){
			prefixStr=str;
		}else{
			// Duplicates are skipped: adding "a" to "(a)" returns "(a)". A trailing comma is
			// reused and not doubled.
			if(prefixStr.indexOf(str)==-1){//判断给出的节点名称所在树是否是本节点
				if(prefixStr.endsWith(SEPARATOR)){//如果以逗号结尾
					prefixStr+=str;
				}else{
					prefixStr+=SEPARATOR+str;
				}

			}
		}
		
		return prefixStr;
	}
	/*
	 * 拆分prefixStr 放入数组 队列
	 * 获取目录名称 
	 */
	public static String[] splitPrefixStrToArray(String str){
		if(str==null || "".equals(str.trim()))
			return null;
		
		String[] array = str.split(SEPARATOR);
		String[] names=null;
		if(array!=null){
			names=new String[array.length];
			for(int i=0;i<array.length;i++){
				// Each entry is unwrapped: "(a),(b)" gives {"a","b"}.
				names[i]=removePrefix(array[i]);
			}
		}else
			return names;
		
		return names;
	}
	/*
	 * 拆分prefixStr 放入数组 队列
	 * 获取目录名称 
	 */
	public static List<String> splitPrefixStrToList(String str){
		if(str==null || "".equals(str.trim()))
			return null;
		
		List<String> list = new ArrayList<String>();
		String[] array = str.split(SEPARATOR);
		if(array!=null){
			for(int i=0;i<array.length;i++){
				list.add(removePrefix(array[i]));
			}
		}else
			return null;
		
		return list;
	}
	/**
	 * 合并字符串数组，用逗号分隔
	 * @param array
	 * @return
	 */
	public static String mergeArrayToStr(String[] array){
		if(array==null || array.length==0)
			return null;
		
		String merge="";
		for(int i=0;i<array.length;i++){
			// Null and empty elements are skipped: {"a",null,"b"} gives "(a),(b)". If all elements
			// are skipped, the result is "" rather than null.
			if(array[i]==null || "".equals(array[i]))
				continue;
			
			if(merge.equals("")){
				merge+="("+array[i]+")";
			}else{
				merge+=","+"("+array[i]+")";
			}
		}
		
		return merge;
	}
	/*
	 * 合并目录到一个指定格式的字符串中，主要用于查询指定文件时候好筛选出对应的目录列表
	 * 格式如下(dir-1.0.1),(a),(b),(c)
	 */
	public static String mergeListToPrefixStr(List list){
		if(list==null || list.size()<=0)
			return null;
		
		String merge="";
		Iterator itListDirName=list.iterator();
		while(itListDirName.hasNext()){
			// Elements are cast to String, so any other element type throws ClassCastException.
			String name=(String) itListDirName.next();
			if(name==null || "".equals(name))
				continue;
			
			if(merge.equals("")){
				merge+="("+name+")";
			}else{
				merge+=","+"("+name+")";
			}
		}
		
		return merge;
	}
	/*
	 * 合并目录到一个用逗号分隔的字符串中
	 * 格式如下 dir-1.0.1,a,b,c
	 */
	public static String mergeListToStr(List list){
		if(list==null || list.size()<=0)
			return null;
		
		String merge="";
		Iterator itListDirName=list.iterator();
		while(itListDirName.hasNext()){
			String name=(String) itListDirName.next();
			if(name==null || "".equals(name))
				continue;
			
			if(merge.equals("")){
				merge+=name;
			}else{
				merge+=","+name;
			}
		}
		
		return merge;
	}
	/*
	 * 删除文件目录前段指定的标志(prefix)之后组合的字符串 (),(),(),()
	 * 返回一个真实文件名称比如 image.png
	 */
	public static String removePrefix(String str){
		// The opening and closing marks are stripped independently, so "(a" gives "a".
		if(str.startsWith(START_PREFIX)){
			str=str.substring(START_PREFIX.length());
		}
		if(str.endsWith(END_PREFIX)){
			return str.substring(0,str.length()-END_PREFIX.length());
		}
		
		return str;
	}
	/**
	 * Removes from the first startPrefix up to and including the first character of the first
	 * endPrefix: "img[1].png" with "[" and "]" gives "img.png". Nothing changes unless both are
	 * found, and endPrefix must not be first.
	 */
	public static String removePrefix(String str,String startPrefix,String endPrefix){
		int sInd=str.indexOf(startPrefix);
		int eInd=str.indexOf(endPrefix);
		if(sInd>=0 && eInd>0){
			return str.substring(0,sInd)+str.substring(eInd+1);
		}
		
		return str;
	}
	
	/*
	 * 给文件名称添加prefix
	 * 返回一个指定格式的字符串 (image.png)
	 */
	public static String addPrefix(String str){
		// "a" gives "(a)". A value that is already wrapped is unchanged.
		if(!str.startsWith(START_PREFIX)){
			str=START_PREFIX+str;
		}
		if(!str.endsWith(END_PREFIX)){
			str+=END_PREFIX;
		}
		
		return str;
	}
}
