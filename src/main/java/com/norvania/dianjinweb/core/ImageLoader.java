/*
 * Singleton image loader that looks for a bitmap first in the memory cache, then in the disk
 * cache, then over the network, and copies each lower-level hit into the faster caches.
 * decodeBitmap does this lookup synchronously. The async and display methods check memory directly
 * and otherwise queue a six-element argument array on a LoadTask that is created on first use. The
 * task decodes in doInBackground and hands url, view, bitmap and listener to onProgress, which
 * applies the result. init passes the disk cache location to DiskCache.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageLoader {

	private static ImageLoader instance;

	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, String url);
	}

	private MemoryCache memoryCache;

	private DiskCache diskCache;

	private Drawable placeholder;

	private LoadTask loadTask;

	/**
	 * Used by setBitmap: when true, queued results fade in from transparent over fadeDuration
	 * milliseconds.
	 */
	private boolean crossFade = true;

	private int fadeDuration = 200;

	private boolean useMemoryCache = true;

	/**
	 * Only read when the LoadTask is first created, so it bounds that single queue.
	 */
	private int taskQueueSize = Integer.MAX_VALUE;

	/**
	 * When false, decodeBitmap returns null and the async methods skip all lookups.
	 */
	private boolean enabled = true;

	private ImageLoader() {
		memoryCache = MemoryCache.getInstance();
		diskCache = DiskCache.getInstance();
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context, String cachePath) {
		diskCache.setCachePath(context, cachePath);
	}

	public Bitmap loadBitmap(String url, boolean uiThread) {
		return decodeBitmap(url, uiThread, -1, -1);
	}

	/**
	 * A width or height of -1 is passed through unchanged to the disk cache and downloader, as
	 * loadBitmap does.
	 */
	public Bitmap decodeBitmap(String url, boolean uiThread, int width, int height) {
		Bitmap bitmap = null;
		if (enabled && !TextUtils.isEmpty(url)) {
			if (useMemoryCache) {
				//从内存中读取
				bitmap = memoryCache.getBitmap(url);
			}
			//从文件缓存中读取,　读取到后并保存至内存缓存中
			if (bitmap == null) {
				bitmap = diskCache.getBitmap(url, width, height);
				if (bitmap == null) {
					// Only a true uiThread allows a network download. With false, a disk miss
					// returns null.
					if (uiThread) {
						//从网络读取,　读取到后并保存至文件缓存及内存缓存中
						bitmap = ImageDownloader.loadBitmap(url, width, height);
						if (bitmap != null) {
							// Storing the download on disk and in memory lets the next call for
							// this url stop at the memory lookup.
							diskCache.addBitmap(url, bitmap);
							if (useMemoryCache) {
								memoryCache.putBitmap(url, bitmap);
							}
						}
					}
				} else {
					if (useMemoryCache) {
						memoryCache.putBitmap(url, bitmap);
					}
				}
			}
		}

		return bitmap;
	}

	public void loadImage(String url, boolean uiThread, ImageLoadCallback callback) {
		loadImageAsync(url, false, uiThread, -1, -1, callback);
	}


	public void loadImageAsync(String url, boolean queueFront, boolean uiThread, int width, int height, ImageLoadCallback callback) {
		// The callback still fires, with a null bitmap, so callers always hear back for rejected
		// urls.
		if (!enabled || TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.onImageLoaded(null, url);
			}
			return;
		}

		Bitmap bitmap = null;
		if (useMemoryCache) {
			bitmap = memoryCache.getBitmap(url);
		}

		if (bitmap != null) {
			if (callback != null) {
				callback.onImageLoaded(bitmap, url);
			}
		} else {
			if (loadTask == null) {
				loadTask = new LoadTask(taskQueueSize);
			}

			// The array order is url, view (null here), uiThread, callback, width, height, and it
			// must match the casts in doInBackground.
			loadTask.execute(url, queueFront, new Object[]{url, null, uiThread, callback, width, height});
		}
	}

	public void displayImage(String url, ImageView imageView) {
		displayImageAsync(url, imageView, false, true, -1, -1);
	}

	public void displayImageAsync(String url, ImageView imageView, boolean queueFront, boolean uiThread, int width, int height) {
		// The placeholder is set before the url is checked, so an empty url leaves the view
		// showing the placeholder.
		if (placeholder != null) {
			imageView.setImageDrawable(placeholder);
		}

		if (!enabled || TextUtils.isEmpty(url)) {
			return;
		}

		//从内存中读取
		if (useMemoryCache) {
			Bitmap bitmap = memoryCache.getBitmap(url);
			if (bitmap != null) {
				// A memory hit is applied at once without cross-fade and never enters the queue.
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		//从文件中读取
		if (loadTask == null) {
			loadTask = new LoadTask(taskQueueSize);
		}

		//加入任务中处理
		imageView.setTag(url);
		// The view's tag was set to this url just before, so onProgress can discard the result if
		// the view has since been given another url.
		loadTask.execute(url, queueFront, new Object[]{url, imageView, uiThread, null, width, height});
	}

	/**
	 * 设置图像显示
	 * @param imageView
	 * @param bitmap
	 */
	@SuppressWarnings("deprecation")
	private void setBitmap(ImageView imageView, Bitmap bitmap) {
		if (crossFade) {
			// Layer 0 is transparent and layer 1 is the bitmap, so startTransition fades the image
			// in.
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(imageView.getContext().getResources(), bitmap)});

			imageView.setImageDrawable(drawable);

			drawable.startTransition(fadeDuration);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	class LoadTask extends TaskQueue {

		LoadTask(int maxQueue) {
			super(maxQueue);
		}

		@Override
		public Object doInBackground(Object... params) {
			// Unpacks the array built by loadImageAsync or displayImageAsync. The view is null for
			// callback requests and the listener is null for display requests.
			String url = (String) params[0];
			ImageView view = (ImageView) params[1];
			boolean uiThread = (Boolean) params[2];
			ImageLoadCallback listener = (ImageLoadCallback) params[3];
			int width = (Integer) params[4];
			int height = (Integer) params[5];
			Bitmap bitmap = decodeBitmap(url, uiThread, width, height);

			// Output order is url, view, bitmap, listener, as read back in onProgress.
			publishProgress(new Object[]{url, view, bitmap, listener});

			return null;
		}

		@Override
		public void onProgress(Object... result) {
			super.onProgress(result);

			String url = (String) result[0];
			ImageView view = (ImageView) result[1];
			Bitmap bitmap = (Bitmap) result[2];
			ImageLoadCallback listener = (ImageLoadCallback) result[3];

			// The image is applied only if the load succeeded and the view still carries this url
			// as its tag.
			if (view != null && bitmap != null && url.equals(view.getTag())) {
				setBitmap(view, bitmap);
			}

			// The listener gets the url even when the bitmap is null.
			if (listener != null) {
				listener.onImageLoaded(bitmap, url);
			}
		}
	}
}
