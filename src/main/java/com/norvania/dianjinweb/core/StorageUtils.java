/*
 * Works out where the library keeps its files and lays out subfolders for properties, images and
 * APKs under one root. The root is on external storage when it is mounted, and in the app's
 * private files folder otherwise. createDirs builds those folders from the same path helpers.
 * unzip extracts an archive into a folder and refuses entries whose path would leave it.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class StorageUtils {

    public static String getStorageRoot(Context context) {
        String sdcardState = Environment.getExternalStorageState();
        String dir = "";
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            // Both branches end in a slash, giving "<external>/.dianjin/" or the files dir plus
            // "/", so callers can append names directly.
            dir = Environment.getExternalStorageDirectory().getPath().concat("/.dianjin/");
        } else {
            dir = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        }
        return dir;
    }

    public static String getPropertiesDir(Context context) {
        // Adds a separator after a root that already ends in one, so root "R/" and package "p"
        // give "R//p/properties/"; java.io.File collapses the doubled slash when the path is used.
        return getStorageRoot(context) + File.separator + context.getApplicationContext().getPackageName() + File.separator + "properties/";
    }

    public static String getImageDir(Context context) {
        return getStorageRoot(context) + "image/";
    }

    public static String getPackageApkDir(Context context) {
        return getStorageRoot(context) + File.separator + "apk/" + context.getApplicationContext().getPackageName() + File.separator;
    }

    public static String getApkDir(Context context) {
        return getPackageApkDir(context);
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static void unzip(String path, String dirPath) throws IOException, FileNotFoundException, ZipException {
        ZipFile zipFile = new ZipFile(path);
        // Canonical form of the target, which resolves ".." and links, so that each entry is
        // checked against the real location.
        String basePath = new File(dirPath + "/").getCanonicalPath();
        Enumeration emu = zipFile.entries();
        while (emu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) emu.nextElement();
            String entryName = entry.getName();
            String filePath = dirPath + "/" + entryName;
            // An entry such as "../x" resolves outside the base, so the archive is closed and
            // extraction stops with a ZipException; files already written for earlier entries
            // remain.
            if (!isInside(basePath, new File(filePath))) {
                zipFile.close();
                throw new ZipException("Entry outside target directory: " + entryName);
            }
            if (entry.isDirectory()) {
                File folder = new File(filePath);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                continue;
            } else {
                // filePath always contains the slash added after dirPath, so lastIndexOf never
                // returns -1: "d" and "a/b.txt" give the parent "d/a".
                String parentPath = filePath.substring(0, filePath.lastIndexOf("/"));
                File parentFolder = new File(parentPath);
                if (!parentFolder.exists()) {
                    parentFolder.mkdirs();
                }
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dirPath + "/" + entryName));
            BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
            byte[] buf = new byte[1024];
            // Copies in 1 KB reads until read returns -1 at the end of the entry.
            int len = bis.read(buf);
            while (len != -1) {
                bos.write(buf, 0, len);
                len = bis.read(buf);
            }
            bos.close();
            bis.close();
        }
        zipFile.close();
    }

    private static boolean isInside(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        // Compares against the base plus a separator, so a sibling such as "/data/x2" does not
        // count as inside "/data/x"; the base itself counts.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    public static void createDirs(Context context) {
        File propertiesFile = null;

        File root = new File(getStorageRoot(context));
        // Each folder is created, with any missing parents, only when it is absent or is not a
        // directory.
        if (!root.exists() || !root.isDirectory()) {
            root.mkdirs();
        }
        propertiesFile = new File(getPropertiesDir(context));
        if (!propertiesFile.exists() || !propertiesFile.isDirectory()) {
            propertiesFile.mkdirs();
        }
        File image = new File(getImageDir(context));
        if (!image.exists() || !image.isDirectory()) {
            image.mkdirs();
        }
        File apkFile = new File(getPackageApkDir(context));
        if (!apkFile.exists() || !apkFile.isDirectory()) {
            apkFile.mkdirs();
        }
        File apkFolder = new File(getPackageApkDir(context));
        if (!apkFolder.exists() || !apkFolder.isDirectory()) {
            apkFolder.mkdirs();
        }
    }
}
