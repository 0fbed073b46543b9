/*
 * Builds JSON request bodies for address, appointment, feedback, product-posting and chat-related
 * calls, posts them, and wraps the parsed reply in an HttpResultObject. Most send methods follow
 * one pattern: a private builder turns the arguments into a JSON string, UserInfoModel.commonPost
 * or SupplyModle.commonPost posts it to a URL from HttpConnectionContent, and the reply's flag and
 * message decide whether a login-timeout error is set. getAddress posts directly and tells several
 * reply shapes apart. getAllCitys caches the province, city and area JSON in a file, and that text
 * is then passed to getProvince, getCity and getArea.
 */
package com.garrolio.app.view.cart;

import android.content.Context;
import android.os.Environment;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.supply.SupplyModle;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.util.ADFileUtil;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入收货地址的model
 */
public class AddressModel{
	private Context context;
    //省份、城市、地区列表文件所在路径
    private static final String path = Environment.getExternalStorageDirectory().getPath() + ProjectConfig.BK_FILE_PATH + "systemdata.org";

    public AddressModel(Context mContext) {
    	this.context = mContext;
    }

    /**
     * Sends the session id, the address id and the table name "user_address" (see the two-argument
     * getJsonString). A false flag whose message ends with "LOGIN_TIMEOUT" is marked
     * ERROR_LOGIN_TIMEOUT, so callers can tell an expired session from other failures.
     */
    public HttpResultObject<UserInfoObject> removeAddress(String sessionID, AddressObject addObject) {
    	String urlString = HttpConnectionContent.removeAddressUrlString;
    	String jsonString = this.getJsonString(sessionID, addObject.getID());
    	HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
    	// getResult is given a fresh UserInfoObject to fill from the reply; only its flag and
    	// message are read.
    	UserInfoObject object = resultObject.getResult(new UserInfoObject());
    	if (!object.isFlg() && object.getMsg().endsWith("LOGIN_TIMEOUT")) { //登陆超时
    		resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
    	}
    	
    	return resultObject;
    }
    
	/**
	 * One URL serves both adding and editing; the body carries an id only when the AddressObject
	 * already has one.
	 */
	public HttpResultObject<UserInfoObject> submitOrModifyAddress(String sessionID, AddressObject addObject)
    {
		String urlString = HttpConnectionContent.addAddressUrlString;
		// 提交到服务器
		String jsonString = this.getJsonString(sessionID, addObject);
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() && object.getMsg().endsWith("LOGIN_TIMEOUT")) { //登陆超时
			resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
		}
		
		return resultObject;
    }
	
	/**
	 * Posts only the session id and returns the reply as it is, with no login-timeout check.
	 */
	public HttpResultObject<UserInfoObject> ModifyPrizssSessionId(String sessionId){
		String urlString = HttpConnectionContent.prizeUrlString;
		String jsonString = this.getJsonString(sessionId);
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		return resultObject;
	}
	
	
	/**
	 * Sends the session id, the memberID and the fixed value "app_dialog_lg" under "t", with no
	 * login-timeout check.
	 */
	public HttpResultObject<UserInfoObject> ServiceModify(String sessionId,String memberID){
		String urlString = HttpConnectionContent.Service_URL_SERVICEUSERNAME;
		String jsonString = this.getServiceJsonStr(sessionId,memberID);
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		return resultObject;
	}
	
	/**
	 * Needs no session; the body holds only memberID and "app_user_article_lg" under "t".
	 */
	public HttpResultObject<UserInfoObject> FriendChatModify(String memberID){
		String urlString = HttpConnectionContent.FRIEND_URL_SERVICEUSERNAME;
		String jsonString = this.getFriendJsonStr(memberID);
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		return resultObject;
	}
	
	/**
	 * Posts type, content and company id with the session; a false flag whose message ends in
	 * "LOGIN_TIMEOUT" is marked as a login timeout.
	 */
	public HttpResultObject<UserInfoObject> BrandAdviceModify(String sessionId,String Type,String Content,String companyId){
		String urlString = HttpConnectionContent.AdviceUrlString;
		String jsonString = this.getJsonStr(sessionId,Type,Content,companyId);
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() && object.getMsg().endsWith("LOGIN_TIMEOUT")) { //登陆超时
			resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
		}
		return resultObject;
	} 
	
	
	
	/**
	 * Posts through SupplyModle and reads the reply as a SupplyObj. Here every false flag,
	 * whatever its message, is marked ERROR_LOGIN_TIMEOUT.
	 */
	public HttpResultObject<SupplyObj> ReleaseMyproducts(String vid, String topic, String content,
															String content1, String session_id, String img, String pic,String check){
		String urlString = HttpConnectionContent.myproductsUrlString;
		String jsonString = this.getJsonMyproducts(vid, topic, content, content1, session_id, img, pic,check);
		HttpResultObject<SupplyObj> resultObject = new SupplyModle().commonPost(urlString, jsonString);
		SupplyObj object = resultObject.getResult(new SupplyObj());
		if (!object.isFlg()) { //登陆超时
			resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
		}
		return resultObject;
	}
	
	
	/**
	 * Brand_预约提交
	 */
	public HttpResultObject<UserInfoObject> BrandSubscribModify(String sessionId,String company_Id,
			                                                        String username,String company_name,String age,Boolean first,
			                                                        String date,String phone,String beautician,Boolean parkcar,
			                                                        String project,String remark){
		// The appointment details are serialised first and then nested as an object under
		// "content". If the first builder fails, its empty string makes getSubscribJsonStr fail
		// too, and the body becomes an empty string.
		String urlString = HttpConnectionContent.SubscribUrlString;
		String ContentJsonStr = this.getContentJsonStr(username, company_name, age, first, date, phone, beautician, parkcar, project, remark);
		String jsonString = this.getSubscribJsonStr(sessionId,ContentJsonStr,company_Id);
		
		HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().commonPost(urlString, jsonString);
		UserInfoObject object = resultObject.getResult(new UserInfoObject());
		if (!object.isFlg() && object.getMsg().endsWith("LOGIN_TIMEOUT")) { //登陆超时
			resultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
		}
		return resultObject;
	} 
	
	
	
    /**
     * 获取收货地址列表
     */
    public HttpResultObject<List<AddressObject>> getAddress(String sessionID) {
    	String urlString = HttpConnectionContent.getAddressUrlString;
		String jsonString = this.getJsonString(sessionID);
		HttpResultObject<List<AddressObject>> returnResultObject = new HttpResultObject<List<AddressObject>>();
		
		// Uses HttpClientUtil directly rather than commonPost, because the reply may be an array
		// or an object, and the branches below tell them apart.
		HttpResultObject<String> resultObject = new HttpClientUtil().PostJSONHttp(urlString, jsonString);
		if (resultObject.isConnection()) {
			String resultString = resultObject.getResult("");
			// Three reply shapes: a bare JSON array is the list itself; an object with a "time"
			// key holds the list under "address"; any other object is an error reply, whose msg
			// becomes either a login timeout or ERROR_SERVER_MSG carrying that message.
			if (ADUtil.isJsonArray(resultString)) { //JSONArray
				List<AddressObject> productObjects = new JsonToBeanUtil<AddressObject>().getJSONs(resultString, AddressObject.class);
				returnResultObject.setConnectionResult(productObjects);
			}else if (ADUtil.hasJsonKey("time", resultString)) { //地址列表
				String addressString = ADUtil.getJSONObjectValue("address", resultString);
				List<AddressObject> productObjects = new JsonToBeanUtil<AddressObject>().getJSONs(addressString, AddressObject.class);
				returnResultObject.setConnectionResult(productObjects);
			}else { //JSONObject
				UserInfoObject tempObject = new JsonToBeanUtil<UserInfoObject>().getJSON(resultString, UserInfoObject.class);
				if (tempObject.getMsg().endsWith("LOGIN_TIMEOUT")) { //登陆超时
					returnResultObject.setError(HttpResultObject.ERROR_LOGIN_TIMEOUT);
				}else { 
					returnResultObject.setError(HttpResultObject.ERROR_SERVER_MSG,tempObject.getMsg());
				}
			}
		}else {
			// With no connection, the transport's error code is copied so the caller sees why the
			// request failed.
			returnResultObject.setError(resultObject.getErrorCode());
		}
		
		return returnResultObject;
    }
    
    
    /**
     * Each builder in this class returns an empty string if a put fails, and its caller posts that
     * string as the body.
     */
    private String getJsonString(String sessionID) {
		// 获得json
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionID);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return jsonObject.toString();
	}
    
    private String getJsonString(String sessionID, String addressID) {
		// 获得json
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionID);
			jsonObject.put("tab", "user_address");
			jsonObject.put("id", addressID);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return jsonObject.toString();
    }
	
    private String getJsonString(String sessionID, AddressObject object) {
		// 获得json
		JSONObject jsonObject = new JSONObject();
		try {
			// The id is added only when it is non-empty, so a new address goes without one. check
			// and into are fixed values sent on every submit, and the area is sent under the key
			// "county".
			if (!ADUtil.isNull(object.getID())) {
				jsonObject.put("id", object.getID());
			}
			jsonObject.put("check","yes");
			jsonObject.put("into", "add");
			jsonObject.put("session_id", sessionID);
			jsonObject.put("name", object.getName());
			jsonObject.put("province", object.getProvince());
			jsonObject.put("city", object.getCity());
			jsonObject.put("county", object.getArea());
			jsonObject.put("address", object.getAddressLast());
			jsonObject.put("zip", object.getZipCode());
			jsonObject.put("phone", object.getPhone());
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	
		return jsonObject.toString();
    }
	
	
	 /**
	 * 得到所有城市、地区（比从网络获取稍快）
	 */
	public HttpResultObject<String> getAllCitys() {
		String result =  new ADFileUtil(context).readStringFromFile(path);
		
		HttpResultObject<String> resultObject = new HttpResultObject<String>();
		// An empty cache triggers a fetch from citysUrlString. Only a connected, non-empty reply
		// is saved, so a failed fetch is tried again next time rather than being stored.
		if (ADUtil.isNull(result)) { //本地文件中没有数据，从网络获取并保存
			String urlString = HttpConnectionContent.citysUrlString;
			resultObject = new HttpClientUtil().PostHttp(urlString);
			if (resultObject.isConnection() && !ADUtil.isNull(resultObject.getResult(""))) {
				new ADFileUtil(context).saveStringToFile(path, resultObject.getResult(""));
			}
		}else {
			// Cached text is returned as a connected result, so callers handle it the same way as
			// a fresh download.
			resultObject.setConnectionResult(result);
		}
		
		return resultObject;
	}
	
	/** 
	 * 获取省份
	 */
	public String[] getProvince(String result) {
		// Starts as an empty array, so invalid JSON or a missing key returns zero provinces rather
		// than null.
		String[] provinceArray = new String[]{};
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Provinces sit under the key "0"; getCity and getArea build longer keys from it.
			JSONArray jsonArray = jsonObject.getJSONArray("0");
			provinceArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				provinceArray[i] = jsonArray.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return provinceArray;
	}

	/** 
	 * 获取城市
	 */
	public String[] getCity(String province, String result) {
		// A null or empty province falls back to "0"; for example, province "3" reads the array
		// under "0_3".
		String pProvince = "0_" + (ADUtil.isNull(province)?"0":province);
		String[] cititArray = new String[]{};
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray(pProvince);
			cititArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				cititArray[i] = jsonArray.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cititArray;
	}
	
	/** 
	 * 获取地区
	 */
	public String[] getArea(String province, String city, String result) {
		// Adds the city to the province key: province "3" and city "5" give "0_3_5", and both left
		// empty give "0_0_0".
		String pProvince = "0_" + (ADUtil.isNull(province)?"0":province) + "_" + (ADUtil.isNull(city)?"0":city);
		String[] areaArray = new String[]{};
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray(pProvince);
			areaArray = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				areaArray[i] = jsonArray.getString(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return areaArray;
	}
	
	
	private String getJsonMyproducts(String vid, String topic, String content,
			String content1, String session_id, String img, String pic, String check) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vid", vid);
			jsonObject.put("topic", topic);
			jsonObject.put("content", content);
			jsonObject.put("content1", content1);
			jsonObject.put("session_id", session_id);
			jsonObject.put("img", img);
			jsonObject.put("pic", pic);
			jsonObject.put("check", check);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}

	private String getJsonStr(String sessionId,String Type,String Content,String companyId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("type", Type);
			jsonObject.put("content", Content);
			jsonObject.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		
		return jsonObject.toString();
	}
	
	private String getContentJsonStr(String username,String company_name,String age,Boolean first,String date,String phone,
                                           String beautician,Boolean parkcar,String project,String remark){
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("company_name", company_name);
			jsonObject.put("age", age);
			// first and parkcar are put as JSON booleans; the other fields are put as strings.
			jsonObject.put("first", first);
			jsonObject.put("date", date);
			jsonObject.put("phone", phone);
			jsonObject.put("beautician", beautician);
			jsonObject.put("parkcar", parkcar);
			jsonObject.put("project", project);
			jsonObject.put("remark", remark);
			
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		
		
		return jsonObject.toString();
	}
	
	private String getSubscribJsonStr(String sessionId,String Content,String companyId){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("content", new JSONObject(Content));
			jsonObject.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		// Content is already a JSON string, so it is parsed and put as a nested object. For
		// example, content {"a":1} gives {"content":{"a":1}}. User text keeps its escapes.
		return jsonObject.toString();//Content里面带有""
	}
	
	private String getServiceJsonStr(String sessionId,String ServiceUserName){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", sessionId);
			jsonObject.put("t", "app_dialog_lg");
			jsonObject.put("memberID", ServiceUserName);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
	private String getFriendJsonStr(String ServiceUserName){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("t", "app_user_article_lg");
			jsonObject.put("memberID", ServiceUserName);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
	private String getMerchantsListJsonStr(String app_login_site_id,String memberid,String site_id){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("memberID", app_login_site_id);
			jsonObject.put("mId", memberid);
			jsonObject.put("iId", site_id);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
}
