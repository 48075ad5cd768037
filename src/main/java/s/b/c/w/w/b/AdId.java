/*
 * Maps integer ad-network ids to short English names. Each public constant is one id, and
 * getAdIdName switches over them to return the matching name, so a new id needs both a constant
 * and a case to be named. Ids 0 to 17 form one run. The values 100, 101 and 103 form a second
 * group, and no constant uses 102.
 */
package s.b.c.w.w.b;

/**
 * 广告Id常量
 * 
 */
public class AdId {
	/**
	 * Zero is the "no network" id; getAdIdName returns null for it, the same as for an unknown id.
	 */
	public final static int AdNo=0;
	/**
	 * WAPS
	 */
	public final static int AdWaps=1;
	/**
	 * 桔子点金
	 */
	public final static int AdJuzi=2;
	/**
	 * 点乐
	 */
	public final static int AdDianjoy=3;
	/**
	 * 米迪
	 */
	public final static int AdMiidi=4;
	/**
	 * 哒头鸟
	 */
	public final static int AdDatouniao=5;
	/**
	 * 百度联盟
	 */
	public final static int AdBaidu=6;
	/**
	 * 安沃传媒
	 */
	public final static int AdAnwo=7;
	/**
	 * 点金积分墙
	 */
	public final static int AdDianjin=8;
	/**
	 * 有米
	 */
	public final static int AdYoumi=9;
	/**
	 * 趣米
	 */
	public final static int AdQumi=10;
	/**
	 * 赢啦
	 */
	public final static int AdWinads=11;
	/**
	 * 米积分
	 */
	public final static int AdMijifen=12;
	/**
	 * 宜积分
	 */
	public final static int AdYijifen=13;
	/**
	 * 小麦
	 */
	public final static int AdXiaomai=14;
	/**
	 * 多盟
	 */
	public final static int AdDomob=15;
	/**
	 * 到有道
	 */
	public final static int AdDaoyoudao=16;
	/**
	 * 摩碟
	 */
	public final static int AdMobile7=17;
	/**
	 * 麦力taskwall
	 */
	public final static int AdMali=100;
	/**
	 * 麦力Waps
	 */
	public final static int AdMaliWaps=101;
	/**
	 * 麦力Dianjoy
	 */
	public final static int AdMaliDianjoy=103;
	/**
	 * 根据广告id获取广告名称
	 * @param adId 广告id
	 * @return  如果存在，则返回，否则返回null
	 */
	public static String getAdIdName(int adId){
		// Stays null for AdNo and for any id without a case, e.g. 102 or -1, so callers must
		// null-check the result.
		String ret=null;
		switch (adId) {
		case AdNo:
			break;
		case AdWaps:
			ret="Waps";
			break;
		case AdJuzi:
			ret="Juzi";
			break;
		case AdDianjoy:
			ret="Dianjoy";
			break;
		case AdMiidi:
			ret="Miidi";
			break;
		case AdDatouniao:
			ret="Datouniao";
			break;
		case AdBaidu:
			ret="Baidu";
			break;
		case AdAnwo:
			ret="Anwo";
			break;
		case AdDianjin:
			ret="Dianjin";
			break;
		case AdYoumi:
			ret="Youmi";
			break;
		case AdQumi:
			ret="Qumi";
			break;
		case AdWinads:
			ret="Winads";
			break;
		case AdMijifen:
			ret="Mijifen";
			break;
		case AdYijifen:
			ret="Yijifen";
			break;
		case AdXiaomai:
			ret="Xiaomai";
			break;
		case AdDomob:
			ret="Domob";
			break;
		case AdDaoyoudao:
			ret="Daoyoudao";
			break;
		case AdMobile7:
			ret="Mobile7";
			break;
		case AdMali:
			ret="Mali";
			break;
		case AdMaliWaps:
			ret="MaliWaps";
			break;
		case AdMaliDianjoy:
			ret="MaliDianjoy";
			break;
		default:
			ret=null;
			break;
		}
		return ret;
	}

}
