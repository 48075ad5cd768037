/*
 * Creates offer implementations by reflection from an ad id and code, and keeps at most one live
 * instance per ad id in a shared static map keyed by the id's decimal string. Callers run
 * initOffer before getPoints, because getPoints reaches only registered offers. Replacing or
 * closing an entry calls destroy on the old offer.
 */
package s.b.c.w.w;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import s.b.c.w.w.b.AdId;
import s.b.c.w.w.b.AdIdCode;
import s.b.c.w.w.c.ApkConfig;

/**
 * 工厂方法模式
 */
public class IOfferFactory {

	private static final String tag = IOfferFactory.class.getSimpleName();

	private static ConcurrentHashMap<String, IOffer> instances = new ConcurrentHashMap<String, IOffer>();

	public static IOffer get(Context context, String adId) {
		return instances.get(adId);
	}

	private static void remove(Context context, String adId) {
		IOffer offer = instances.get(adId);
		if (null != offer) {
			offer.destroy(context);
			instances.remove(adId);
		}
	}

	/**
	 * Any offer already stored under the same id is destroyed and removed before the new one is
	 * stored, so a replaced offer is not left alive.
	 */
	private static void add(Context context, IOffer offer) {
		if (null != offer) {

			String key = String.valueOf(offer.getAdId());
			IOffer previous = instances.get(key);
			if (null != previous) {
				previous.destroy(context);
				instances.remove(key);
			}

			instances.put(key, offer);
		}
	}

	public static synchronized void closeAll(Context context) {
		// Keys are copied first so that entries can be removed without iterating the live map. A
		// destroy failure is caught, so the remaining offers are still closed.
		List<String> keys = new ArrayList<String>();
		for (Map.Entry<String, IOffer> entry : instances.entrySet()) {
			keys.add(entry.getKey());
		}

		int size = keys.size();
		for (int index = 0; index < size; index++) {
			IOffer offer = instances.get(keys.get(index));
			if (null != offer) {
				try {
					offer.destroy(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			instances.remove(keys.get(index));
		}
	}

	/**
	 * 初始化广告
	 * @param activity
	 * @param list
	 */
	public static void initOffer(Activity activity, List<AdIdCode> list) {
		if (null != list) {
			// Ids already registered are skipped, so repeated calls create nothing new.
			for (int i = 0; i < list.size(); i++) {
				IOffer instance = get(activity.getApplicationContext(), String.valueOf(list.get(i).getAdId()));
				if (null == instance) {
					initOffer(activity, list.get(i));
				} else {
					continue;
				}
			}
		}
	}

	public static IOffer initOffer(Activity activity, AdIdCode adIdCode) {
		IOffer instance = get(activity.getApplicationContext(), String.valueOf(adIdCode.getAdId()));
		if (null == instance) {
			// A null name leaves no class to load, and null is returned.
			String adName = AdId.getAdIdName(adIdCode.getAdId());
			Class<?> offerClass = null;

			if (null != adName) {
				try {
					String packageName = IOfferFactory.class.getPackage().getName();

					// For a name N, this gives s.b.c.w.w.i.OfferImplN.
					String offerClassName = packageName + ".i.OfferImpl" + adName;

					offerClass = Class.forName(offerClassName);

					// The class needs a public constructor taking ad id, activity, ad code and
					// market code, the order AbstractOfferImpl uses.
					Constructor<?> constructor = offerClass.getConstructor(new Class[] { int.class, Activity.class,
							String.class, String.class });
					instance = (IOffer) constructor.newInstance(adIdCode.getAdId(), activity, adIdCode.getAdCode(),
							ApkConfig.getMarketCode(activity.getApplicationContext()));

					if (null != instance) {
						add(activity.getApplicationContext(), instance);
					}
					return instance;
				} catch (ClassNotFoundException e) {
					// Each reflection failure is printed and falls through to return null.
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取广告分数的方式
	 * @param activity
	 * @param list
	 * @param listener
	 */
	public static void getPoints(Activity activity, List<AdIdCode> list, IONotifier listener) {
		if (null != list) {
			// Unregistered ids are skipped silently. Each registered offer reports to the same
			// listener, so it may be called once per offer.
			for (int i = 0; i < list.size(); i++) {
				IOffer instance = get(activity.getApplicationContext(), String.valueOf(list.get(i).getAdId()));
				if (null != instance) {
					instance.getPoints(activity.getApplicationContext(), listener);
				}
			}
		}
	}

}
