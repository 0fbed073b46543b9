/*
 * Fetches the app configuration through a cache-aware buffer manager and splits the JSON reply
 * into three parts: the menu list, the about info and the client settings. getResultFromHttp
 * passes the stored clean flag to the buffer manager. After a connected reply it resets that flag,
 * stores the menu (with system entries added) and the about data through their models, and saves
 * the settings into ConfigSharedPreferences. removeBuff drops the cached reply for the same URL.
 */
package com.garrolio.app;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.util.buffer.ConfigBufferManager;
import com.garrolio.app.util.buffer.ConfigBufferModel;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;
import com.garrolio.app.view.util.ADLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config数据处理类
 * 
 */
public class ConfigMode {

	// 请求服务器地址
	private String urlString = HttpConnectionContent.configInfoUrlString;
	/**
	 * Top-level keys of the server reply; each maps to a nested value that is read back as a
	 * string.
	 */
	private static final String MENU_KEY = "menu";
	private static final String CONFIG_KEY = "conf";
	private static final String ABOUT_KEY = "about";
	private ConfigSharedPreferences cPreferences;

	/**
	 * 移除config缓存
	 * 
	 * @return true移除成功
	 */
	public boolean removeBuff() {
		// The cache entry is keyed by the request URL, and the result is whatever removeObj
		// reports.
		return new ConfigBufferModel().removeObj(this.urlString);
	}

	/**
	 * 从http服务器获取信息
	 * 
	 * @param context
	 * @return 加载的对象
	 */
	public HttpResultObject<List<MenuObject>> getResultFromHttp(Context context) {

		HttpResultObject<List<MenuObject>> results = new HttpResultObject<List<MenuObject>>();
		cPreferences = new ConfigSharedPreferences(context);
		// 组合数据
		ConfigBufferManager bufferManager = new ConfigBufferManager(
				this.urlString);
		// 启动缓存
		bufferManager
				.setPostType(ConfigBufferManager.POST_TYPE.CheckRefreshLong);
		// getClean returns "" when no flag has been saved yet.
		HttpResultObject<String> resultObject = bufferManager
				.getResult(cPreferences.getClean());
		ADLog.e("urlStr:", "URL:" + this.urlString);
		if (resultObject.isConnection()) {
			// This is set before parsing, so the flag is reset even when the reply later fails to
			// parse.
			cPreferences.saveCLEAN(" "); // 清除缓存标识
			// 解析数据
			try {
				// The reply text is parsed three separate times. If any of the three keys is
				// missing, a JSONException skips all storing below, and results is returned with
				// neither data nor an error set.
				String menuJsonString = new JSONObject(resultObject.getResult(
						"").toString()).getString(MENU_KEY);
				String configJsonString = new JSONObject(resultObject
						.getResult("").toString()).getString(CONFIG_KEY);
				String aboutJsonString = new JSONObject(resultObject
						.getResult("").toString()).getString(ABOUT_KEY);
				JsonToBeanUtil<MenuObject> jsonToBeanUtil = new JsonToBeanUtil<MenuObject>();
				List<MenuObject> result = jsonToBeanUtil.getJSONs(
						menuJsonString, MenuObject.class);
				results.setConnectionResult(result);
				// 添加系统按钮
				results = new MenuModel().addSystemMenu(results);
				// 关于
				AboutObject about = new JsonToBeanUtil<AboutObject>().getJSON(
						aboutJsonString, AboutObject.class);

				new MenuModel().insert(results);
				new AboutModel().insert(about);
				// saveConfigInfo throws if any expected setting is absent, but by then the menu
				// and about data are already stored.
				new ConfigSharedPreferences(context)
						.saveConfigInfo(configJsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// On a failed connection only the error code and info are copied; no data is parsed or
			// stored.
			results.setError(resultObject.getErrorCode(),
					resultObject.getErrorInfo());
		}
		return results;
	}

}
