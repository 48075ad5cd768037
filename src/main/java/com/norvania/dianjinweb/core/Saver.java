/*
 * Contract for persisting a list of objects under a file name.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.List;

public abstract class Saver {
	
	public abstract boolean save(Context context, String fileName, List<?> data, Object ...args);

}
