/*
 * Builds JSON request bodies for the user endpoints and sends each one through a single shared
 * POST helper. Each public request method takes its URL from HttpConnectionContent, builds a body
 * with a private builder and passes both to commonPost. commonPost posts the body and either
 * parses the reply into a UserInfoObject or records the HTTP error code. The class holds no state,
 * so a fresh instance can be made per request, as RegistrationActivity does from its worker
 * thread. Each call returns only after the HTTP exchange, so callers run it off the UI thread.
 */
package com.garrolio.app.view.user;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel
{
	public UserInfoModel()
	{
		
	}
	
	/**公共post调用
	 * @param urlString
	 * @param json
	 * @return
	 */
	public HttpResultObject<UserInfoObject> commonPost(String urlString , String json)
	{
		// The wrapper handed back to callers; this method fills it with either the parsed object
		// or an error code, never both.
		HttpResultObject<UserInfoObject> returnResultObject = new HttpResultObject<UserInfoObject>();
		HttpClientUtil httpClientUtil = new HttpClientUtil();
		// The raw reply text comes back in its own wrapper, which carries a connection flag.
		HttpResultObject<String> string = httpClientUtil.PostJSONHttp(urlString, json);
		if (string.isConnection())
		{
			JsonToBeanUtil<UserInfoObject> jsonToBeanUtil = new JsonToBeanUtil<UserInfoObject>();
			// JsonToBeanUtil maps the reply text onto UserInfoObject fields; that object then
			// carries the server's success flag, message and session id.
			UserInfoObject tempObject = jsonToBeanUtil.getJSON(string.getResult(""), UserInfoObject.class);
			returnResultObject.setConnectionResult(tempObject);
		}
		else
		{
			// Only the error code is copied into the returned wrapper.
			returnResultObject.setError(string.getErrorCode()); //设置错误码
		}
		return returnResultObject ;
	}
	
	/**普通会员登录
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public HttpResultObject<UserInfoObject> login(String userName , String passWord)
	{
		String urlString = HttpConnectionContent.loginUrlString ;  //获取接口
		// The two-argument builder; login and Viplogin send identical bodies and differ only in
		// the URL.
		String jsonString = getJsonStr(userName, passWord);
		return commonPost(urlString, jsonString);
	}
	
	/**VIP会员登录
	 * @param userName
	 * @param passWord
	 * @return
	 */
	public HttpResultObject<UserInfoObject> Viplogin(String userName , String passWord)
	{
		String urlString = HttpConnectionContent.ViploginUrlString ;  //获取接口
		String jsonString = getJsonStr(userName, passWord);
		return commonPost(urlString, jsonString);
	}
	
	/**领奖
	 * @param session_id
	 * @return
	 */
	public HttpResultObject<UserInfoObject> prize(String session_id)
	{
		String urlString = HttpConnectionContent.prizeUrlString;  //获取接口
		// The body holds only the session id, with no member id.
		String jsonString = getPrizeJsonStr(session_id);
		return commonPost(urlString, jsonString);
	}
	
	/**注册
	 * @param email
	 * @param uname
	 * @param passWord
	 * @return
	 */
	public HttpResultObject<UserInfoObject> registration(String email , String uname , String passWord)
	{
		String urlString = HttpConnectionContent.registrationUrlString ;  //获取接口
		// The three-argument overload, which puts the email in the "username" field and the
		// nickname in "uname".
		String jsonString = getJsonStr(email, uname, passWord);
		return commonPost(urlString, jsonString);
	}
	
	/**超级密码注册vip接口
	 * @param name
	 * @param pas
	 * @param repass
	 * @param uname
	 * @param email
	 * @return
	 */
	public HttpResultObject<UserInfoObject> superRegistration(String name , String pas , String repass , String uname,String email)
	{
		String urlString = HttpConnectionContent.SurperUrlString ;  //获取接口
		String jsonString = getSuperJsonStr(name, pas, repass, uname,email);
		return commonPost(urlString, jsonString);
	}
	/**修改密码
	 * @param userName
	 * @param oldPassWord
	 * @param newPassWord
	 * @param sessionId
	 * @return
	 */
	public HttpResultObject<UserInfoObject> modifyPass(String userName , String oldPassWord , String newPassWord , String sessionId)
	{
		String urlString = HttpConnectionContent.userInfoUrlString();  //获取接口
		// The four-argument overload, used only by this method.
		String jsonString = getJsonStr(userName, oldPassWord , newPassWord, sessionId);
		return commonPost(urlString, jsonString);
	}
	
	/**获取json
	 * @param email
	 * @param uname
	 * @param passWord
	 * @return
	 */
	private String getJsonStr(String email , String uname , String passWord)
	{	
		JSONObject jsonObject = new JSONObject() ;
		try
		{
			//填充数据
			jsonObject.put("username", email);
			jsonObject.put("userpass", passWord);
			// The one password fills both the password and repeat fields; RegistrationActivity has
			// already compared the confirmation, so only one value reaches here.
			jsonObject.put("userpass1", passWord);
			jsonObject.put("uname", uname);
			//添加会员id
			jsonObject.put(ProjectConfig.DEFAULT_MEMBER_ID_PRAME_NAME, ProjectConfig.DEFAULT_MEMBER_ID);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// As in every builder here, a JSONException yields an empty string, and the calling
			// request method still posts it.
			return "";
		}
		return jsonObject.toString();
	}
	
	/**获取json
	 * @param userName
	 * @param passWord
	 * @return
	 */
	private String getJsonStr(String userName , String passWord)
	{	
		JSONObject jsonObject = new JSONObject() ;
		try
		{
			//填充数据
			jsonObject.put("username", userName);
			// Same keys as the registration body, minus the repeat password and nickname.
			jsonObject.put("userpass", passWord);
			//添加会员id
			jsonObject.put(ProjectConfig.DEFAULT_MEMBER_ID_PRAME_NAME, ProjectConfig.DEFAULT_MEMBER_ID);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
	/**修改密码json
	 * @param userName
	 * @param oldPassWord
	 * @param newPassWord
	 * @param sessionId
	 * @return
	 */
	private String getJsonStr(String userName , String oldPassWord , String newPassWord , String sessionId)
	{	
		JSONObject jsonObject = new JSONObject() ;
		try
		{
			//填充数据
			jsonObject.put("username", userName);
			// The old password goes in "pass" and the new one fills both "pass1" and "pass2"; the
			// session id takes the place of the member id the other builders add.
			jsonObject.put("pass", oldPassWord);
			jsonObject.put("pass1", newPassWord);
			jsonObject.put("pass2", newPassWord);
			//添加sessionid
			jsonObject.put("session_id", sessionId);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
	/**领奖json
	 * @param session_id
	 * @return
	 */
	private String getPrizeJsonStr(String session_id)
	{	
		JSONObject jsonObject = new JSONObject() ;
		try
		{
			//填充数据
			jsonObject.put("session_id", session_id);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
	
	/**获取json
	 * @param name
	 * @param pas
	 * @param repass
	 * @param uname
	 * @param email
	 * @return
	 */
	private String getSuperJsonStr(String name , String pas , String repass , String uname  , String email)
	{	
		JSONObject jsonObject = new JSONObject() ;
		try
		{
			//填充数据
			jsonObject.put("username", name);
			jsonObject.put("userpass", pas);
			// Unlike the registration builder, the repeat password comes from its own argument and
			// is not copied from pas.
			jsonObject.put("userpass1",repass);
			//添加会员id
			jsonObject.put("memberID", ProjectConfig.DEFAULT_MEMBER_ID);
			// The member id above uses the literal key "memberID" rather than the configured
			// parameter name, and the email gets its own field apart from "username".
			jsonObject.put("uname", uname);
			jsonObject.put("email",email);
		} catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
}
