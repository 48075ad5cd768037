/*
 * Persists a list of objects into one private SharedPreferences file by reading each object's
 * declared fields through reflection. Each non-null Long, String, Integer, Boolean or Float field
 * value is written under the key "fieldName:hashCode" of its object. Values of other types are
 * skipped. The file is cleared first, so it holds only the latest list, and the result of the
 * synchronous commit is returned.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferencesSaver extends Saver {

	@Override
	public boolean save(Context context, String fileName, List<?> data, Object... args) {
		SharedPreferences preferences = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// Previous entries are wiped so the file reflects only the current data list.
		editor.clear();

		Map<String, Object> map;
		Set<String> key;
		for (Object object : data) {
			map = getFieldMap(object);
			if (map != null) {
				key = map.keySet();
				for (String name : key) {
					Object value = map.get(name);
					if (value != null) {
						Class<?> clz = value.getClass();
						// For example, field "id" of an object whose hashCode is 12345 is stored
						// as "id:12345". Two objects with equal hashCode would share keys.
						String newkey = name + ":" + object.hashCode();
						// These wrapper classes are final, so isAssignableFrom here matches only
						// that exact class.
						if (clz.isAssignableFrom(Long.class)) {
							editor.putLong(newkey, (Long) value);
						} else if (clz.isAssignableFrom(String.class)) {
							editor.putString(newkey, (String) value);
						} else if (clz.isAssignableFrom(Integer.class)) {
							editor.putInt(newkey, (Integer) value);
						} else if (clz.isAssignableFrom(Boolean.class)) {
							editor.putBoolean(newkey, (Boolean) value);
						} else if (clz.isAssignableFrom(Float.class)) {
							editor.putFloat(newkey, (Float) value);
						}
					}
				}
			}
		}

		return editor.commit();
	}

	/**
	 * Gets the data object for all member variables
	 * 
	 * @param object
	 * @return map of field names to values, or null for a null object
	 */
	public static Map<String, Object> getFieldMap(Object object) {
		Map<String, Object> fieldMap = null;
		if (object != null) {
			Class<?> clz = object.getClass();
			Field[] fields = clz.getDeclaredFields();
			if (fields != null) {
				fieldMap = new HashMap<String, Object>();
				for (Field field : fields) {
					field.setAccessible(true);
					try {
						fieldMap.put(field.getName(), field.get(object));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fieldMap;
	}
}
