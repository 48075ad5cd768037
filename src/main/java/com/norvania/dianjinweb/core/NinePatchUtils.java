/*
 * Turns a raw nine-patch image from assets, with its one-pixel marker border still in place, into
 * a drawable that stretches and pads like a compiled one. loadBitmap opens the asset and hands the
 * stream to decodeNinePatch, which builds a chunk from the border, crops the border off and
 * attaches the chunk by reflection. loadDrawable reads the padding back from that chunk and wraps
 * the bitmap in a NinePatchDrawable, or a plain BitmapDrawable when no chunk is attached. Integers
 * in the chunk are little-endian.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class NinePatchUtils {

    public static Drawable loadDrawable(Context context, String assetPath) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        try {
            bitmap = loadBitmap(context, assetPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening, decoding or building the chunk ends here as a null
            // drawable. This includes images under 3 pixels in either dimension and a missing
            // field in the reflection step.
            return null;
        }
        if (null == bitmap.getNinePatchChunk()) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            Rect rect = new Rect();
            readPadding(bitmap.getNinePatchChunk(), rect);
            drawable = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), rect, null);
        }
        return drawable;
    }

    public static Bitmap decodeNinePatch(InputStream is) throws Exception {
        Bitmap srcBmp = BitmapFactory.decodeStream(is);
        byte[] chunk = buildNinePatchChunk(srcBmp);
        Bitmap dstBmp = srcBmp;
        if (NinePatch.isNinePatchChunk(chunk)) {
            // Crops one pixel off every side, so a 12x12 source gives a 10x10 bitmap; the source
            // is recycled once copied.
            dstBmp = Bitmap.createBitmap(srcBmp, 1, 1, srcBmp.getWidth() - 2, srcBmp.getHeight() - 2);
            srcBmp.recycle();
            // Stores the chunk in the bitmap's private mNinePatchChunk field, which
            // getNinePatchChunk later returns.
            Field f = dstBmp.getClass().getDeclaredField("mNinePatchChunk");
            f.setAccessible(true);
            f.set(dstBmp, chunk);
        }
        return dstBmp;
    }

    public static Bitmap loadBitmap(Context context, String assetPath) throws Exception {
        InputStream is = context.getAssets().open(assetPath);
        Bitmap bmp;
        try {
            bmp = decodeNinePatch(is);
        } finally {
            is.close();
        }
        return bmp;
    }

    public static void readPadding(byte[] chunk, Rect paddingRect) {
        // Offsets 12, 16, 20 and 24 hold left, right, top and bottom padding, where markPatches
        // writes them.
        paddingRect.left = readIntFromChunk(chunk, 3 * 4);
        paddingRect.right = readIntFromChunk(chunk, 4 * 4);
        paddingRect.top = readIntFromChunk(chunk, 5 * 4);
        paddingRect.bottom = readIntFromChunk(chunk, 6 * 4);
    }

    public static byte[] buildNinePatchChunk(Bitmap srcBmp) throws IOException {
        int width = srcBmp.getWidth(), height = srcBmp.getHeight();
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        // Reserves a 32-byte header, whose counts and padding slots are filled in once the divs
        // are known.
        for (int i = 0; i < 32; i++) {
            buff.write(0);
        }

        // compute x divs from the top row.
        int[] pixels = new int[width - 2];
        boolean lastExists = false;
        boolean firstExists = false;
        srcBmp.getPixels(pixels, 0, width, 1, 0, width - 2, 1);
        if (pixels[0] == Color.BLACK) {
            firstExists = true;
        }
        if (pixels[pixels.length - 1] == Color.BLACK) {
            lastExists = true;
        }
        int last = 0;
        int xDivs = 0;
        // Each change of pixel value, starting from transparent, records a div edge; interior
        // pixels [0,0,black,black,0] write 2 and 4, giving xDivs 2.
        for (int i = 0; i < pixels.length; i++) {
            if (last != pixels[i]) {
                writeIntToStream(buff, i);
                xDivs++;
                last = pixels[i];
            }
        }
        // A stretch reaching the right edge has no closing change in the loop, so its end is added
        // at the row length.
        if (lastExists) {
            writeIntToStream(buff, pixels.length);
            xDivs++;
        }

        // Divs split the row into xDivs+1 patches, minus an empty one at each edge the stretch
        // touches: [black,black,0] gives divs 0 and 2, so x = 3-1 = 2.
        int x = xDivs + 1;
        if (firstExists) {
            x--;
        }
        if (lastExists) {
            x--;
        }

        // compute y divs from the left column.
        pixels = new int[height - 2];
        lastExists = false;
        firstExists = false;
        srcBmp.getPixels(pixels, 0, 1, 0, 1, 1, height - 2);
        if (pixels[0] == Color.BLACK) {
            firstExists = true;
        }
        if (pixels[pixels.length - 1] == Color.BLACK) {
            lastExists = true;
        }
        last = 0;
        int yDivs = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (last != pixels[i]) {
                writeIntToStream(buff, i);
                yDivs++;
                last = pixels[i];
            }
        }
        if (lastExists) {
            writeIntToStream(buff, pixels.length);
            yDivs++;
        }

        int y = yDivs + 1;
        if (firstExists) {
            y--;
        }
        if (lastExists) {
            y--;
        }

        // ignore color
        for (int i = 0; i < x * y; i++) {
            writeIntToStream(buff, 1);
        }

        byte[] chunk = buff.toByteArray();
        // Byte 0 is set to 1, and bytes 1 to 3 hold the x div count, the y div count and the patch
        // count, each cut to one byte.
        chunk[0] = 1;
        chunk[1] = (byte) xDivs;
        chunk[2] = (byte) yDivs;
        chunk[3] = (byte) (y * x);

        markPatches(srcBmp, chunk);
        return chunk;
    }

    private static void markPatches(Bitmap srcBmp, byte[] chunk) {
        int[] pixels = new int[srcBmp.getWidth() - 2];
        // In the bottom row, left padding is the index of the first black pixel and right padding
        // the distance from the last one to the end. In a 10-pixel row that is black from 2 to 7,
        // both are 2. With no black pixel the header keeps 0.
        srcBmp.getPixels(pixels, 0, pixels.length, 1, srcBmp.getHeight() - 1, pixels.length, 1);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.BLACK == pixels[i]) {
                writeIntToChunk(chunk, 3 * 4, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == pixels[i]) {
                writeIntToChunk(chunk, 4 * 4, pixels.length - i - 1);
                break;
            }
        }
        pixels = new int[srcBmp.getHeight() - 2];
        srcBmp.getPixels(pixels, 0, 1, srcBmp.getWidth() - 1, 1, 1, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            if (Color.BLACK == pixels[i]) {
                writeIntToChunk(chunk, 5 * 4, i);
                break;
            }
        }
        for (int i = pixels.length - 1; i >= 0; i--) {
            if (Color.BLACK == pixels[i]) {
                writeIntToChunk(chunk, 6 * 4, pixels.length - i - 1);
                break;
            }
        }
    }

    private static void writeIntToStream(OutputStream out, int value) throws IOException {
        out.write((value >> 0) & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }

    private static void writeIntToChunk(byte[] chunk, int start, int value) {
        chunk[start + 0] = (byte) (value >> 0);
        chunk[start + 1] = (byte) (value >> 8);
        chunk[start + 2] = (byte) (value >> 16);
        chunk[start + 3] = (byte) (value >> 24);
    }

    private static int readIntFromChunk(byte[] chunk, int start) {
        // Reassembles the little-endian int written by writeIntToChunk.
        return chunk[start + 0] | chunk[start + 1] << 8 | chunk[start + 2] << 16 | chunk[start + 3] << 24;
    }
}
