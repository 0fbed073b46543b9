/*
 * Reports whether a click came within two seconds of the one before it, using one static time
 * shared by all callers.
 */
package com.garrolio.app.util;

/** 两次点击（如返回键）间隔是否在 2 秒内 */
public class FastClickTime {
	private static long lastClickTime;

	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			// The reset means a third quick click counts as a first click again: time minus 0 is
			// far above 2000.
			lastClickTime = 0;
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
