/*
 * Runs ConfigMode.getResultFromHttp against the StandIn server and compares what it stores in the
 * database and preferences with the JSON the server serves. setUp clears the config buffer and
 * sets the clean flag to a single space before each test. tearDown restarts the server so a test
 * that stopped it leaves it running. The second test walks the buffer rules in order: a fresh
 * buffer answers while offline, the clean flag forces a network load, and a buffer older than 24
 * hours is not used.
 */
package com.garrolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.buffer.BufferObject;
import com.garrolio.app.util.buffer.ConfigBufferModel;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** ConfigMode.getResultFromHttp against the stand-in server: database, preferences, 24 h buffer, clean flag, server down. */
@RunWith(RobolectricTestRunner.class)
public class ConfigModeTest {
	private Context context;

	@Before
	public void setUp() {
		StandIn.up();
		context = RuntimeEnvironment.getApplication();
		new ConfigMode().removeBuff();
		// A single space is the flag value after a successful load, as both tests assert;
		// resetting it keeps an earlier test's flag from forcing a reload.
		new ConfigSharedPreferences(context).saveCLEAN(" ");
	}

	@After
	public void tearDown() {
		StandIn.up();
	}

	/**
	 * Unwraps the menu list, passing an empty list to getResult as its default.
	 */
	private static List<MenuObject> menus(HttpResultObject<List<MenuObject>> r) {
		return r.getResult(new ArrayList<MenuObject>());
	}

	@Test
	public void loadStoresMenusAboutAndConf() throws Exception {
		// Fetches the config JSON straight from the same URL first, so the expectations follow
		// what the server serves rather than fixed numbers.
		JSONObject served = new JSONObject(new HttpClientUtil().PostHttp(HttpConnectionContent.configInfoUrlString).getResult(""));
		int servedMenus = served.getJSONArray("menu").length();

		HttpResultObject<List<MenuObject>> r = new ConfigMode().getResultFromHttp(context);

		assertTrue(r.isConnection());
		List<MenuObject> loaded = menus(r);
		// The load adds 5 menus of section system to the served ones; their styles, in order, are
		// search, cart, favorite, about and more.
		assertEquals(servedMenus + 5, loaded.size());
		StringBuilder system = new StringBuilder();
		for (MenuObject m : loaded) {
			if ("system".equals(m.getSection())) {
				system.append(m.getStyle()).append(' ');
			}
		}
		assertEquals("search cart favorite about more ", system.toString());
		// The database holds the same count, so the load wrote the menus through MenuModel.
		assertEquals(servedMenus + 5, menus(new MenuModel().getResultFormDB()).size());

		AboutObject about = new AboutModel().getResultFormDB();
		assertNotNull(about);
		assertEquals(served.getJSONObject("about").getString("title"), about.getTitle());
		assertEquals(served.getJSONObject("about").getString("phone"), about.getPhone());

		ConfigSharedPreferences prefs = new ConfigSharedPreferences(context);
		// The stored app version is the installed app's version name, not a value from the server.
		assertEquals(SystemConfig.getAppVersionName(context), prefs.getAppVer());
		assertEquals(served.getJSONObject("conf").getString("headbg"), prefs.getHeadBg());
		assertEquals(served.getJSONObject("conf").getString("ad_height"), prefs.getAdHeight());
		assertEquals(" ", prefs.getClean());
	}

	@Test
	public void bufferServesWithin24HoursCleanFlagAndAgeForceAFreshLoad() {
		// A first load fills the buffer and the database; count is the reference size for the rest
		// of the test.
		assertTrue(new ConfigMode().getResultFromHttp(context).isConnection());
		int count = menus(new MenuModel().getResultFormDB()).size();

		// With the server stopped, a buffer under 24 hours old still gives a connected result with
		// the same menus.
		StandIn.down();
		HttpResultObject<List<MenuObject>> buffered = new ConfigMode().getResultFromHttp(context);
		assertTrue("within 24 h the buffer answers", buffered.isConnection());
		assertEquals(count, menus(buffered).size());

		// Setting the clean flag to 已清理 makes the load skip the buffer, so with the server stopped
		// it fails with ERROR_NETWORK and an error text.
		new ConfigSharedPreferences(context).saveCLEAN("已清理");
		HttpResultObject<List<MenuObject>> failed = new ConfigMode().getResultFromHttp(context);
		assertFalse("the clean flag goes to the server", failed.isConnection());
		assertEquals(HttpResultObject.ERROR_NETWORK, failed.getErrorCode());
		assertFalse(failed.getErrorInfo().isEmpty());
		// A failed load leaves the menus already in the database in place.
		assertEquals("cached menus stay", count, menus(new MenuModel().getResultFormDB()).size());

		// A successful load with the server back resets the clean flag to a single space.
		StandIn.up();
		assertTrue(new ConfigMode().getResultFromHttp(context).isConnection());
		assertEquals(" ", new ConfigSharedPreferences(context).getClean());

		// the buffered copy is 25 hours old
		ConfigBufferModel buffer = new ConfigBufferModel();
		BufferObject copy = buffer.getResult(HttpConnectionContent.configInfoUrlString);
		// Backdating addtime by 25 hours, 90,000,000 ms, puts the buffered copy past the 24-hour
		// limit.
		copy.setAddtime(String.valueOf(System.currentTimeMillis() - 25 * 3600 * 1000L));
		buffer.updateObj(copy);
		StandIn.down();
		// Stale buffer and no server: the load fails, yet the database still holds count menus.
		HttpResultObject<List<MenuObject>> stale = new ConfigMode().getResultFromHttp(context);
		assertFalse("after 24 h the buffer is stale", stale.isConnection());
		assertEquals(HttpResultObject.ERROR_NETWORK, stale.getErrorCode());
		assertEquals(count, menus(new MenuModel().getResultFormDB()).size());
	}
}
