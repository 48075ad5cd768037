/*
 * Puts a loaded bitmap onto the float view given at construction; a null bitmap leaves the view as
 * it was, and the url is not used.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;

import com.norvania.dianjinweb.view.FloatView;

public class FloatImageCallback implements ImageLoader.ImageLoadCallback {
    final FloatView floatView;

    public FloatImageCallback(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        if (null != bitmap) {
            floatView.setImageBitmap(bitmap);
        }
    }
}
