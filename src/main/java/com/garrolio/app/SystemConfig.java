package com.garrolio.app;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用自身的信息 */
public class SystemConfig {
	/** 版本名（manifest 的 versionName）；读不到时为 "0" */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return name == null ? "0" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
