/*
 * Drives the app's start through AppStart: the splash LogoActivitys either starts an Intent or
 * shows a dialog, and each test checks which one and what follows. Expected tab titles come from
 * the config JSON the StandIn server serves and are compared with the RadioButtons of the main
 * screen's tab bar. setUp clears the config buffer so each splash loads fresh, and tearDown
 * restarts the server after tests that stop it.
 */
package com.garrolio.app;

import static com.garrolio.app.AppStart.await;
import static com.garrolio.app.AppStart.press;
import static com.garrolio.app.AppStart.outcome;
import static com.garrolio.app.AppStart.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.push.example.CustompushActivity;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.MenuTable;
import com.garrolio.app.view.TabHomeActivity;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.util.PointWidget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/** The start: splash to main screen, and the splash's failure, offline, update and push paths. */
@RunWith(RobolectricTestRunner.class)
public class LogoActivitysTest {
	private Context context;

	@Before
	public void setUp() {
		StandIn.up();
		context = RuntimeEnvironment.getApplication();
		// Without this, a config buffered by an earlier test would answer the splash and hide the
		// server's current state.
		new ConfigMode().removeBuff();
	}

	@After
	public void tearDown() {
		StandIn.up();
	}

	/** 主页 and the titles of the served bottom and index menus, in order. */
	private static List<String> servedTabs() throws Exception {
		// Reads the served menu array; only entries of section bottom or index become tabs, after
		// the fixed 主页 tab.
		JSONArray menu = new JSONObject(new HttpClientUtil().PostHttp(HttpConnectionContent.configInfoUrlString)
				.getResult("")).getJSONArray("menu");
		List<String> tabs = new ArrayList<String>();
		tabs.add("主页");
		for (int i = 0; i < menu.length(); i++) {
			String section = menu.getJSONObject(i).getString("section");
			if (section.equals("bottom") || section.equals("index")) {
				tabs.add(menu.getJSONObject(i).getString("title"));
			}
		}
		return tabs;
	}

	/**
	 * Collects each tab's text in child order, casting every child of the RadioGroup to
	 * RadioButton.
	 */
	private static List<String> tabs(TabMainActivity main) {
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.tab_radio_gp);
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			tabs.add(((RadioButton) bar.getChildAt(i)).getText().toString());
		}
		return tabs;
	}

	@Test
	public void startOpensTheMainScreenWithTheServedTabsAndTheHomePage() throws Exception {
		TabMainActivity main = AppStart.mainScreen();
		// The splash hands the main screen the extra boolean with the string one.
		assertEquals("one", main.getIntent().getStringExtra("boolean"));
		assertEquals(servedTabs(), tabs(main));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof TabHomeActivity);
		// the ad carousel: the 4 ads, then the one headline ad again
		PointWidget dots = (PointWidget) main.findViewById(R.id.viewflowindic);
		// The ad data arrives from a worker thread, so await repeats until the indicator has dots
		// before they are counted.
		await(() -> dots.getPointLenth() > 0);
		assertEquals(5, dots.getPointLenth());
	}

	@Test
	public void firstStartWithTheServerDownOffersRetryAndExit() throws Exception {
		// With an empty menu table there is nothing cached, so with the server stopped the splash
		// shows the loading-failure dialog with a 退出 button.
		new MenuTable().insert(new ArrayList<MenuObject>()); // nothing cached yet
		StandIn.down();
		LogoActivitys splash = splash();
		AlertDialog failed = (AlertDialog) outcome(splash);
		assertEquals(context.getString(R.string.logo_text_loading_fail), shadowOf(failed).getMessage());
		assertEquals("退出", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText());

		StandIn.up();
		// Clears the recorded failure dialog so it is not taken for a new one after the retry.
		ShadowAlertDialog.reset();
		press(failed, DialogInterface.BUTTON_POSITIVE); // 重试
		// The retry runs the load again; the Intent appears once its worker thread finishes.
		Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
		assertEquals(servedTabs(), tabs(AppStart.open(next, TabMainActivity.class)));
	}

	@Test
	public void laterStartOfflineOpensTheMainScreenFromTheCachedMenu() throws Exception {
		new ConfigMode().getResultFromHttp(context); // an earlier start's load, without its screens' threads
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline, so the splash has to use the cached
		// menu.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Resets the static postResults, since a static field keeps its value between tests that
		// share a class loader.
		LogoActivitys.postResults = null;

		assertEquals(servedTabs(), tabs(AppStart.mainScreen()));
	}

	@Test
	public void newerAppverOnTheServerOffersTheUpdate() throws Exception {
		// StandIn.conf returns the previous appver, which the finally block puts back.
		String appver = StandIn.conf("appver", "9.9");
		try {
			LogoActivitys splash = splash();
			// A served appver of 9.9 is newer than the app, so the splash shows the update dialog
			// instead of opening the main screen.
			AlertDialog update = (AlertDialog) outcome(splash);
			assertEquals("有新的版本，请升级至新版本", shadowOf(update).getMessage());
			press(update, DialogInterface.BUTTON_POSITIVE); // 前往升级
			Intent download = shadowOf(splash).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			// The positive button opens the download address saved in preferences with
			// ACTION_VIEW.
			assertEquals(new ConfigSharedPreferences(context).getDownUrl(), download.getDataString());

			press(update, DialogInterface.BUTTON_NEGATIVE); // 忽略
			// The negative button still leads on to TabMainActivity.
			AppStart.open(shadowOf(splash).getNextStartedActivity(), TabMainActivity.class);

			StandIn.conf("appver", "1.2.3"); // a dotted version, newer than the app's 1.0
			// The buffer is cleared so the next splash fetches the changed appver instead of the
			// buffered one.
			new ConfigMode().removeBuff();
			assertEquals("有新的版本，请升级至新版本", shadowOf((AlertDialog) outcome(splash())).getMessage());
		} finally {
			// Restoring appver and clearing the buffer keeps the update dialog out of later tests,
			// even when an assertion above fails.
			StandIn.conf("appver", appver);
			new ConfigMode().removeBuff();
		}
	}

	@Test
	public void storedPushOpensCustompushActivityFromTheMainScreensPrompt() throws Exception {
		// A push title and text in the default preferences make the main screen ask whether to
		// view them; commit writes them before the splash runs.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_text_title", "新品上市")
				.putString("log_text", "本周新品八折").commit();
		TabMainActivity main = AppStart.mainScreen();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定查看推送信息?", shadowOf(prompt).getMessage());
		press(prompt, DialogInterface.BUTTON_POSITIVE);
		// Confirming starts CustompushActivity with the stored title and text as the texttitle and
		// textcontent extras.
		Intent push = shadowOf(main).getNextStartedActivity();
		assertEquals(CustompushActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("新品上市", push.getStringExtra("texttitle"));
		assertEquals("本周新品八折", push.getStringExtra("textcontent"));
	}
}
