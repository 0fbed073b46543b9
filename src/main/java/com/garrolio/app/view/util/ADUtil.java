/*
 * Static string checks and date formatting. The JSON checks build on isNull, and the JSON and
 * timestamp helpers catch parse failures, answering false or "" rather than throwing; getData
 * instead hands back non-numeric input unchanged.
 */
package com.garrolio.app.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/** 常用判断与格式化 */
public class ADUtil {
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** null、空串、全空白或 "null" 都算空 */
	public static boolean isNull(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isEmail(String s) {
		return !isNull(s) && EMAIL.matcher(s.trim()).matches();
	}

	/** 是否为 JSON 对象 */
	public static boolean isJson(String s) {
		// The cheap "{" check skips parsing for most non-objects; the parse then rejects text like
		// "{broken".
		if (isNull(s) || !s.trim().startsWith("{"))
			return false;
		try {
			new JSONObject(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 是否为 JSON 数组 */
	public static boolean isJsonArray(String s) {
		if (isNull(s) || !s.trim().startsWith("["))
			return false;
		try {
			new JSONArray(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** json 是对象且含有 key */
	public static boolean hasJsonKey(String key, String json) {
		if (!isJson(json))
			return false;
		try {
			return new JSONObject(json).has(key);
		} catch (Exception e) {
			return false;
		}
	}

	/** 取 json 对象中 key 的值（对象、数组按 JSON 文本返回）；没有时返回 "" */
	public static String getJSONObjectValue(String key, String json) {
		try {
			Object value = new JSONObject(json).opt(key);
			return value == null || value == JSONObject.NULL ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 毫秒时间戳转成“上次刷新时间”的文字 */
	public static String getTiemString(String millis) {
		try {
			long time = Long.parseLong(millis.trim());
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
		} catch (Exception e) {
			return "";
		}
	}

	/** 时间戳（秒或毫秒）转成日期文字；不是数字时原样返回 */
	public static String getData(String addTime) {
		if (isNull(addTime))
			return "";
		try {
			long time = Long.parseLong(addTime.trim());
			// Anything below 100000000000 is taken as seconds and scaled: 1500000000 becomes
			// 1500000000000 ms, while a 13-digit millisecond stamp passes unchanged.
			if (time < 100000000000L)
				time *= 1000;
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
		} catch (NumberFormatException e) {
			return addTime;
		}
	}
}
