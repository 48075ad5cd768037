/*
 * Theme 0 reads the image from assets. Other themes first try a file under the APK directory's
 * theme-id folder and fall back to assets when that returns null.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;

public class DrawableLoader {
	
	public static Drawable loadDrawable(Context context,int themeId,String imageName){
		Drawable d;
		if(themeId==0){
			d = DrawableUtils.loadFromAssets(context, imageName);
		}else{
			d = DrawableUtils.loadFromFile(context,StorageUtils.getApkDir(context)+themeId+File.separator+imageName);
			if(d==null){
				d = DrawableUtils.loadFromAssets(context, imageName);
			}
		}
		return d;
	}
}
