package com.garrolio.app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态检查；isWifi 记下最近一次检查时是否为 WiFi */
public class CheckNet {
	public static boolean isWifi = false;

	@SuppressWarnings("deprecation")
	public static boolean checkNetWorkInfo(Context context) {
		if (context == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			isWifi = false;
			return false;
		}
		isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
		return true;
	}
}
