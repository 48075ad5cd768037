package com.norvania.dianjinweb.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskCache {

    private static final String separator = File.separator;

    /*
     * Cache directory under SDCard directory
     */
    protected static String cacheDirName = "tmp/cache";

    protected static long expiryMillis = 7 * 24 * 60 * 60 * 1000;// Effective time
                                                                 // 1 week

    protected static long maxSizeBytes = 10 * 1024 * 1024; // Max 10M

    protected static double freeSpaceRatio = 0.4;

    private boolean keepDots;

    private static DiskCache instance;

    private String cachePath = "";

    private DiskCache() {
    }

    /**
     * Get DiskCache instance Singleton
     */
    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache();
        }
        return instance;
    }

    /**
     * Read a bitmap from the cache by the specified width and height.
     * 
     * @param url
     *            Bitmap URL
     * @param reqWidth
     *            Bitmap's desired width (if there is no width requirements
     *            -1 )
     * @param reqHeight
     *            Bitmap's desired height (If there is no height requirements
     *            -1 )
     * @return the cached bitmap, or null
     */
    public Bitmap getBitmap(String url, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        String file = toFileName(url);
        if (file != null) {
            file = getCachePath() + separator + file;
            // Get data from the cache
            byte[] data = readFile(file);
            if (data != null) {
                // determination width, height
                boolean scale = (reqWidth != -1 || reqHeight != -1);

                try {
                    bitmap = BitmapDecoder.decodeBytes(data, scale, reqWidth, reqHeight);
                    if (bitmap == null) {
                        new File(file).delete();// Wrong bitmaps, deleted
                    } else {
                        touchFile(file);
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("ImageFileCache OutOfMemoryError:", "decode error:");
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Read the original binary data from the cache over
     * 
     * @param file
     *            path of the cached file
     * @return the file contents, or null if missing or unreadable
     */
    private byte[] readFile(String file) {
        byte[] buffer = null;
        ByteArrayOutputStream outSteam = null;
        File f = new File(file);
        if (f.exists()) {
            FileInputStream inSteam = null;
            try {
                inSteam = new FileInputStream(f);
                outSteam = new ByteArrayOutputStream(1000);

                byte[] chunk = new byte[1000];
                int len;
                while ((len = inSteam.read(chunk)) != -1) {
                    outSteam.write(chunk, 0, len);
                }
                buffer = outSteam.toByteArray();
            } catch (Exception e) {
                // read failure returns null
            } finally {
                try {
                    if (inSteam != null) {
                        inSteam.close();
                    }
                    if (outSteam != null) {
                        outSteam.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    /**
     * Save the bytes to the cache file for the URL.
     * 
     * @param bytes
     *            data to write
     * @param url
     *            URL used to generate the corresponding file name
     */
    public void saveBytes(byte[] bytes, String url) {
        File file = getCacheFile(url);
        if (file != null) {
            BufferedOutputStream bufferOut = null;
            try {
                bufferOut = new BufferedOutputStream(new FileOutputStream(file));
                bufferOut.write(bytes, 0, bytes.length);
                bufferOut.flush();
                DebugLog.debug(DiskCache.this, "saveBitmap file:" + toFileName(url));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferOut != null) {
                        bufferOut.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Add Bitmap to storage
     */
    public void addBitmap(String url, Bitmap bmp) {
        if (bmp != null) {
            File file = getCacheFile(url);
            if (file == null) {
                return;
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bmp.compress(url.toLowerCase().endsWith("png")? Bitmap.CompressFormat.PNG
                        : Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                DebugLog.debug(DiskCache.this, "addBitmap file:" + toFileName(url));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Gets the file for the bitmap specified
     */
    private File getCacheFile(String url) {
        String filename = toFileName(url);
        return TextUtils.isEmpty(filename)? null : createCacheFile(getCachePath(), filename);
    }

    /**
     * Get the specified directory and file name of the document
     * 
     * @param path
     *            The cache directory
     * @param file
     *            The cache to the directory of the picture name
     * @return the new file, or null if there is too little free space
     */
    private File createCacheFile(String path, String file) {
        if (maxSizeBytes > getAvailableSize()) {
            return null;
        }
        return createFile(path, file);
    }

    /**
     * Create a file in the specified directory
     * 
     * @param parent
     * @param file
     * @return the file, or null if it already exists or cannot be created
     */
    private File createFile(String parent, String file) {
        File newFile = new File(parent, file);
        if (!newFile.isFile()) {
            File parentFile = newFile.getParentFile();
            if (!parentFile.isDirectory()) {
                newFile.getParentFile().mkdirs();
            }

            try {
                newFile.createNewFile();
                return newFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reset the file modification date, in order to determine the length of
     * time used to resident memory.
     */
    private void touchFile(String file) {
        new File(file).setLastModified(System.currentTimeMillis());
    }

    /**
     * Generated according to the URL of the picture file name.
     */
    private String toFileName(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url)) {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
            if (!keepDots) {
                fileName = fileName.replace(".", "_");
            }
        }
        return fileName;
    }

    /**
     * Gets the cache directory
     */
    private String getCachePath() {
        if (TextUtils.isEmpty(cachePath)) {
            setCachePath(null, cacheDirName);
        }
        return cachePath;
    }

    void setCachePath(Context context, String dirName) {
        cacheDirName = dirName == null? cacheDirName : dirName;
        if (isSdCardMounted()) {
            File base = Environment.getExternalStorageDirectory();
            File file = new File(base.getAbsolutePath() + separator + cacheDirName);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            cachePath = file.getAbsolutePath();
        } else if (context != null) {
            cachePath = context.getCacheDir().getAbsolutePath();
        } else {
            DebugLog.warn(DiskCache.this, "setCachePath no sdcard..");
        }
    }

    /**
     * Get storage space available for the SD card
     */
    @SuppressWarnings("deprecation")
    private long getAvailableSize() {
        long freeSize = 0L;
        if (isSdCardMounted()) {
            String path = Environment.getExternalStorageDirectory().toString();
            StatFs fs = new StatFs(path);
            long block = fs.getAvailableBlocks();
            freeSize = block * fs.getBlockSize();
        }
        return freeSize;
    }

    /**
     * Gets an SD card is mounted
     */
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
