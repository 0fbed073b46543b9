/*
 * Runs custom pages, links, the one-page section, RSS and About from app start through the
 * CatalogueRun helpers against StandIn. setUp turns on Robolectric's real spinner selection for
 * the galleries, and tearDown clears that property and restarts StandIn, which some tests stop
 * with StandIn.down. The RSS tests cover listing a feed, keeping its rows in RssTable for reloads
 * while the backend is down, favourites of a feed item, a feed that cannot be fetched, and a page
 * left or pulled while its feed request is held on a local socket.
 */
package com.garrolio.app.view.catalogue;

import static com.garrolio.app.view.catalogue.CatalogueRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.about.AboutActivity;
import com.garrolio.app.view.custom.CustomDetailActivity;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.rss.RssActivity;
import com.garrolio.app.view.rss.RssDetailActivity;
import com.garrolio.app.view.rss.RssTable;
import com.garrolio.app.view.util.ADWebView;
import com.garrolio.app.view.util.PullToRefreshView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** Custom pages and links, the one-page section, RSS and About, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

	@Before
	public void setUp() {
		// the galleries (list style 4): as on a device, a selection is reported after layout,
		// not inside setSelection (CustomGalleryView fills its dots after that call)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
		StandIn.up();
	}

	/**
	 * The HTML string that this WebView last received through loadDataWithBaseURL.
	 */
	private static String html(View web) {
		return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
	}

	/** A gallery list (style 4): taps the item in the middle, the one selected. */
	private static String tapSelected(Fragment page) {
		Gallery gallery = (Gallery) page.getView().findViewById(R.id.liststyle_gallery);
		waitFor("the gallery", () -> gallery.getAdapter() != null && !loading());
		tick();
		String title = ((TextView) page.getView().findViewById(R.id.liststyle_select_text)).getText().toString();
		int selected = gallery.getSelectedItemPosition();
		gallery.performItemClick(null, selected, selected);
		return title;
	}

	@Test
	public void customPageOpensItsDetailWithTopImageHtmlShareAndComments() {
		TabMainActivity main = start();
		FragmentActivity custom = tile(main, "自定义");
		// The selected item in the custom gallery is 专题页面3, and tapping it must open
		// CustomDetailActivity.
		assertEquals("专题页面3", tapSelected(page(custom)));
		Activity detail = follow(custom);
		assertEquals(CustomDetailActivity.class, detail.getClass());
		waitFor("the page", () -> !loading());
		assertEquals("专题页面3", ((TextView) detail.findViewById(R.id.tv_custom_detail_title)).getText().toString());
		assertEquals("2024-03-15 10:26:00", ((TextView) detail.findViewById(R.id.tv_custom_detail_subTitle)).getText().toString());
		assertEquals("<p>专题页面3的详细介绍。</p>", html(detail.findViewById(R.id.web_custom_detail)));
		// This page has a top image, so its image view is visible.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_custom_detail_top).getVisibility());

		tap(detail, "分享");
		// The share URL joins section custom, DEFAULT_MEMBER_ID, menu 28 and item 1081.
		assertEquals("专题页面3：专题页面3简介 http://data.example/custom-" + ProjectConfig.DEFAULT_MEMBER_ID + "-28-1081.html",
				shared(detail));
		logIn();
		tick();
		tap(detail, "看评论");
		assertTrue(commentPage().startsWith("返回|专题页面3|"));
	}

	@Test
	public void linkOpensItsAddress() {
		FragmentActivity links = tile(start(), "链接");
		assertEquals("友情链接2", tapSelected(page(links)));
		// A link item opens its own address in ADWebView instead of a detail page.
		Intent web = started(links);
		assertEquals(ADWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://data.example/link1.html", web.getStringExtra("webview_url"));
	}

	@Test
	public void onePageShowsItsContent() {
		FragmentActivity single = tile(start(), "单页");
		waitFor("the page", () -> !loading());
		// The single page loads its HTML straight into web_onepage_detail, with no list in
		// between.
		assertEquals("<p>这是单页内容。</p>", html(single.findViewById(R.id.web_onepage_detail)));
	}

	@Test
	public void rssListsTheFeedKeepsItForOfflineReloadsAndOpensAnItem() {
		TabMainActivity main = start();
		FragmentActivity rss = tile(main, "资讯订阅");
		RssActivity page = (RssActivity) page(rss);
		ListView rows = (ListView) page.getView().findViewById(R.id.liststyle_lv_content);
		waitFor("the feed", () -> rows.getAdapter() != null && !loading());
		List<String> titles = rows(rows, R.id.custom_content_lv_item_tv_title);
		assertEquals(17, titles.size());
		assertEquals("新闻标题9", titles.get(0));
		// The loaded feed is also stored in RssTable for menu 36, all 17 rows.
		assertEquals(17, new RssTable("36").get().size());

		// With the backend down, a header refresh must fall back to the 17 kept rows.
		StandIn.down();
		page.onHeaderRefresh((PullToRefreshView) page.getView().findViewById(R.id.custom_pull_refresh_view));
		tick();
		waitFor("the kept feed", () -> rows(rows, R.id.custom_content_lv_item_tv_title).size() == 17);
		// The backend is back up before the row tap and the item detail below.
		StandIn.up();

		tapRow(rows, "新闻标题9");
		Intent open = started(rss);
		assertEquals(ADWebView.class.getName(), open.getComponent().getClassName());
		assertEquals("http://data.example/article-" + ProjectConfig.DEFAULT_MEMBER_ID + "-12-1035.html",
				open.getStringExtra("webview_url"));

		// an item's own page keeps it in the favourites as an article of the feed's menu
		Intent item = new Intent(rss, RssDetailActivity.class).putExtra(RssActivity.MENU_ID, "36").putExtra(RssActivity.ITEM_ID, "1035");
		// open builds the item's own detail page from this intent.
		Activity detail = open(item);
		waitFor("the item", () -> !loading());
		detail.findViewById(R.id.collection_checkBox).performClick();
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionModel<NewsObject>("article", "36").isCollection("1035"));
		// Opening the item again shows the box checked, so its state is read from the favourites
		// on open; clicking it then removes the item.
		CheckBox saved = (CheckBox) open(item).findViewById(R.id.collection_checkBox);
		assertTrue(saved.isChecked());
		waitFor("the item", () -> !loading());
		saved.performClick();
		assertEquals("已从收藏夹中移除！", ShadowToast.getTextOfLatestToast());
		assertFalse(new CollectionModel<NewsObject>("article", "36").isCollection("1035"));
		assertFalse(((CheckBox) open(item).findViewById(R.id.collection_checkBox)).isChecked());
	}

	@Test
	public void rssViewMadeAgainListsTheFeedOnce() {
		FragmentActivity rss = tile(start(), "资讯订阅");
		Fragment page = page(rss);
		waitFor("the feed", () -> !loading());
		// as when the page comes back from the back stack: a new view, loaded again
		rss.getSupportFragmentManager().beginTransaction().detach(page).commit();
		tick();
		rss.getSupportFragmentManager().beginTransaction().attach(page).commit();
		tick();
		ListView rows = (ListView) page.getView().findViewById(R.id.liststyle_lv_content);
		waitFor("the feed again", () -> rows.getAdapter() != null && !loading());
		assertEquals(17, rows(rows, R.id.custom_content_lv_item_tv_title).size());
	}

	/** Sends plain http to a server that takes requests but answers none until it is closed. */
	private static ServerSocket mute() throws IOException {
		// Port 0 picks a free port; callers close the socket with try-with-resources, which ends
		// any request still held on it.
		ServerSocket mute = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(mute.getLocalPort()));
		return mute;
	}

	@Test
	public void rssLeftBeforeItsFeedComes() throws IOException {
		TabMainActivity main = start();
		// Tapping the 资讯订阅 row starts TabManagerActivity; it is built only once the socket is set
		// up, so its feed request hangs.
		tapRow(list(main.getWindow().getDecorView(), "资讯订阅"), "资讯订阅");
		try (ServerSocket mute = mute()) {
			// The screen is created and destroyed at once; after the socket closes, quiet and tick
			// let the failed request finish against the gone page, and the test passes if nothing
			// throws.
			Robolectric.buildActivity(TabManagerActivity.class, started(main)).setup().pause().stop().destroy();
		}
		quiet();
		tick();
	}

	@Test
	public void rssThatCannotBeFetchedSaysSoAndLetsThePullGoBack() {
		TabMainActivity main = start();
		new RssTable("36").clear(); // no rows kept from an earlier load
		StandIn.down();
		FragmentActivity rss = tile(main, "资讯订阅");
		waitFor("the error", () -> errorShown() != null);
		// The first error is closed with 确定, so the pull's own error can be told apart from it.
		text(shownDialog().getWindow().getDecorView(), "确定").performClick();
		View pull = page(rss).getView().findViewById(R.id.custom_pull_refresh_view);
		JobSteps.drag(pull, 100, 600);
		waitFor("the pull's error", () -> errorShown() != null);
		assertEquals(main.getString(R.string.pull_to_refresh),
				((TextView) pull.findViewById(R.id.pull_to_refresh_text)).getText().toString());
	}

	@Test
	public void rssPulledWhileItStillLoadsListsTheFeedOnce() throws IOException {
		TabMainActivity main = start();
		FragmentActivity rss;
		try (ServerSocket mute = mute()) {
			// The page is built while the socket holds its feed request, and it is pulled before
			// that first load ends.
			rss = tile(main, "资讯订阅");
			RssActivity page = (RssActivity) page(rss);
			// pulled while the first load still waits for the feed
			page.onHeaderRefresh((PullToRefreshView) page.getView().findViewById(R.id.custom_pull_refresh_view));
			StandIn.up();
		}
		quiet();
		tick();
		// After the socket closes and the work settles, the two loads together must leave the feed
		// listed once, with 17 rows.
		assertEquals(17, rows((ListView) rss.findViewById(R.id.liststyle_lv_content), R.id.custom_content_lv_item_tv_title).size());
	}

	@Test
	public void aboutShowsTheCompanyAndMapsDialsAndBrowses() {
		TabMainActivity main = start();
		leftMenu(main, "关于我们");
		assertEquals(AboutActivity.class, page(main).getClass());
		waitFor("the company", () -> !loading() && text(main.getWindow().getDecorView(), "示例企业") != null);
		assertEquals("<p>示例企业成立于2010年，主营电子产品与配件。</p>", html(main.findViewById(R.id.about_webcontent)));

		tapItemRow(main, "地址");
		// The address row starts a web map whose URL ends with the name, location and addr
		// parameters.
		assertTrue(started(main).getStringExtra("webview_url").endsWith("name=北京市朝阳区示例路1号&location=116.404,39.915&addr=北京市朝阳区"));
		tapItemRow(main, "电话");
		AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("要给010-12345678拨打么？", shadowOf(dial).getMessage());
		// In the dial prompt the negative button places the call, and tick lets the call intent
		// start.
		dial.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		tick();
		assertEquals("tel:010-12345678", started(main).getDataString());
		tapItemRow(main, "网址");
		Intent web = started(main);
		assertNotNull(web);
		// The web row opens the company's site address in ADWebView.
		assertEquals("http://data.example/", web.getStringExtra("webview_url"));
	}
}
