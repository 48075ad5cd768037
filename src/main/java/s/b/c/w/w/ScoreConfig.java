/*
 * Persists two score totals in a per-package properties file and reports their sum. init loads
 * both totals and save writes both back. The fields are static, so every caller shares them.
 */
package s.b.c.w.w;

import android.content.Context;
import android.framework.util.FileCloseUtil;

import b.m.b.m.ConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class ScoreConfig {

	public static String tag = ScoreConfig.class.getSimpleName();
	public static final String propertiesFileName = ".ScoreConfig.properties";
	
	public static boolean hasLoad = false;
	public static int localTotalScore = 0;
	public static int serverTotalScore = 0;

	public static void init(Context context) {
		Properties prop = new Properties();
		FileInputStream fis = null;
		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(),
				propertiesFileName);
		try {
			fis = new FileInputStream(filePath);
			prop.load(fis);

			// A missing key keeps the current value, and a missing or unreadable file returns with
			// both totals unchanged.
			localTotalScore = Integer.parseInt( prop.getProperty("localTotalScore", String.valueOf(localTotalScore)) );
			serverTotalScore = Integer.parseInt( prop.getProperty("serverTotalScore", String.valueOf(serverTotalScore)) );
			
		} catch (IOException e) {
			return;
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
	}

	public static void save(Context context) {
		Properties prop = new Properties();
		prop.setProperty("localTotalScore", String.valueOf(localTotalScore));
		prop.setProperty("serverTotalScore", String.valueOf(serverTotalScore));

		String filePath = ConfigUtil.getAbPackageNamePropertiesFileName(context, context.getPackageName(),
				propertiesFileName);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			prop.store(fos, "");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}
	
	public static int getTotalScore(){
		// For example, a local total of 30 and a server total of 70 give 100.
		return localTotalScore + serverTotalScore;
	}
	

}
