// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no Maven registry serves.
// It records page starts and ends and the events it is given in the device log; nothing leaves the
// machine.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean open) {
		activityDurationTrack = open;
	}

	public static void onPageStart(String page) {
		Log.i(TAG, "page start: " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "page end: " + page);
	}

	public static void onResume(Context context) {
		// Off hides this; Umeng still counts sessions, dropping only activity pages.
		if (activityDurationTrack) {
			Log.i(TAG, "resume: " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (activityDurationTrack) {
			Log.i(TAG, "pause: " + context.getClass().getName());
		}
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
		Log.i(TAG, "event: " + eventId + " " + attributes + " value=" + value);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "kill process");
	}
}
