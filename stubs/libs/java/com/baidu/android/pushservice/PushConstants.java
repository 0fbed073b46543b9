// Stand-in for Baidu push (com.baidu.android.pushservice.PushConstants), which no Maven registry
// serves: the login type the app passes to PushManager.startWork.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
