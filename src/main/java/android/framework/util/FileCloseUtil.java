package android.framework.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * 安静地关闭流
 */
public class FileCloseUtil {

	public static void closeFileInputStream(FileInputStream fileInputStream) {
		close(fileInputStream);
	}

	public static void closeFileOutputStream(FileOutputStream fileOutputStream) {
		close(fileOutputStream);
	}

	public static void closeInputStream(InputStream inputStream) {
		close(inputStream);
	}

	public static void closeInputStreamReader(InputStreamReader inputStreamReader) {
		close(inputStreamReader);
	}

	public static void closeBufferedReader(BufferedReader bufferedReader) {
		close(bufferedReader);
	}

	public static void closeWriter(Writer writer) {
		close(writer);
	}

	public static void closeBufferedOutputStream(BufferedOutputStream bufferedOutputStream) {
		close(bufferedOutputStream);
	}

	public static void closeBufferedInputStream(BufferedInputStream bufferedInputStream) {
		close(bufferedInputStream);
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
