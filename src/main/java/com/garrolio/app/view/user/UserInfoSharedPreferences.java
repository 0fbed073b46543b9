package com.garrolio.app.view.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "setting" preferences file. Normal and VIP accounts use separate name,
 * password and session keys, but they share one remember flag.
 */
public class UserInfoSharedPreferences
{
	private SharedPreferences sp ;   //存储sharedpreferences
	private final String SPNAME = "setting" ;  //xml文件名
	private final String USER_NAME =  "uname" ;
	private final String PASS_WORD = "pass";
	private final String USER_VIPNAME = "vipuname";
	private final String VIP_PASS_WORD = "vippass";
	private final String SESSION_ID = "sessionid";
	private final String VIP_SESSION_ID = "vip_sessionid";
	/**
	 * Both normal and VIP saves write this flag, so the last save decides it for both accounts.
	 */
	private final String IS_REMEMBER = "isremeber" ;
	private final String IS_VID = "isvid";
	
	public UserInfoSharedPreferences(Context context)
	{
		sp = context.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
	}
	
	/**保存用户名
	 * @param userName
	 */
	public void saveUserInfo(String userName)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_NAME, userName);  //保存用户名
		// commit() writes synchronously. Its boolean result is ignored.
		editor.commit();
	}
	
	/**根据是否记住密码保存用户信息
	 * @param userName
	 * @param passWord
	 * @param session_id
	 * @param isremeber
	 */
	public void saveUserInfo(String userName , String passWord ,String session_id, boolean isremeber)
	{
		// When isremeber is false, any previously stored password is overwritten with "" rather
		// than kept.
		if(isremeber)
		{
			saveUserInfo(userName, passWord,session_id);
		}
		else
		{
			saveUserInfo(userName,session_id);
		}
	}

	/**根据是否记住密码保存vip用户信息
	 * @param userName
	 * @param passWord
	 * @param vid
	 * @param session_id
	 * @param isremeber
	 */
	public void saveVipUserInfo(String userName , String passWord,String vid ,String session_id, boolean isremeber)
	{
		if(isremeber)
		{
			saveVipUserInfo(userName, passWord,vid,session_id);
		}
		else
		{
			saveVipUserInfo(userName,vid,session_id);
		}
	}
	
	/** VIP用户名 密码 会员id
	 * @param userName
	 * @param passWord
	 * @param vid
	 * @param session_id
	 */
	public void saveVipUserInfo(String userName,String passWord , String vid ,String session_id)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_VIPNAME, userName);  //保存用户名
		editor.putString(VIP_PASS_WORD, passWord);  //保存用密码
		editor.putBoolean(IS_REMEMBER, true);      //保存是否记住密码
		// The member id is stored as a string under the IS_VID key.
		editor.putString(IS_VID, vid);
		editor.putString(VIP_SESSION_ID, session_id);
		editor.commit();
	}
	
	/** VIP用户名  会员id
	 * @param userName
	 * @param vid
	 * @param session_id
	 */
	public void saveVipUserInfo(String userName ,String vid,String session_id)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_VIPNAME, userName);  //保存用户名
		editor.putBoolean(IS_REMEMBER, false);      //保存是否记住密码
		editor.putString(VIP_PASS_WORD, "");  //清空密码
		editor.putString(IS_VID, vid);
		editor.putString(VIP_SESSION_ID, session_id);
		editor.commit();
	}
	
	/**保存用户名、密码
	 * @param userName
	 * @param passWord
	 * @param session_id
	 */
	public void saveUserInfo(String userName , String passWord,String session_id)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_NAME, userName);  //保存用户名
		editor.putString(PASS_WORD, passWord);  //保存用密码
		editor.putBoolean(IS_REMEMBER, true);      //保存是否记住密码
		editor.putString(SESSION_ID, session_id);
		editor.commit();
	}
	
	/**保存用户名
	 * @param userName
	 * @param session_id
	 */
	public void saveUserInfo(String userName ,String session_id)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(USER_NAME, userName);  //保存用户名
		editor.putBoolean(IS_REMEMBER, false);      //保存是否记住密码
		// The password is blanked so a password remembered earlier does not survive a login
		// without remember.
		editor.putString(PASS_WORD, "");  //清空密码
		editor.putString(SESSION_ID, session_id);
		editor.commit();
	}
	
	/** 保存sessionid
	 * @param sessionId
	 */
	public void saveSeeionId(String sessionId)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SESSION_ID, sessionId);  
		editor.commit();
	}
	
	/** 保存VIP sessionid
	 * @param sessionId
	 */
	public void saveVipSeeionId(String sessionId)
	{
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(VIP_SESSION_ID, sessionId);  
		editor.commit();
	}
	
	/**获取sessionId
	 * @return
	 */
	public String getSessionId()
	{
		// Returns "" when no session has been saved.
		return sp.getString(SESSION_ID, "");
	}
	
	/**获取VIP sessionId
	 * @return
	 */
	public String getVIP_SESSION_ID()
	{
		return sp.getString(VIP_SESSION_ID, "");
	}
	
	/**获取用户名
	 * @return
	 */
	public String getUserName()
	{
		return sp.getString(USER_NAME, "");
	}
	
	/**获取VIP用户名
	 * @return
	 */
	public String getUSER_VIPNAME()
	{
		return sp.getString(USER_VIPNAME, "");
	}
	
	/**获取密码
	 * @return
	 */
	public String getPassWord()
	{
		return sp.getString(PASS_WORD, "");
	}
	/**vip密码
	 * @return
	 */
	public String getVIP_PASS_WORD()
	{
		return sp.getString(VIP_PASS_WORD, "");
	}
	
	/**判断是否记住密码
	 * @return
	 */
	public boolean isRemember()
	{
		return sp.getBoolean(IS_REMEMBER, false);
	}
	/** 获取会员id
	 * @return
	 */
	public String getIS_VID()
	{
		return sp.getString(IS_VID, "");
	}
}
