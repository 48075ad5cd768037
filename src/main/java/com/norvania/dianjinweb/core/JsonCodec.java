package com.norvania.dianjinweb.core;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 按 @JsonField 名称在JSON与对象之间转换
 */
public class JsonCodec {

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type) throws Exception {
		return (T) decode(new JSONTokener(json).nextValue(), type);
	}

	public static JSONObject toJson(Object object) throws JSONException {
		JSONObject json = new JSONObject();
		for (Field f : object.getClass().getFields()) {
			JsonField jf = f.getAnnotation(JsonField.class);
			try {
				if (jf != null) {
					json.put(jf.name(), f.get(object));
				}
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return json;
	}

	private static Object decode(Object value, Type type) throws Exception {
		Class<?> raw = TypeResolver.getRawType(type);
		if (value == JSONObject.NULL) {
			return null;
		}
		if (List.class.isAssignableFrom(raw)) {
			JSONArray array = (JSONArray) value;
			Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(decode(array.get(i), itemType));
			}
			return list;
		}
		if (raw == Object.class || !(value instanceof JSONObject)) {
			return value;
		}
		JSONObject json = (JSONObject) value;
		Object object = raw.newInstance();
		for (Field f : raw.getFields()) {
			JsonField jf = f.getAnnotation(JsonField.class);
			if (jf == null || json.isNull(jf.name())) {
				continue;
			}
			String name = jf.name();
			Class<?> c = f.getType();
			if (c == int.class || c == Integer.class) {
				f.set(object, json.getInt(name));
			} else if (c == long.class || c == Long.class) {
				f.set(object, json.getLong(name));
			} else if (c == boolean.class || c == Boolean.class) {
				f.set(object, json.getBoolean(name));
			} else if (c == String.class) {
				f.set(object, json.getString(name));
			} else {
				f.set(object, decode(json.get(name), f.getGenericType()));
			}
		}
		return object;
	}

	/**
	 * 读取子类声明的泛型参数
	 */
	public static class TypeResolver<T> {

		public Type getType() {
			return resolve(getClass());
		}

		public static Type resolve(Class<?> subclass) {
			return ((ParameterizedType) subclass.getGenericSuperclass()).getActualTypeArguments()[0];
		}

		public static Class<?> getRawType(Type type) {
			if (type instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) type).getRawType();
			}
			return (Class<?>) type;
		}
	}
}
