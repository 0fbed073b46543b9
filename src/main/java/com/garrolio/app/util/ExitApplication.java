/*
 * Closes every activity in the caller's task at construction; a null activity does nothing.
 */
package com.garrolio.app.util;

import android.app.Activity;

/** 退出应用：结束当前任务中的所有界面 */
public class ExitApplication {
	public ExitApplication(Activity activity) {
		if (activity != null)
			activity.finishAffinity();
	}
}
