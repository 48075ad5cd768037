/*
 * Adapts the DianJinPlatform SDK to the AbstractOfferImpl contract. The constructor initialises
 * the SDK from the adCode, hides its floating view and registers a reward listener that shows
 * toasts. showOffers, getPoints, spendPoints and destroy then forward to static SDK calls, and
 * results go back to the caller through IONotifier, tagged with this instance's ad id.
 */
package s.b.c.w.w.i;

import android.app.Activity;
import android.content.Context;
import android.framework.util.Mylog;
import android.widget.Toast;

import com.norvania.dianjinweb.DianJinPlatform;
import com.norvania.dianjinweb.listener.AppActiveListener;
import com.norvania.dianjinweb.listener.ConsumeListener;

import s.b.c.w.w.AbstractOfferImpl;
import s.b.c.w.w.IONotifier;

public class OfferImplDianjin extends AbstractOfferImpl {
	private static final String tag=OfferImplDianjin.class.getSimpleName();
	/**
	 * 构造函数
	 * @param adid  广告id
	 * @param activity  上下文活动对象
	 * @param adCode  广告代码
	 * @param marketCode  推广渠道
	 */
	public OfferImplDianjin(int adid,
			final Activity activity,
			String adCode,
			String marketCode) {
		super(adid,activity, adCode,marketCode);
		// adCode must hold two '-'-separated parts, the first a decimal integer; e.g. "123-abc"
		// passes 123 and "abc" to initialize. Without a '-', arrs[1] throws
		// ArrayIndexOutOfBoundsException, and a non-numeric first part throws
		// NumberFormatException.
		String []arrs=adCode.split("-");
		//点金
		Mylog.d(tag, "OfferImplDianjin----1--------------adCode="+adCode);
		DianJinPlatform.initialize(activity, Integer.parseInt(arrs[0]), arrs[1],1001);
		Mylog.d(tag, "OfferImplDianjin----2--------------adCode="+adCode);
		
		DianJinPlatform.hideFloatView(activity);
		Mylog.d(tag, "OfferImplDianjin----3--------------adCode="+adCode);
		DianJinPlatform.setAppActivedListener(new AppActiveListener() {
			/**
			 * 积分获得奖励金额后回调方法,成功
			 * @param reward
			 */
			
			@Override
			public void onSuccess(long reward) {
				Toast.makeText(activity, "奖励金额:" + reward, Toast.LENGTH_SHORT)
						.show();
			}

			/**
			 * 积分获得奖励金额后回调方法,失败
			 * 
			 * @param code
			 * @param message
			 */
			@Override
			public void onError(int code, String message) {
				// Codes 0 to 3 show the SDK's message as a toast; other codes are ignored.
				switch (code) {
				case 0:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void showOffers(Activity activity) {
		DianJinPlatform.showOfferWall(activity);
	}

	@Override
	public void destroy(Context context) {
		DianJinPlatform.destory(context);
	}

	@Override
	public void getPoints(Context context, final IONotifier iOffersNotifier) {
		// The balance is read synchronously and reported at once; getAdPointsFailed is never
		// called from this method.
		long info=DianJinPlatform.getBalance(context);
		iOffersNotifier.getAdPointsSuccess(getAdId(),Integer.parseInt(String.valueOf(info)));

	}

	@Override
	public void spendPoints(Context context, final int amount,
			final IONotifier iOffersNotifier) {
		long point=Long.parseLong(String.valueOf(amount));
		// 调用积分消费方法
		DianJinPlatform.consume(context, point, new ConsumeListener() {

			@Override
			public void onSuccess() {// 回调方法， 积分消费成功返回
				Mylog.d(tag,"积分消费成功"+amount);
				iOffersNotifier.spendAdPointsSuccess(getAdId(),amount,getAdCode());
			}

			@Override
			public void onError(int errorCode, String errorMessage) {// 回调方法， 积分消费失败返回
				Mylog.d(tag,"积分消费失败"+amount);
				// The SDK's errorCode and errorMessage are not passed on; the notifier always gets
				// the same fixed text.
				iOffersNotifier.spendAdPointsFailed(getAdId(), "网络不通或余额不足");	
			}
		});

	}

}
