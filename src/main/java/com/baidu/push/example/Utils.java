package com.baidu.push.example;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push helpers: the binding flag and the last push title and text the app stored, and the
 * manifest meta-data (the push api_key).
 */
public class Utils {
	/** 最近一条推送的内容 */
	public static String logStringCache = "";
	/** 最近一条推送的标题 */
	public static String logStringCachetitle = "";

	private static final String BIND_FLAG = "bind_flag";
	private static final String LOG_TEXT = "log_text";
	private static final String LOG_TEXT_TITLE = "log_text_title";

	/**
	 * Reads the stored push title and text into logStringCachetitle and logStringCache and returns
	 * the text.
	 */
	public static String getLogText(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		logStringCachetitle = sp.getString(LOG_TEXT_TITLE, "");
		logStringCache = sp.getString(LOG_TEXT, "");
		return logStringCache;
	}

	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return "ok".equalsIgnoreCase(sp.getString(BIND_FLAG, ""));
	}

	/** The manifest's application meta-data value for the name, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
