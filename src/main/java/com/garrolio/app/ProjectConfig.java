/*
 * Holds app-wide settings in public static fields, starting from built-in defaults. getConfigStr
 * reads the bundled raw JSON resource and overwrites the member id, member query parameter, file
 * path, Baidu key, app style, screen size and share key. getMemberID reads the same resource but
 * only returns its id, with null on failure.
 */
package com.garrolio.app;

import android.app.Activity;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.util.baidumap.BaiduApi;
import com.garrolio.app.view.util.UiUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 项目一些常量
 */
public class ProjectConfig {

	public static int LEFT_RIGHT_ID=0;//侧边栏的ID

	public static String DEFAULT_SERVICEHOST = "data.example";//数据
	public static String DEFAULT_SERVICEHOST_IMG = "img.example";//图库
	public static boolean hasCheckNetWork = true;
	public static String DEFAULT_SERVICENAME = "admin_app";
	public static String dEFAULT_SERVICEUSERNAME = "appuser";
	public static String DEFAULT_MEMBER_ID = "";
	public static String DEFAULT_MEMBER_ID_PRAME_NAME = "memberID";
	/**
	 * Built once at class load from the empty default id; getConfigStr must rebuild it after
	 * changing the id.
	 */
	public static String DEFAULT_MEMBER_PRAME = DEFAULT_MEMBER_ID_PRAME_NAME
			+ "=" + DEFAULT_MEMBER_ID;

	public static String BK_BG_IMG_NAME = "";

	public static String BK_FILE_PATH = "/daldeto/data/";

	public static int SCREEN_WIDTH = 640;

	public static int SCREEN_HIGHT = 960;

	public static String BK_SHARESDK_APIKEY = " ";//分享

	public static int BK_APP_STYLE = 1;

	/**
	 * Reads the raw resource line by line and joins the lines without separators before parsing.
	 * Returns true only if every key was read. On a read or JSON error it returns false, but the
	 * fields assigned before the failing key keep their new values.
	 */
	public static boolean getConfigStr(Activity mActivity) {
		InputStream is = mActivity.getResources().openRawResource(
				R.raw.yunduconfig);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			// 读取完毕，转json
			String jsonString = builder.toString();
			JSONObject jsonObject = new JSONObject(jsonString);

			// 获取id
			ProjectConfig.DEFAULT_MEMBER_ID = jsonObject.get("id")
					.toString();
			// Rebuilt from the new id, e.g. id 42 gives "memberID=42".
			ProjectConfig.DEFAULT_MEMBER_PRAME = ProjectConfig.DEFAULT_MEMBER_ID_PRAME_NAME
					+ "=" + ProjectConfig.DEFAULT_MEMBER_ID;
			// 获取文件路径
			ProjectConfig.BK_FILE_PATH = jsonObject.get("file_path")
					.toString();
			// 获取baidukey
			BaiduApi.API_KEY = jsonObject.get("baiduKey")
					.toString();
			// 获取风格
			ProjectConfig.BK_APP_STYLE = jsonObject
					.getInt("app_style");
			// Screen size comes from the live display, not from the JSON, and is set only if the
			// earlier keys parsed.
			SCREEN_WIDTH = UiUtil.getDisplayWidth(mActivity);
			SCREEN_HIGHT = UiUtil.getDisplayHight(mActivity);
			// 获取分享key
			ProjectConfig.BK_SHARESDK_APIKEY = jsonObject
					.get("shareSDK").toString();

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * An instance method that leaves the static fields unchanged; the id is converted to a string
	 * whether the JSON holds a number or text.
	 */
	public String getMemberID(Activity mActivity) {
		InputStream is = mActivity.getResources().openRawResource(
				R.raw.yunduconfig);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuilder builder = new StringBuilder();
		String line;
		try {
			while ((line = br.readLine()) != null) {
				builder.append(line);
			}
			// 读取完毕，转json
			String jsonString = builder.toString();
			JSONObject jsonObject = new JSONObject(jsonString);
			return "" + jsonObject.get("id").toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null signals that the resource could not be read or that it lacked a valid "id".
		return null;
	}
}
