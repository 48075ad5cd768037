/*
 * Parses id;code strings into AdIdCode objects, either as a list from a run of bracketed pairs or
 * as a single pair.
 */
package s.b.c.w.w.b;

import android.framework.util.SplitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告Id和Code工具类
 *
 */
public class AdIdCodeUtil {

	/**
	 * 根据字符串获取广告id和code对象列表
	 * <p>
	 * 1. 字符串格式为(100;xxx)(103;xxx)+
	 * <p>
	 * @param offerAdIds  广告id,code列表信息
	 * @return  如果正确返回，则，返回广告id,code列表信息，否则，返回null
	 */
	public static List<AdIdCode> getAdIdCode(String offerAdIds){
		// Null is returned for null or empty input and when the split yields no entries.
		List<AdIdCode> ret=null;
		if(offerAdIds!=null&&offerAdIds.length()!=0){
			//按文档格式(100;xxx)(103;xxx)，SplitUtil以逗号分隔
			List<String> tmpList=SplitUtil.splitPrefixStrToList(offerAdIds.replace(")(", "),("));
			if(tmpList!=null&&!tmpList.isEmpty()){
				ret=new ArrayList<AdIdCode>();
				for(int i=0;i<tmpList.size();i++){
					String tmpStr=tmpList.get(i);
					String[] arrs=tmpStr.split(";");
					// Entries that don't split into exactly two parts are skipped silently;
					// String.split drops trailing empty strings, so "100;" yields one part and is
					// dropped. If every entry is dropped, the result is an empty list, not null.
					if(arrs!=null&&arrs.length==2){
						AdIdCode adIdCode=new AdIdCode(arrs[0], arrs[1]);
						ret.add(adIdCode);
					}
				}

			}
		}
		return ret;
	}

	/**
	 * 根据字符串获取广告id和code对象
	 * <p>
	 * 1. 字符串格式为(100;xxx)
	 * <p>
	 * @param offerAdId  广告id,code信息
	 * @return  如果正确返回，则，返回广告id,code信息，否则，返回null
	 */
	public static AdIdCode getAdIdCodeSingle(String offerAdId){
		AdIdCode ret=null;
		if(offerAdId!=null&&offerAdId.length()!=0){
			String tmpStr=SplitUtil.removePrefix(offerAdId);
			String[] arrs=tmpStr.split(";");
			if(arrs!=null&&arrs.length==2){
				ret=new AdIdCode(arrs[0], arrs[1]);
			}
		}
		return ret;
	}
}
