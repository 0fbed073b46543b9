/*
 * Wraps the "setting" SharedPreferences file. saveConfigInfo copies a fixed set of fields from the
 * server's settings JSON into it, a few save methods write single flags, and getters read each
 * value back with a default. The handle is a static field that every constructor call and hasAlix
 * reassign. Instance methods need a constructor or hasAlix call first, or sp is still null. Each
 * stored setting uses the same string as its JSON key and its preference key.
 */
package com.garrolio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.garrolio.app.view.util.ADUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * config文件数据存储类
 */
public class ConfigSharedPreferences {
	private static SharedPreferences sp;

	/** SP名称 */
	private static final String SPNAME = "setting";

	/** app当前版本 */
	private final String APP_VER = "appver";
	/** 客户端最低版本 */
	private final String lOW_VER = "low_ver";
	/** 版本信息，区分新旧版本 */
	private final String STYLE = "style";
	/** 本APP在各大应用市场的链接 */
	private final String LINK = "android_link";
	/** 下载URL */
	private final String URL = "android_url";
	/**阿里支付SellerId**/
	private static final String SELLER_ID = "sellerid";
	/**阿里支付PId**/
	private static final String ALI_PID = "ali_pid";
	/**缓存清空标识**/
	private static final String CLEAN = "clean";
	/**友盟key**/
	private static final String UMENGKEY = "umengkey";
	/**背景设置**/
	private static final String HEAD_BG = "headbg";
	private static final String FOOT_BG = "footbg";
	private static final String CURRENT = "current";
	private static final String BIG_BG = "bigbg";
	private static final String ORDERNO = "orderNo";
	
	/**标题LOGO**/
	private static final String LOGO = "logo";

	/**底部背景状态**/
	private static final String BOT_STATUS = "bot_status";
	/**底部背景色**/
	private static final String BOT_COLOR = "bot_color";
	/**分割线状态**/
	private static final String MID_STATUS = "mid_status";
	/**分割线颜色**/
	private static final String MID_COLOR = "mid_color";
	/**轮播图片高度**/
	private static final String AD_HEIGHT = "ad_height";
	
	/**
	 * NOCART, PREVIMG and MOREIMG come from the settings JSON. BRANDSHOW is written only by
	 * saveBrandShow.
	 */
	private static final String NOCART = "nocart";
	private static final String PREVIMG = "previmg";
	private static final String MOREIMG = "moreimg";
	private static final String BRANDSHOW = "brandshow";

	public ConfigSharedPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
	}
	/**
	 * 判断是否集成阿里支付
	 * @param context
	 * @return
	 */
	public static boolean hasAlix(Context context){
		// Being static, this opens the handle itself, so it works without an instance.
		sp = context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
		String aliPid= sp.getString(ALI_PID, "");
		String sellerid=sp.getString(SELLER_ID, "");
		if(ADUtil.isNull(aliPid)||ADUtil.isNull(sellerid)){
			return false;
		}
		// Both values need at least 3 characters. For example, a pid "ab" gives false however long
		// the seller id is.
		if(aliPid.length()>=3&&sellerid.length()>=3){
			return true;
		}else{
			return false;
		}
		
	}
	/**
	 * 保存umeng key
	 * 
	 * @param ver
	 */
	public void saveUMENGKEY(String ver) {
		Editor editor = sp.edit();
		editor.putString(UMENGKEY, ver);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}
	/**
	 * 保存缓存清空标识 (" ")为不清缓存  ("")为清缓存
	 * 
	 * @param flg
	 */
	public void saveCLEAN(String flg) {
		Editor editor = sp.edit();
		// ConfigMode writes " " after every connected fetch.
		editor.putString(CLEAN, flg);
		editor.commit();
	}
	/**
	 * 保存品牌管理展示状态
	 * 
	 * @param flg
	 */
	public void saveBrandShow(String flg) {
		Editor editor = sp.edit();
		editor.putString(BRANDSHOW, flg);
		editor.commit();
	}

	/**
	 * 保存客户端配置信息
	 * 
	 * @param jsonString 配置json
	 */
	public void saveConfigInfo(String jsonString) throws JSONException {
		Editor editor = sp.edit();
		// Malformed JSON throws here, before any put, so nothing is written.
		JSONObject jsonObject = new JSONObject(jsonString);

		// A missing key makes getString throw. Because commit comes last, none of the values are
		// written in that case.
		editor.putString(APP_VER, jsonObject.getString(APP_VER));
		editor.putString(lOW_VER, jsonObject.getString(lOW_VER));
		editor.putString(STYLE, jsonObject.getString(STYLE));
		editor.putString(LINK, jsonObject.getString(LINK));
		editor.putString(URL, jsonObject.getString(URL));
		editor.putString(SELLER_ID, jsonObject.getString(SELLER_ID));
		editor.putString(ALI_PID, jsonObject.getString(ALI_PID));
		editor.putString(HEAD_BG, jsonObject.getString(HEAD_BG));

		editor.putString(FOOT_BG, jsonObject.getString(FOOT_BG));
		editor.putString(CURRENT, jsonObject.getString(CURRENT));
		// get().toString() stores any value type as text. For example, a number 5 is stored as
		// "5", and a JSON null as "null".
		editor.putString(BIG_BG, jsonObject.get(BIG_BG).toString());
		editor.putString(ORDERNO, jsonObject.get(ORDERNO).toString());
		editor.putString(LOGO, jsonObject.getString(LOGO));
		
		editor.putString(AD_HEIGHT, jsonObject.getString(AD_HEIGHT));
		editor.putString(MID_COLOR, jsonObject.getString(MID_COLOR));
		editor.putString(BOT_COLOR, jsonObject.getString(BOT_COLOR));
		editor.putString(MID_STATUS, jsonObject.getString(MID_STATUS));
		editor.putString(BOT_STATUS, jsonObject.getString(BOT_STATUS));
		editor.putString(NOCART, jsonObject.getString(NOCART));
		editor.putString(PREVIMG, jsonObject.getString(PREVIMG));
		editor.putString(MOREIMG, jsonObject.getString(MOREIMG));
		

		// One commit applies every put above together.
		editor.commit();
	}

	/*************** getter 方法 ****************/

	public String getAppVer() {
		// "1.0" is used both when the key is absent and when the saved value fails ADUtil.isNull.
		String app_ver = sp.getString(APP_VER, "1.0");
		if(ADUtil.isNull(app_ver)){
			app_ver="1.0";
		}
		return app_ver;
	}
	public String getLowVer() {
		String low_ver = sp.getString(lOW_VER, "1.0");
		if(ADUtil.isNull(low_ver)){
			low_ver="1.0";
		}
		return low_ver;
	}

	/**
	 * 获取缓存清空标识
	 * @return
	 */
	public String getClean(){
		// Returns "" when the flag was never saved.
		return sp.getString(CLEAN, "");
	}
	public String getStyle(){
		return sp.getString(STYLE, "");
	}
	public String getLink(){
		return sp.getString(LINK, "");
	}
	public String getDownUrl(){
		return sp.getString(URL, "");
	}
	public String getMoreimg(){
		return sp.getString(MOREIMG, "");
	}
	public String getPrevimg(){
		return sp.getString(PREVIMG, "");
	}
	public String getNocart(){
		return sp.getString(NOCART, "");
	}
	/**
	 * 获取umeng key
	 * @return
	 */
	public String getUMENGKEY(){
		// Not filled by saveConfigInfo; it only holds what saveUMENGKEY wrote.
		return sp.getString(UMENGKEY, "");
	}
	
	/**
	 * 获取底部背景状态
	 * @return
	 */
	public String getBotStatus(){
		return sp.getString(BOT_STATUS, "");
	}
	/**
	 * 获取分割线状态
	 * @return
	 */
	public String getMidStatus(){
		return sp.getString(MID_STATUS, "");
	}
	
	/**
	 * 获取底部栏背景色
	 * @return
	 */
	public String getBotColor(){
		return sp.getString(BOT_COLOR, "");
	}
	/**
	 * 获取轮播区域高度
	 * @return
	 */
	public String getAdHeight(){
		return sp.getString(AD_HEIGHT, "");
	}
	
	/**
	 * 获取分割线颜色
	 * @return
	 */
	public String getMidColor(){
		return sp.getString(MID_COLOR, "");
	}
	/**
	 * 获取图标
	 * @return
	 */
	public String getLoGo(){
		return sp.getString(LOGO, "");
	}
	/**
	 * 获取商家ID
	 * @return
	 */
	public String getSellerId(){
		// This and getAliPId read the two values that hasAlix checks.
		return sp.getString(SELLER_ID, "");
	}
	
	/**
	 * 获取头部背景
	 * @return
	 */
	public String getHeadBg(){
		return sp.getString(HEAD_BG, "");
	}
	public String getOrderNO(){
		return sp.getString(ORDERNO, "");
	}
	/**
	 * 获取底部背景
	 * @return
	 */
	public String getFootBg(){
		return sp.getString(FOOT_BG, "");
	}
	public String getCurrent(){
		return sp.getString(CURRENT, "");
	}
	/**
	 * 获取首页中间的背景
	 * @return
	 */
	public String getBigBg(){
		return sp.getString(BIG_BG, "");
	}
	/**
	 * 获取阿里支付id
	 * @return
	 */
	public String getAliPId(){
		return sp.getString(ALI_PID, "");
	}
	
	/**
	 * 获取品牌管理展示的状态
	 * @return
	 */
	public String getBRANDSHOW(){
		// Returns "" until saveBrandShow has run.
		return sp.getString(BRANDSHOW, "");
	}
	
}
