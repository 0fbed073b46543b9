// Stand-in for Baidu push (com.baidu.android.pushservice.PushManager), which no Maven registry
// serves. It contacts no push server: it records the binding asked for and the notification
// builders handed to it.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.SparseArray;

public class PushManager {
	private static int loginType = -1;
	private static String apiKey;
	private static final SparseArray<CustomPushNotificationBuilder> builders = new SparseArray<CustomPushNotificationBuilder>();

	public static void startWork(Context context, int type, String key) {
		// Never delivers a bind result, unlike Baidu push.
		loginType = type;
		apiKey = key;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
