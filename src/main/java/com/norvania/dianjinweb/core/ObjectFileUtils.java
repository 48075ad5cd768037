/*
 * Saves one object to a file with Java serialization and reads it back. writeObject replaces the
 * file's content with the object, and readObject returns what was stored. Both report failure by
 * printing a stack trace rather than throwing. The object must be Serializable for the write to
 * succeed.
 */
package com.norvania.dianjinweb.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileUtils {
    public static void writeObject(String filename, Object obj) {
        // A null object leaves any existing file untouched.
        if (null != obj) {
            File file = new File(filename);
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(obj);
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partly written file so a later readObject finds nothing instead of a
                // truncated stream; a non-serializable object also ends here.
                file.delete();
            } finally {
                if (null != oos) {
                    try {
                        // The object stream is closed before the file stream it wraps.
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static Object readObject(String filename) {
        Object object = null;
        File file = new File(filename);
        // A missing file, or any read or class-lookup error below, gives null; callers cast the
        // result themselves.
        if (file.exists()) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                object = ois.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (null != ois) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }
}
