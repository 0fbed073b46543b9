/*
 * Drives the main tab screen in Robolectric against the backend that StandIn.up starts before each
 * test, and setUp waits out any loading dialog the screen shows on start. Helper methods find the
 * fragment in the tab content area, collect the texts of list rows, click the row showing a given
 * title, check the latest dialog's message and check the class of the next started activity. Tests
 * cover the bottom tab bar, home grid tiles, both sliding side menus, login and logout, the double
 * back press and the visit reminder. TabMainActivity.selectMenuObject,
 * TabManagerActivity.menuObject and ProjectConfig.BK_APP_STYLE are static state the tests read or
 * set, and the grid test restores the style in a finally block.
 */
package com.garrolio.app.view;

import static com.garrolio.app.AppStart.await;
import static com.garrolio.app.AppStart.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.AppStart;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.about.AboutActivity;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;
import com.garrolio.app.view.brand.BrandActivity;
import com.garrolio.app.view.cart.AddressActivity;
import com.garrolio.app.view.cart.CartActivity;
import com.garrolio.app.view.more.ButilQRCodeActivity;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.order.OrderListActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.productgrid.ProductGridActivity;
import com.garrolio.app.view.productlist.ProductListMenuActivity;
import com.garrolio.app.view.search.ADFragmentManager;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.ModifyUserPassActivity;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The main screen against the stand-in: bottom tabs, home tiles, both side menus, back twice, the visit reminder. */
@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest {
	/**
	 * Maps the string that MenuType.getHomeTypeString returns for a tab's style to the fragment
	 * class that tab must show; a style whose string has no entry makes the first test fail on
	 * assertNotNull, with the style as the message.
	 */
	private static final Map<String, Class<?>> PAGES = new HashMap<String, Class<?>>();
	static {
		PAGES.put("home", TabHomeActivity.class);
		PAGES.put("product", ProductActivity.class);
		PAGES.put("article", NewsActivity.class);
		PAGES.put("cart", CartActivity.class);
		PAGES.put("company", BrandActivity.class);
	}
	/**
	 * Built anew in setUp for each test, and replaced again in the reminder test after a visit
	 * date has been stored.
	 */
	private TabMainActivity main;

	@Before
	public void setUp() throws Exception {
		StandIn.up();
		main = AppStart.mainScreen();
		// Only the most recently created alert dialog is checked; if there is none, no wait
		// happens at all.
		final AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog(); // until the about data is read
		if (loading != null) {
			await(() -> !loading.isShowing());
		}
	}

	/**
	 * Returns whichever fragment currently fills the tab content container, so tests can compare
	 * its class or identity after each navigation step.
	 */
	private Fragment page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	private RadioGroup bar() {
		return (RadioGroup) main.findViewById(R.id.tab_radio_gp);
	}

	/**
	 * Adds this view's text if it is a TextView, then recurses depth first into every child when
	 * it is a ViewGroup; the instanceof test in the loop condition makes a plain View add nothing
	 * more.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Clicks the item showing this title in a list or grid of the main screen. */
	private void pick(int listId, String title) {
		// Each row is built fresh through the adapter's getView with no recycled view, so the
		// match does not depend on which rows happen to be laid out on screen.
		AdapterView<?> list = (AdapterView<?>) main.findViewById(listId);
		for (int i = 0; i < list.getCount(); i++) {
			List<String> shown = new ArrayList<String>();
			texts(list.getAdapter().getView(i, null, list), shown);
			if (shown.contains(title)) {
				// Clicks with a null view and an id equal to the position; only the first row with
				// the title is clicked, and idling the main looper then runs whatever transaction
				// or dialog the click posted before the caller looks at the result.
				list.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no row, checked by position, shows the title among its texts.
		fail(title + " is not in the list");
	}

	/**
	 * Checks the message of the most recently created alert dialog and returns that dialog so the
	 * caller can press one of its buttons.
	 */
	private AlertDialog prompt(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage());
		return d;
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so two calls see two
	 * different starts; if nothing was started, the null intent fails here with a
	 * NullPointerException rather than an assertion message.
	 */
	private Intent started(Class<?> type) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void eachTabShowsItsSectionsPageAndComesBackToTheSamePage() {
		// For every radio button in the bar, the selected menu's style string picks the expected
		// page from PAGES, and the bar must stay visible on each tab page.
		for (int i = 0; i < bar().getChildCount(); i++) {
			bar().getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Class<?> expected = PAGES.get(new MenuType().getHomeTypeString(TabMainActivity.selectMenuObject.getStyle()));
			assertNotNull(TabMainActivity.selectMenuObject.getStyle(), expected);
			assertEquals(expected, page().getClass());
			assertEquals(View.VISIBLE, bar().getVisibility());
		}
		// Tab 1, then tab 2, then tab 1 again with a single idle at the end: the very same
		// fragment instance must come back, so switching tabs reuses a page instead of creating it
		// again. This part needs at least three tabs.
		bar().getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment first = page();
		bar().getChildAt(2).performClick();
		bar().getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, page());
	}

	@Test
	public void homeTileOpensTabManagerActivityOnThatMenu() throws Exception {
		// Clicking the 产品分类 tile must start TabManagerActivity and leave the tapped menu in the
		// static TabManagerActivity.menuObject.
		pick(R.id.gv_home, "产品分类");
		started(TabManagerActivity.class);
		MenuObject tile = TabManagerActivity.menuObject;
		assertEquals("产品分类", tile.getTitle());
		// Built directly, without the started intent: the page and title follow the static menu
		// object, as the second build below shows when only that field changes.
		TabManagerActivity screen = Robolectric.buildActivity(TabManagerActivity.class).setup().get();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProductListMenuActivity);
		assertEquals("产品分类", ((TextView) screen.findViewById(R.id.tv_topBar_titles)).getText().toString());

		MenuObject grid = new MenuObject(); // a "progrid" menu opens the product grid
		// Keeps the tile's id and picture but gives the style "progrid,1", which must make
		// TabManagerActivity show ProductGridActivity instead of the category list.
		grid.setMenuObject(tile.getMenu_id(), tile.getPicUrl(), "产品网格", "progrid,1", "middle");
		TabManagerActivity.menuObject = grid;
		screen = Robolectric.buildActivity(TabManagerActivity.class).setup().get();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProductGridActivity);
	}

	@Test
	public void homeGridTappedAsItsNetworkPassEndsOpensTheTappedEntry() throws Exception {
		int style = ProjectConfig.BK_APP_STYLE;
		ProjectConfig.BK_APP_STYLE = 4; // the one-column grid of app style 4
		// The try/finally restores the static style, so the one-column layout cannot leak into
		// later tests.
		try {
			TabManagerActivity.menuObject = new MenuObject();
			TabManagerActivity.menuObject.setMenuObject("0", "", "首页", "home", "middle");
			// resumed without visible(), which would run the main looper through both passes' messages
			TabManagerActivity screen = Robolectric.buildActivity(TabManagerActivity.class).create().start().postCreate(null).resume().get();
			// With style 4 the home page is a TabHomeActivity4, whose handler is inspected
			// directly to tell the two passes apart.
			TabHomeActivity4 home = (TabHomeActivity4) screen.getSupportFragmentManager().findFragmentById(R.id.tab_content);
			AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gv_home);
			// Main-looper tasks run one at a time, and only while a message with what 3 is queued,
			// so the local pass's list is shown before the network pass posts its own; 500 tries
			// with 20 ms sleeps bound the wait to roughly ten seconds of sleeping.
			for (int i = 0; grid.getAdapter() == null; i++) { // runs the local pass's list message (LISTSUSSECE) alone
				assertTrue(i < 500);
				if (home.handler.hasMessages(3)) shadowOf(Looper.getMainLooper()).runOneTask(); else Thread.sleep(20);
			}
			// The first cell's title as the local pass shows it; the tap below must open this
			// entry even though the network pass's data is about to replace the list.
			String first = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_home_menu_itme_title)).getText().toString();
			for (int i = 0; !home.handler.hasMessages(3); i++) { // the network pass's worker has ended; its message waits
				assertTrue(i < 500);
				Thread.sleep(20);
			}
			// The tap happens while the network pass's message is still queued, so the click is
			// handled against the data shown before that message runs.
			grid.performItemClick(null, 0, 0);
			assertEquals(TabManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertEquals(first, TabManagerActivity.menuObject.getTitle());
		} finally {
			ProjectConfig.BK_APP_STYLE = style;
		}
	}

	@Test
	public void leftMenuEntriesOpenTheirScreens() {
		// The left menu list stays hidden until the left icon is clicked.
		assertFalse(main.findViewById(R.id.sliding_lv_left_menu).isShown());
		main.findViewById(R.id.scroll_left_icon).performClick();
		assertTrue(main.findViewById(R.id.sliding_lv_left_menu).isShown());

		// A content page other than home hides the tab bar, and choosing 首页 shows it again.
		pick(R.id.sliding_lv_left_menu, "产品分类");
		assertTrue(page() instanceof ProductListMenuActivity);
		assertEquals(View.GONE, bar().getVisibility());
		pick(R.id.sliding_lv_left_menu, "首页");
		assertTrue(page() instanceof TabHomeActivity);
		assertEquals(View.VISIBLE, bar().getVisibility());
		pick(R.id.sliding_lv_left_menu, "关于我们");
		assertTrue(page() instanceof AboutActivity);
		pick(R.id.sliding_lv_left_menu, "软件二维码");
		assertTrue(page() instanceof ButilQRCodeActivity);

		// Reads the stored about record, giving the address and phone that the navigation and dial
		// entries must use.
		AboutObject about = new AboutModel().getResultFormDB();
		pick(R.id.sliding_lv_left_menu, "一键导航");
		String map = started(ADWebView.class).getStringExtra("webview_url");
		assertTrue(map, map.contains("map.php?name=" + about.getCompanyAddress()));
		pick(R.id.sliding_lv_left_menu, "一键拨号");
		// In the dial prompt the negative button places the call; the intent is ACTION_CALL with a
		// tel: URI built from the same phone.
		press(prompt("要给" + about.getPhone() + "拨打么？"), DialogInterface.BUTTON_NEGATIVE);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + about.getPhone(), call.getDataString());
		pick(R.id.sliding_lv_left_menu, "搜索");
		assertEquals("search", started(ADFragmentManager.class).getStringExtra(ADFragmentManager.TYPE_STRING));
		pick(R.id.sliding_lv_left_menu, "二维码扫描");
		// Scanning starts an activity for a result with request code 0.
		assertEquals(0, shadowOf(main).getNextStartedActivityForResult().requestCode);
		pick(R.id.sliding_lv_left_menu, "分享本软件");
		// Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying the
		// download text.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("软件下载地址"));
	}

	@Test
	public void rightMenuEntriesAskForALoginWhereNeeded() throws Exception {
		main.findViewById(R.id.scroll_right_icon).performClick();
		assertTrue(main.findViewById(R.id.sliding_lv_right_menu).isShown());
		// The tab count is recorded to check that refused or cancelled entries, and clearing the
		// cache, leave the bar unchanged.
		int tabs = bar().getChildCount();
		pick(R.id.sliding_lv_right_menu, "修改密码");
		// Cancelling the login prompt must leave the home page and the tab bar as they were.
		press(prompt("你还没有登录，登录后才能访问"), DialogInterface.BUTTON_POSITIVE); // 取消
		assertEquals(tabs, bar().getChildCount());
		assertTrue(page() instanceof TabHomeActivity);
		pick(R.id.sliding_lv_right_menu, "我的订单");
		press(prompt("你还没有登录，登录后才能访问"), DialogInterface.BUTTON_NEGATIVE); // 登录/注册
		started(ADLoginActivity.class);
		pick(R.id.sliding_lv_right_menu, "我的供求");
		// Only the message is checked; no button is pressed, and the next pick goes on behind the
		// dialog.
		prompt("请用企业会员账号登录");
		pick(R.id.sliding_lv_right_menu, "收藏夹");
		assertEquals("favorite", started(ADFragmentManager.class).getStringExtra(ADFragmentManager.TYPE_STRING));
		pick(R.id.sliding_lv_right_menu, "购物车");
		assertTrue(page() instanceof CartActivity);
		// the cart's own load answers first, asking a logged-out user to log in
		await(() -> "登录失败或者超时，请重新登录！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		pick(R.id.sliding_lv_right_menu, "清除缓存");
		press(prompt("确定清理缓存？"), DialogInterface.BUTTON_NEGATIVE); // 清理
		await(() -> "已清理缓存".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the cache stores "已清理" in ConfigSharedPreferences, besides showing the toast.
		assertEquals("已清理", new ConfigSharedPreferences(main).getClean());
		assertEquals(tabs, bar().getChildCount());
	}

	@Test
	public void loginShowsTheUserWhoseEntriesOpenAndLogoutEndsTheSession() throws Exception {
		// The nanoTime in base 36 makes the email unique for each run, so registering never hits a
		// name already taken.
		String name = "main" + Long.toString(System.nanoTime(), 36) + "@example.com";
		assertTrue(new UserInfoModel().registration(name, "main_nick", "secret1").isConnection());
		// The right header list shows 登录/注册 while logged out and the user's name once logged in.
		pick(R.id.sliding_lv_right_fristmenu, "登录/注册");
		// AppStart.open builds the login activity from the intent the main screen has just
		// started.
		ADLoginActivity login = AppStart.open(started(ADLoginActivity.class), ADLoginActivity.class);
		((EditText) login.findViewById(R.id.edit_username)).setText(name);
		((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
		login.findViewById(R.id.btn_login_login).performClick();
		await(login::isFinishing);
		shadowOf(Looper.getMainLooper()).idle(); // the login broadcast rebuilds the side menus

		// Once logged in, these entries open their pages inside the main screen instead of asking
		// for a login.
		pick(R.id.sliding_lv_right_menu, "修改密码");
		assertTrue(page() instanceof ModifyUserPassActivity);
		pick(R.id.sliding_lv_right_menu, "地址管理");
		assertTrue(page() instanceof AddressActivity);
		pick(R.id.sliding_lv_right_menu, "我的订单");
		assertTrue(page() instanceof OrderListActivity);

		// Tapping the user's name asks to log out; the positive button confirms, which clears the
		// session id to "" and shows a toast.
		pick(R.id.sliding_lv_right_fristmenu, name);
		press(prompt("您确定要退出?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", new UserInfoSharedPreferences(main).getSessionId());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// pick fails unless the header row shows 登录/注册 again after logout.
		pick(R.id.sliding_lv_right_fristmenu, "登录/注册");
	}

	@Test
	public void backTwiceExits() throws Exception {
		// The first back press is consumed and only shows a toast, so the activity keeps running.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The short sleep puts the second press a few milliseconds after the first, well inside
		// the time the screen allows for a second press to finish it.
		Thread.sleep(5);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aStoredVisitDateRemindsOnTheMainScreenAndOpensRemindActivity() throws Exception {
		// Three days ahead, formatted as yyyy-MM-dd: 3 × 86400000 ms = 259200000 ms, so the
		// reminder must read 3 天.
		String inThreeDays = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
		new DateSharedPreferences(main).saveSubTimeInfo(inThreeDays);
		// A fresh main screen is needed because the reminder comes from the stored date when the
		// screen starts, and the current one was built before the date was saved.
		main = AppStart.mainScreen();
		// The negative button (预约) starts RemindActivity.
		press(prompt("您还有 3 天就该到店护理了，赶紧在线预约吧！"), DialogInterface.BUTTON_NEGATIVE); // 预约
		started(RemindActivity.class);
	}
}
