/*
 * Fetches an image over HTTP and turns it into a Bitmap. loadBitmap calls downloadBytes, which
 * sends a GET and reads a 200 body fully through SkippingInputStream. It then decides whether the
 * bytes need rescaling, caches the unscaled ones in DiskCache keyed by URL, and passes them to
 * BitmapDecoder. Failures in the download and decode steps come back as null rather than as
 * exceptions.
 */
package com.norvania.dianjinweb.core;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;

public class ImageDownloader {

    /**
     * Fallback reqHeight for rescaled images; BitmapDecoder treats it as a pixel-count budget, so
     * 153600 is roughly a 392-pixel square.
     */
    protected static int defaultSizeBytes = 150 * 1024;
    /**
     * When no adaptSize is given, downloads of this many bytes (204800) or more are rescaled.
     */
    protected static int maxSizeBytes = 200 * 1024;
    static final HostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    public static Bitmap loadBitmap(String url, int reqWidth, int reqHeight) {
        return loadBitmap(url, reqWidth, reqHeight, -1);
    }

    public static Bitmap loadBitmap(String url, int reqWidth, int reqHeight, int adaptSize) {
        byte[] bytes = null;
        Bitmap bitmap = null;
        boolean rescale = false;
        if (adaptSize == -1) {
            adaptSize = maxSizeBytes;
        }
        bytes = downloadBytes(url);
        if (bytes != null) {
            // Example: 250000 bytes with adaptSize -1 reaches 204800 and is rescaled even when no
            // size was requested.
            if (bytes.length >= adaptSize) {
                rescale = true;
            } else if (reqWidth != -1 || reqHeight != -1) {
                rescale = true;
            } else {
                rescale = false;
            }
            //cache
            if (!rescale) {
                DiskCache.getInstance().saveBytes(bytes, url);
            } else {
                if (reqHeight == -1) {
                    reqHeight = defaultSizeBytes;
                }
            }

            bitmap = BitmapDecoder.decodeBytes(bytes, rescale, reqWidth, reqHeight);
        }

        return bitmap;
    }

    public static byte[] downloadBytes(String url) {
        byte[] bytes = null;
        InputStream is = null;
        HttpURLConnection conn = null;

        if (url == null) {
            Log.w("ImageDownLoad", "downloadBitmap fail url is none");
            return bytes;
        }

        // Runs before each request, so on old platforms keep-alive is already off when the
        // connection opens.
        disableKeepAlive();
        try {
            URL urls = new URL(url);
            conn = (HttpURLConnection) urls.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("connection", "close");
            is = conn.getInputStream();
            // Only a 200 response is read; any other code leaves bytes null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                bytes = readStream(new SkippingInputStream(is));

            }
        } catch(MalformedURLException e) {
            Log.w("ImageDownLoad", "MalformedURL downloadBitmap fail url=" + url);
        } catch(IOException e) {
            try {
                Log.w("ImageDownLoad", "IO downloadBitmap fail url=" + url + '\n' + " error msg=" + conn.getResponseMessage());
            } catch (IOException messageError) {
                messageError.printStackTrace();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }

    /**
     * Reads in 1 KB chunks until the end of the stream and returns the collected bytes. On a read
     * error it returns null. It closes the stream it was given in both cases.
     */
    private static byte[] readStream(InputStream is) {
        byte[] bytes = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = -1;

        try {
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            bytes = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bytes;
    }

    public static void disableKeepAlive() {
        if (isOldSdk()) {
            // System.setProperty changes this setting for the whole process, not just for one
            // request.
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean isOldSdk() {
        return Build.VERSION.SDK_INT < 8;
    }

    /**
     * Makes skip keep going until the requested count is reached or the stream ends, instead of
     * returning a short count.
     */
    static class SkippingInputStream extends FilterInputStream {
        public SkippingInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long byteCount) throws IOException {
            long skipped = 0L;
            // Example: for skip(100), if the inner skip returns 60 and then 0, one byte is read
            // and counted (61), and a further inner skip of 39 completes the 100.
            while (skipped < byteCount) {
                long skip = in.skip(byteCount - skipped);
                if (skip == 0L) {
                    // skip made no progress; read one byte to detect the end of the stream
                    if (read() < 0) {
                        break;
                    }
                    skip = 1L;
                }
                skipped += skip;
            }
            return skipped;
        }
    }
}
