/*
 * Maps JSON text onto instances of a given class by reflection. getJSON and getJSONs parse the
 * text, and toBean builds one bean per object and matches each key to a one-argument setter
 * through findSetter. convert turns each value's text into that setter's parameter type. A value
 * that cannot be converted is skipped rather than failing the whole bean.
 */
package com.garrolio.app.netutil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garrolio.app.view.util.ADLog;

/**
 * JSON 转成 bean：每个键调用 bean 的 set&lt;Key&gt;(String)（首字母大写，如 addTime -> setAddTime，
 * ID -> setID；找不到时不分大小写再找一次）。没有对应 setter 的键跳过。
 * 解析失败时 getJSON 返回一个新建的空 bean，getJSONs 返回已解析的部分（可能为空表），都不为 null。
 */
public class JsonToBeanUtil<T> {
	private static final String TAG = "JsonToBeanUtil";

	@SuppressWarnings("unchecked")
	public T getJSON(String json, Class<?> cls) {
		try {
			String text = json == null ? "" : json.trim();
			JSONObject object;
			// Text that is an array is read as its first element; an empty array gives a bean with
			// nothing set.
			if (text.startsWith("[")) {
				JSONArray array = new JSONArray(text);
				object = array.length() > 0 ? array.getJSONObject(0) : new JSONObject();
			} else {
				object = new JSONObject(text);
			}
			return (T) toBean(object, cls);
		} catch (Exception e) {
			ADLog.e(TAG, "getJSON: " + e);
			// newInstance returns null when cls has no usable no-argument constructor.
			return (T) newInstance(cls);
		}
	}

	@SuppressWarnings("unchecked")
	public List<T> getJSONs(String json, Class<?> cls) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(json == null ? "" : json.trim());
			for (int i = 0; i < array.length(); i++) {
				// Elements that are not objects, such as numbers or nested arrays, are dropped
				// without error. An exception thrown part way keeps the beans already added.
				JSONObject object = array.optJSONObject(i);
				if (object != null)
					list.add((T) toBean(object, cls));
			}
		} catch (Exception e) {
			ADLog.e(TAG, "getJSONs: " + e);
		}
		return list;
	}

	private static Object toBean(JSONObject object, Class<?> cls) throws Exception {
		Object bean = cls.getDeclaredConstructor().newInstance();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.opt(key);
			// JSON null values and empty keys are skipped, so the bean keeps its field defaults
			// for them.
			if (value == null || value == JSONObject.NULL || key.length() == 0)
				continue;
			Method setter = findSetter(cls, "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
			if (setter == null)
				continue;
			// Every value goes through its text form first. A JSON number 3.0 becomes "3.0", which
			// fails Integer.valueOf, so an int setter is skipped for it.
			Object arg = convert(String.valueOf(value), setter.getParameterTypes()[0]);
			if (arg != null)
				setter.invoke(bean, arg);
		}
		return bean;
	}

	private static Method findSetter(Class<?> cls, String name) {
		Method loose = null;
		for (Method m : cls.getMethods()) {
			// Probing with "0" keeps only setters whose parameter type convert supports, such as
			// String, Object, boolean and the four number types. Other one-argument methods are
			// never chosen.
			if (m.getParameterTypes().length != 1 || convert("0", m.getParameterTypes()[0]) == null)
				continue;
			if (m.getName().equals(name))
				return m;
			// The first case-insensitive match in getMethods order is kept, and an exact match
			// found later still wins.
			if (loose == null && m.getName().equalsIgnoreCase(name))
				loose = m;
		}
		return loose;
	}

	/** 字符串转成 setter 的参数类型；不支持的类型或转换失败返回 null */
	private static Object convert(String s, Class<?> type) {
		try {
			if (type == String.class || type == Object.class)
				return s;
			if (type == boolean.class || type == Boolean.class)
				return "true".equalsIgnoreCase(s) || "1".equals(s);
			if (type == int.class || type == Integer.class)
				return Integer.valueOf(s.trim());
			if (type == long.class || type == Long.class)
				return Long.valueOf(s.trim());
			if (type == double.class || type == Double.class)
				return Double.valueOf(s.trim());
			if (type == float.class || type == Float.class)
				return Float.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		return null;
	}

	private static Object newInstance(Class<?> cls) {
		try {
			// getDeclaredConstructor finds a no-argument constructor of any access. One that
			// cannot be called throws, and null is returned.
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
