/*
 * Keeps decoded bitmaps in a process-wide map of soft references keyed by a path or URL, and shows
 * images in an ImageView from that map, then from a local file, then by downloading. getBitmap,
 * putBitmap and removeBitmap take the class lock and call initCache both before and inside it,
 * because destroy recycles every entry and sets the map to null. The loaders decode a file at
 * twice the requested size, store it with putBitmap and read it back with getBitmap, so a live
 * bitmap already cached under the key wins over the new one. Downloads run on a new thread and
 * report to an ImageCallback through a Handler.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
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
 * 应用缓存管理，将bitmap作为SoftReference保存在应用内存中
 */
public class AndroidBitMapUrlLoadUtil {

	private static final String tag = AndroidBitMapUrlLoadUtil.class.getSimpleName();

	/** 临界值 - 最大容量 **/
	private final static int SOFT_CACHE_CAPACITY = 16;

	/** 缓存管理 - 使用线程安全的ConcurrentHashMap，KEY：key VALUE：图片 **/
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY / 2);

	/**
	* 初始化缓存
	*/
	public static void initCache() {
		// Rebuilds the map after destroy has nulled it; callers repeat this check inside the class
		// lock so the map cannot be nulled between the check and its use.
		if(sSoftBitmapCache == null) {
			sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY / 2);
		}
	}

	/**
	 * 根据key读取缓存
	 * 
	 * @param id
	 * @return
	 */
	public static Bitmap getBitmap(String id) {
		initCache();
		synchronized(AndroidBitMapUrlLoadUtil.class) {
			initCache();
			// A reference the collector has cleared counts as a miss, and its entry is dropped so
			// the dead reference is not looked up again.
			SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(id);
			if(bitmapReference != null) {
				Bitmap bitmap = bitmapReference.get();
				if(bitmap != null) {
					return bitmap;
				} else {
					sSoftBitmapCache.remove(id);
				}
			}
			return null;
		}
	}

	/**
	 * 保存缓存
	 * 
	 * @param id
	 * @param bitmap
	 */
	public static void putBitmap(String id, Bitmap bitmap) {
		initCache();
		synchronized(AndroidBitMapUrlLoadUtil.class) {
			initCache();
			// If a live, different bitmap is already stored under the id, the incoming one is
			// recycled and the old one kept; the same instance, a new key or a cleared reference
			// falls through and is stored. A caller must read the cached bitmap back with
			// getBitmap rather than keep using the one it passed in.
			SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(id);
			if(bitmapReference != null) {
				Bitmap oldBitmap = bitmapReference.get();
				if(oldBitmap != null && oldBitmap != bitmap) {
					// 旧图可能正在显示，保留旧图，回收重复的新图
					bitmap.recycle();
					return;
				}
			}
			sSoftBitmapCache.put(id, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * 从缓存中移除指定Bitmap
	 * 
	 * @param id
	 */
	public static void removeBitmap(String id) {
		initCache();
		synchronized(AndroidBitMapUrlLoadUtil.class) {
			initCache();
			SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(id);
			if(bitmapReference != null) {
				Bitmap bitmap = bitmapReference.get();
				if(bitmap != null) {
					// Recycling frees the pixels, so a view still holding this bitmap can no
					// longer draw it.
					bitmap.recycle();
				}
				sSoftBitmapCache.remove(id);
			}
		}
	}

	/**
	 * 销毁当前内存缓存中所有Bitmap
	 */
	public static void destroy() {
		// Stays 0 when the map is null or empty, which skips the System.gc request at the end.
		int size = 0;
		if(sSoftBitmapCache == null) {
			return;
		}
		synchronized(AndroidBitMapUrlLoadUtil.class) {
			if(sSoftBitmapCache == null || sSoftBitmapCache.isEmpty()) {
				return;
			}
			List<String> list = null;
			list = new ArrayList<String>();
			
			// Keys are copied into a list first, then each entry is looked up, its bitmap recycled
			// and the key removed.
			for(Map.Entry<String, SoftReference<Bitmap>> entry : sSoftBitmapCache.entrySet()) {
				String id = entry.getKey();
				if(id != null) {
					list.add(id);
				}
			}
			if(list != null) {
				size = list.size();
			}
			for(int i = 0; i < size; i++) {
				SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(list.get(i));
				if(bitmapReference != null) {
					Bitmap bitmap = bitmapReference.get();
					if(bitmap != null) {
						bitmap.recycle();
						Mylog.d("AndroidCacheImageUtil", "destroy()-----------------------------key:" + list.get(i));
					}
				}
				sSoftBitmapCache.remove(list.get(i));
			}
			// The next call to any cache method rebuilds an empty map through initCache.
			sSoftBitmapCache = null;
		}
		if(size > 0) {
			System.gc();
		}
	}

	/**
	 * 加载本地图片（缓存中存在直接加载，否则从本地文件解码）
	 * @param imageView
	 * @param imageWidth
	 * @param imageHeight
	 * @param localImageFileNamePath
	 */
	public static void loadBitmapLocal(final Context context, final ImageView imageView, final int imageWidth, final int imageHeight, final String localImageFileNamePath) {
		// Keys the cache by the file path itself; a missing, empty or undecodable file leaves the
		// view unchanged and reports nothing.
		initCache();
		Bitmap bitmap;

		// 从缓存中提取
		if(sSoftBitmapCache.containsKey(localImageFileNamePath)) {
			SoftReference<Bitmap> softReference = sSoftBitmapCache.get(localImageFileNamePath);
			bitmap = softReference.get();
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;

			} else {
				sSoftBitmapCache.remove(localImageFileNamePath);
			}
		}
		File file = new File(localImageFileNamePath);
		if(file != null && file.exists() && file.length() > 0) {
			// For a 100 x 80 view the decoder is asked for 200 x 160.
			bitmap = AndroidImageUtil.decodeFileName(localImageFileNamePath, imageWidth * 2, imageHeight * 2);
			if(bitmap != null) {
				// If another bitmap was already cached under this path, putBitmap recycles the new
				// one and getBitmap returns the cached one instead.
				AndroidBitMapUrlLoadUtil.putBitmap(localImageFileNamePath, bitmap);
				bitmap = AndroidBitMapUrlLoadUtil.getBitmap(localImageFileNamePath);
				if(bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * 加载图片（如果缓存中存在，直接加载，不存在，直接下载显示）
	 * @param imageView 图片载体
	 * @param imageWidth 图片缩放宽度
	 * @param imageHeight 图片缩放高度
	 * @param localImageFileNamePath 本地缓存路径
	 * @param imageUrl 图片Url
	 * @param imageCallback 图片加载回调
	 */
	public static void loadBitmap(final Context context, final ImageView imageView, final int imageWidth, final int imageHeight, final String localImageFileNamePath, final String imageUrl, final ImageCallback imageCallback) {
		// Keys the cache by imageUrl, while localImageFileNamePath is where the downloaded copy
		// lives; a blank URL returns without touching the view.
		initCache();

		if(StringUtil.isBlank(imageUrl)) {
			return;
		} else {
			Bitmap bitmap;
			// 从缓存中提取
			if(sSoftBitmapCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = sSoftBitmapCache.get(imageUrl);
				bitmap = softReference.get();
				if(bitmap != null) {
					imageView.setImageBitmap(bitmap);
					return;

				} else {
					sSoftBitmapCache.remove(imageUrl);
				}
			}
			// 从本地提取
			File file = new File(localImageFileNamePath);
			if(file != null && file.exists() && file.length() > 0) {
				bitmap = AndroidImageUtil.decodeFileName(localImageFileNamePath, imageWidth * 2, imageHeight * 2);
				if(bitmap != null) {
					AndroidBitMapUrlLoadUtil.putBitmap(imageUrl, bitmap);
					bitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
					if(bitmap != null) {
						imageView.setImageBitmap(bitmap);
						return;
					}
				}
			}

			// 加载图片
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if(msg.what == LOAD_SUCC) {
						imageCallback.imageLoadSucc(imageView, imageUrl);
						
					} else if(msg.what == LOAD_ERROR) {
						imageCallback.imageLoadError(imageView, imageUrl);
					}
				}
			};

			// The worker downloads the file, decodes it at double size and caches it, but never
			// sets the view; imageLoadSucc gets the view and URL, and the bitmap is in the cache
			// under imageUrl.
			new Thread() {
				public void run() {
					try {
						FileDownUtil.downFile(imageUrl, localImageFileNamePath, imageUrl);
						Bitmap bitmap = AndroidImageUtil.decodeFileName(localImageFileNamePath, imageWidth * 2, imageHeight * 2);
						if(bitmap != null) {
							AndroidBitMapUrlLoadUtil.putBitmap(imageUrl, bitmap);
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
						// Any exception, including a failed download, is reported as LOAD_ERROR.
						handler.sendEmptyMessage(LOAD_ERROR);
					}
				};
			}.start();
		}
	}

	/**
	 * Message codes shared by the worker thread and the Handler.
	 */
	private static final int LOAD_SUCC = 1; // 图片加载成功
	private static final int LOAD_ERROR = 2; // 图片加载失败

	/**
	 * 图片加载回调函数
	 */
	public interface ImageCallback {
		public void imageLoadSucc(ImageView imageView, String imgUri); // 图片加载成功
		public void imageLoadError(ImageView imageView, String imgUri); // 图片加载失败
	}
}
