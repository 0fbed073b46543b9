/*
 * Reads the screen size of an Activity's default display and converts between dp and pixels using
 * the display density, rounding each result to the nearest int.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸与 dp/px 换算 */
public class UiUtil {
	public static int getDisplayWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getDisplayHight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds rather than truncates for non-negative values: 3
		// dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
