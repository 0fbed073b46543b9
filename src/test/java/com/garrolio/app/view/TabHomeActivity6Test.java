/*
 * Runs the app with a shadowed Resources that rewrites app_style in the raw yunduconfig to 8. The
 * server data is trimmed so the home page has only the shop menu and the link menus, plus a 合作伙伴
 * menu copied from menu 29 with four generated link items. The test checks the shop list and the
 * link grid once loading settles, and that tapping a partner link opens ADWebView. setUp saves
 * ProjectConfig.BK_APP_STYLE, and tearDown restores it, clears the stored menu again and restarts
 * with the default data.
 */
package com.garrolio.app.view;

import static com.garrolio.app.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.AppStart;
import com.garrolio.app.ConfigMode;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.util.ADWebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import standin.StandIn;

/**
 * The home page of app style 8 (TabHomeActivity6), on a stand-in serving one centre menu (商铺)
 * and two link menus: 链接 (3 items) and 合作伙伴 (4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHomeActivity6Test.StyleEightConfig.class)
public class TabHomeActivity6Test {
	/**
	 * Restored in tearDown, so a style changed during this test does not carry over into other
	 * tests.
	 */
	private int style;

	/** The app's resources, with a yunduconfig whose app_style is 8, as a build with that file has. */
	@Implements(Resources.class)
	public static class StyleEightConfig extends ShadowResources {
		/**
		 * The real Resources object, used to reach the framework's own openRawResource.
		 */
		@RealObject
		private Resources real;

		@Implementation
		protected InputStream openRawResource(int id) {
			// Goes through the reflector's @Direct call, because calling real.openRawResource here
			// would re-enter this shadow.
			InputStream in = reflector(ResourcesReflector.class, real).openRawResource(id);
			if (id != R.raw.yunduconfig) {
				return in;
			}
			// The try-with-resources closes the Scanner and the underlying stream once the text is
			// read.
			try (Scanner s = new Scanner(in, "UTF-8")) {
				// The \A delimiter reads the whole stream as one token, and the regex rewrites any
				// number and spacing, so "app_style":3 becomes "app_style": 8.
				String conf = s.useDelimiter("\\A").next().replaceAll("\"app_style\"\\s*:\\s*\\d+", "\"app_style\": 8");
				return new ByteArrayInputStream(conf.getBytes(StandardCharsets.UTF_8));
			}
		}

		@ForType(Resources.class)
		interface ResourcesReflector {
			@Direct
			InputStream openRawResource(int id);
		}
	}

	@SuppressWarnings("unchecked")
	@Before
	public void setUp() {
		style = ProjectConfig.BK_APP_STYLE;
		// Drops the menu stored by an earlier start, so the trimmed data below is what actually
		// gets loaded.
		new ConfigMode().removeBuff(); // the menu an earlier start kept
		StandIn.upWith(data -> {
			List<Map<String, Object>> menus = (List<Map<String, Object>>) data.get("menus");
			// Removes every menu whose style starts with product, article, show, company, trade or
			// custom, except menu 26.
			menus.removeIf(m -> !"26".equals(m.get("menu_id"))
					&& String.valueOf(m.get("style")).matches("(product|article|show|company|trade|custom)\\b.*"));
			// Copies menu 29 into a new menu 40 and keeps the original; findFirst().get() throws
			// if menu 29 is absent from the data.
			Map<String, Object> partners = new LinkedHashMap<String, Object>(menus.stream().filter(m -> "29".equals(m.get("menu_id"))).findFirst().get());
			partners.put("menu_id", "40");
			partners.put("title", "合作伙伴");
			menus.add(partners);
			List<Map<String, Object>> items = (List<Map<String, Object>>) data.get("items");
			// Item 1084 is the template: i from 1 to 4 yields IDs 1101 to 1104 in menu 40, each
			// with its own topic and URL.
			Map<String, Object> link = items.stream().filter(it -> "1084".equals(it.get("ID"))).findFirst().get();
			for (int i = 1; i <= 4; i++) {
				Map<String, Object> partner = new LinkedHashMap<String, Object>(link);
				partner.put("menu", "40");
				partner.put("ID", "110" + i);
				partner.put("topic", "合作伙伴" + i);
				partner.put("link_url", "http://data.example/partner" + i + ".html");
				items.add(partner);
			}
		});
	}

	@After
	public void tearDown() {
		ProjectConfig.BK_APP_STYLE = style;
		new ConfigMode().removeBuff();
		StandIn.up();
	}

	/**
	 * Builds each row with getView and reads one TextView from it; a missing adapter yields an
	 * empty list.
	 */
	private static List<String> titles(AdapterView<?> view, int id) {
		List<String> titles = new ArrayList<String>();
		ListAdapter a = (ListAdapter) view.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			titles.add(((TextView) a.getView(i, null, view).findViewById(id)).getText().toString());
		}
		return titles;
	}

	@Test
	public void showsTheShopsHeadItemOnceAndEveryLinkOfBothMenusOnce() throws Exception {
		TabMainActivity main = AppStart.mainScreen();
		// Style 8 must put TabHomeActivity6 in the tab content.
		assertEquals(TabHomeActivity6.class, main.getSupportFragmentManager().findFragmentById(R.id.tab_content).getClass());
		AdapterView<?> shops = (AdapterView<?>) main.findViewById(R.id.center_listview);
		AdapterView<?> links = (AdapterView<?>) main.findViewById(R.id.gv1_home);
		// Waits until both adapters exist and the grid holds all seven links, three plus four.
		await(() -> shops.getAdapter() != null && links.getAdapter() != null && links.getCount() >= 7);
		JobSteps.settle(1000); // the pass that checks the stored lists against the server has ended by now
		assertEquals(Arrays.asList("商铺信息1"), titles(shops, R.id.shop_content_lv_item_tv_title));
		// The first menu's links are expected newest first, while the partner links keep the order
		// they were added.
		assertEquals(Arrays.asList("友情链接3", "友情链接2", "友情链接1", "合作伙伴1", "合作伙伴2", "合作伙伴3", "合作伙伴4"),
				titles(links, R.id.tv_home_menu_itme_title));

		// Position 3 is the first partner link, right after the three 链接 items.
		links.performItemClick(null, 3, 3);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(ADWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://data.example/partner1.html", web.getStringExtra("webview_url"));
	}
}
