/*
 * Keeps Drawables in a process-wide map of soft references keyed by image URL, and shows them in
 * an ImageView from that map, then from a local file, then after a download. getDrawable,
 * putDrawable and removeDrawable take the class lock and call initCache before and inside it,
 * since destroy sets the map to null. Unlike the bitmap cache, drawables are detached from their
 * view callback instead of being recycled, and a new drawable always replaces the old one.
 * Downloads run on a new thread and report to a DrawableCallback through a Handler created on the
 * calling thread.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用缓存管理，将drawable作为SoftReference保存在应用内存中
 */
public class AndroidDrawableCacheUtil {

	private static final String tag = "AndroidDrawableCacheUtil";

	/** 临界值 - 最大容量 **/
	private final static int SOFT_CACHE_CAPACITY = 16;

	/** 缓存管理 - 使用线程安全的ConcurrentHashMap，KEY：key VALUE：图片 **/
	private static ConcurrentHashMap<String, SoftReference<Drawable>> sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(SOFT_CACHE_CAPACITY / 2);

	/**
	* 初始化缓存
	*/
	public static void initCache() {
		// Rebuilds the map after destroy; repeated inside the lock by callers so it cannot be
		// nulled between check and use.
		if(sSoftDrawableCache == null) {
			sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(SOFT_CACHE_CAPACITY / 2);
		}
	}

	/**
	 * 根据key读取缓存
	 * 
	 * @param id
	 * @return
	 */
	public static Drawable getDrawable(String id) {
		initCache();
		synchronized(AndroidDrawableCacheUtil.class) {
			initCache();
			// A cleared reference is a miss, and its entry is removed.
			SoftReference<Drawable> drawableReference = sSoftDrawableCache.get(id);
			if(drawableReference != null) {
				Drawable drawable = drawableReference.get();
				if(drawable != null) {
					return drawable;
				} else {
					sSoftDrawableCache.remove(id);
				}
			}
			return null;
		}
	}

	/**
	 * 保存缓存
	 * 
	 * @param id
	 * @param drawable
	 */
	public static void putDrawable(String id, Drawable drawable) {
		initCache();
		synchronized(AndroidDrawableCacheUtil.class) {
			initCache();
			// The old drawable is detached with setCallback(null) so it no longer invalidates the
			// view that held it, and the new one always replaces it.
			SoftReference<Drawable> drawableReference = sSoftDrawableCache.get(id);
			if(drawableReference != null) {
				Drawable oldDrawable = drawableReference.get();
				if(oldDrawable != null) {
					oldDrawable.setCallback(null);
				}
			}
			sSoftDrawableCache.put(id, new SoftReference<Drawable>(drawable));
		}
	}

	/**
	 * 从缓存中移除指定Drawable
	 * 
	 * @param id
	 */
	public static void removeDrawable(String id) {
		initCache();
		synchronized(AndroidDrawableCacheUtil.class) {
			initCache();
			SoftReference<Drawable> drawableReference = sSoftDrawableCache.get(id);
			if(drawableReference != null) {
				Drawable drawable = drawableReference.get();
				if(drawable != null) {
					// Detaching rather than recycling means a view still showing this drawable
					// keeps drawing it.
					drawable.setCallback(null);
				}
				sSoftDrawableCache.remove(id);
			}
		}
	}

	/**
	 * 销毁当前内存缓存中所有Drawable
	 */
	public static void destroy() {
		// Stays 0 for a null or empty map, which skips the System.gc request.
		int size = 0;
		if(sSoftDrawableCache == null) {
			return;
		}
		synchronized(AndroidDrawableCacheUtil.class) {
			if(sSoftDrawableCache == null || sSoftDrawableCache.isEmpty()) {
				return;
			}
			List<String> list = null;
			list = new ArrayList<String>();

			// Keys are copied first, then each entry is detached and removed.
			for(Map.Entry<String, SoftReference<Drawable>> entry : sSoftDrawableCache.entrySet()) {
				String id = entry.getKey();
				if(id != null) {
					list.add(id);
				}
			}
			if(list != null) {
				size = list.size();
			}
			for(int i = 0; i < size; i++) {
				SoftReference<Drawable> drawableReference = sSoftDrawableCache.get(list.get(i));
				if(drawableReference != null) {
					Drawable drawable = drawableReference.get();
					if(drawable != null) {
						drawable.setCallback(null);
						Mylog.d("AndroidCacheImageUtil", "destroy()-----------------------------key:" + list.get(i));
					}
				}
				sSoftDrawableCache.remove(list.get(i));
			}
			// The next cache call rebuilds an empty map through initCache.
			sSoftDrawableCache = null;
		}
		if(size > 0) {
			System.gc();
		}
	}

	/**
	 * 加载图片（读取缓存中，本地存在，直接本地加载，不存在，直接下载显示）
	 * @param imageView 图片载体
	 * @param defaultImageResource 默认加载图片
	 * @param localImageFileNamePath 本地缓存路径
	 * @param imageUrl 图片URL
	 * @param drawableCallback 回调函数
	 */
	public static void loadDrawable(final Context context, final ImageView imageView, final int defaultImageResource, final String localImageFileNamePath, final String imageUrl, final DrawableCallback drawableCallback) {
		// The default shows at once, so on a blank URL or any miss the view keeps it until the
		// callback acts.
		imageView.setImageResource(defaultImageResource);
		if(StringUtil.isBlank(imageUrl)) {
			return;
		} else {
			initCache();
			Drawable drawable;
			// 从缓存中提取
			if(sSoftDrawableCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = sSoftDrawableCache.get(imageUrl);
				drawable = softReference.get();
				if(drawable != null) {
					imageView.setImageDrawable(drawable);
					return;

				} else {
					sSoftDrawableCache.remove(imageUrl);
				}
			}
			File file = new File(localImageFileNamePath);
			if(file != null && file.exists() && file.length() > 0) {
				// createFromPath decodes the file at its full size, with no scaling as in the
				// bitmap loader.
				drawable = Drawable.createFromPath(localImageFileNamePath);
				if(drawable != null) {
					// Put then get returns whatever the cache now holds under imageUrl.
					AndroidDrawableCacheUtil.putDrawable(imageUrl, drawable);
					drawable = AndroidDrawableCacheUtil.getDrawable(imageUrl);
					if(drawable != null) {
						imageView.setImageDrawable(drawable);
						return;
					}
				}
			}
			// 显示默认加载图片
			imageView.setImageResource(defaultImageResource);

			// 加载图片
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if(msg.what == LOAD_SUCC) {
						drawableCallback.loadSucc(imageView, imageUrl);

					} else if(msg.what == LOAD_ERROR) {
						drawableCallback.loadError(imageView, imageUrl);
					}
				}
			};

			// The worker caches the drawable but never sets the view; loadSucc receives the view
			// and URL to do that.
			new Thread() {
				public void run() {
					Mylog.d("AndroidDrawableCacheUtil", "Thread--1------------------------------------------------------------------");
					try {
						FileDownUtil.downFile(imageUrl, localImageFileNamePath, imageUrl);
						Drawable drawable = Drawable.createFromPath(localImageFileNamePath);
						if(drawable != null) {
							AndroidDrawableCacheUtil.putDrawable(imageUrl, drawable);
							Message msg = new Message();
							msg.what = LOAD_SUCC;
							handler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = LOAD_ERROR;
							handler.sendMessage(msg);
						}

					} catch(Exception e) {
						e.printStackTrace();
						// Download and decode failures both end here as LOAD_ERROR.
						handler.sendEmptyMessage(LOAD_ERROR);
					}
					Mylog.d("AndroidDrawableCacheUtil", "Thread--2------------------------------------------------------------------");
				};
			}.start();
		}
	}

	/**
	 * Message codes passed from the worker thread to the Handler.
	 */
	private static final int LOAD_SUCC = 1; // 图片加载成功
	private static final int LOAD_ERROR = 2; // 图片加载失败

	/**
	 * 图片加载回调函数
	 */
	public interface DrawableCallback {
		public void loadSucc(ImageView imageView, String imgUri); // 图片加载成功
		public void loadError(ImageView imageView, String imgUri); // 图片加载失败
	}
}
