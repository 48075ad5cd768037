/*
 * Decodes image bytes into a Bitmap, either at full size or shrunk toward a target. When
 * rescaling, a bounds-only pass reads the dimensions, calculateSampleSize turns them into a sample
 * size, density scaling may shrink the image further, and a second pass decodes the pixels. An
 * out-of-memory error or other failure during that pass yields null.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BitmapDecoder {
    public static Bitmap decodeBytes(byte[] data, boolean rescale, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (rescale) {
            // This first pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = calculateSampleSize(options, width, height);
            // allow memory optimization
            try {
                // The field is looked up by reflection and set only where the platform has it; if
                // it is absent, the exception is ignored.
                BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(options, true);
            } catch (Exception e) {
            }
            // Example: for a 1000x800 image with inSampleSize 2 this is sqrt(800000 / 4) ≈ 447;
            // with height 153600 the target is ≈ 391, so the sampled image is scaled by a further
            // 391/447.
            double sampledDensity = Math.sqrt(options.outWidth * options.outHeight / Math.pow(options.inSampleSize, 2));
            double targetDensity = Math.sqrt(height);
            if (options.inSampleSize > 1
                    || sampledDensity > targetDensity) {
                options.inDensity = (int) sampledDensity;
                options.inTargetDensity = (int) targetDensity;
                options.inScaled = true;
            }
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            ByteArrayInputStream byteStream = null;
            try {
                byteStream = new ByteArrayInputStream(data);
                bitmap = BitmapFactory.decodeStream(byteStream, null, options);
            } catch(OutOfMemoryError oom) {
                // not enough memory to decode; no bitmap is returned
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    byteStream.close();
                } catch (IOException e) {
                }
            }
        } else {
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        return bitmap;
    }

    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int fitWidth, int fitHeight) {
        int computedSize = computeSampleSize(options, fitWidth, fitHeight);
        int roundedPowerOfTwo = 1;
        // Small sizes round up to a power of two (5 becomes 8); larger ones round up to a multiple
        // of eight (11 becomes 16).
        if(computedSize <= 8) {
            while(roundedPowerOfTwo < computedSize) {
                roundedPowerOfTwo <<= 1;
            }
        } else {
            roundedPowerOfTwo = (computedSize + 7) / 8 * 8;
        }
        return roundedPowerOfTwo;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int fitWidth,
                                         int fitHeight) {
        double picWidth = options.outWidth;
        double picHeight = options.outHeight;
        int h = 1;
        if(fitHeight != -1) {
            // fitHeight acts as a pixel-count budget: 1000x800 with 153600 gives floor(sqrt(5.2))
            // = 2.
            h = (int) Math.floor(Math.sqrt(picWidth * picHeight / fitHeight));
        }
        int w = 128;
        if(fitWidth != -1) {
            w = (int) Math.min(Math.floor(picWidth / fitWidth),
                    Math.floor(picHeight / fitWidth));
        }
        // A width limit wins when it asks for at least as much sampling: fitWidth 200 on 1000x800
        // gives w = min(5, 4) = 4, which replaces h = 2.
        if(w >= h) {
            if(fitHeight == -1 && fitWidth == -1) {
                h = 1;
            } else if(fitWidth != -1) {
                h = w;
            }
        }
        return h;
    }
}
