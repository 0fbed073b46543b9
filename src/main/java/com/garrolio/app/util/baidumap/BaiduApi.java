package com.garrolio.app.util.baidumap;

/** 百度 key，由 ProjectConfig 从 yunduconfig 读入 */
public class BaiduApi {
	/**
	 * This is not final, so it can be assigned at runtime. It stays empty until that happens.
	 */
	public static String API_KEY = "";
}
