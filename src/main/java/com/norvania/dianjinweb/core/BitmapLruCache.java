/*
 * LRU cache of bitmaps whose size is counted in bytes of pixel data rather than in entries,
 * created by MemoryCache.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final MemoryCache owner;

    BitmapLruCache(final MemoryCache owner,int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        // Byte count of the pixel rows, e.g. a 100x50 ARGB_8888 bitmap has 400 row bytes, so 400 *
        // 50 = 20000.
        return value.getRowBytes() * value.getHeight();
    }
}
