/*
 * Runs the news, exhibition and trade sections from app start through the CatalogueRun helpers:
 * opening a tab or tile, waiting for lists, tapping rows, following started activities and reading
 * dialogs, toasts and shared text. Lists are checked through their visible row titles, details
 * through their text views and the HTML loaded into their WebViews, and collecting through
 * CollectionModel queries by section name, menu id and item id. One test changes the menu data
 * that StandIn serves; it clears the kept menu with ConfigMode.removeBuff before and after, and
 * restarts StandIn with the usual data in finally.
 */
package com.garrolio.app.view.catalogue;

import static com.garrolio.app.view.catalogue.CatalogueRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.AppStart;
import com.garrolio.app.ConfigMode;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.exhibition.ExhibitionDetailActivity;
import com.garrolio.app.view.exhibition.ExhibitionObject;
import com.garrolio.app.view.news.NewsActivity;
import com.garrolio.app.view.news.NewsDetailActivity;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.shop.ShopDetailActivity;
import com.garrolio.app.view.shop.ShopObject;
import com.garrolio.app.view.util.ADWebView;
import com.garrolio.app.view.util.PullToRefreshView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** News, exhibitions and trade from the start: list, tree, detail, collect, share, comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsShowTradeJobsTest {

	/**
	 * The row list that each of these list pages holds under liststyle_lv_content.
	 */
	private static ListView rowsOf(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.liststyle_lv_content);
	}

	private static List<String> titles(Fragment page) {
		return rows(rowsOf(page), R.id.custom_content_lv_item_tv_title);
	}

	/** The list of a tree's leaf: tile, series row, then the list TabManagerActivity shows. */
	private static Fragment leaf(TabMainActivity main, String tile, String series) {
		// tile opens the tree screen; the series row appears only after its list has loaded, and
		// tapping it starts the activity that follow returns.
		FragmentActivity tree = tile(main, tile);
		waitFor("the series", () -> list(page(tree).getView(), series) != null);
		tapRow(list(page(tree).getView(), series), series);
		FragmentActivity leaf = (FragmentActivity) follow(tree);
		// Ready only when the leaf list has an adapter and no loading dialog is left showing.
		waitFor("the list", () -> rowsOf(page(leaf)).getAdapter() != null && !loading());
		return page(leaf);
	}

	/**
	 * The HTML string that the detail last passed to loadDataWithBaseURL on this WebView.
	 */
	private static String html(Activity detail, int id) {
		return shadowOf((WebView) detail.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	private static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newsTabPagesRefreshesAndItsDetailCollectsSharesAndComments() {
		TabMainActivity main = start();
		NewsActivity news = (NewsActivity) tab(main, "新闻");
		// The first page holds 15 rows, with 新闻标题9 first.
		waitFor("the news", () -> titles(news).size() == 15 && !loading());
		assertEquals("新闻标题9", titles(news).get(0));
		PullToRefreshView pull = (PullToRefreshView) news.getView().findViewById(R.id.custom_pull_refresh_view);
		// A footer refresh appends the next page (15 to 17 rows), and a header refresh reloads
		// from the first page (back to 15).
		news.onFooterRefresh(pull);
		waitFor("the next page", () -> titles(news).size() == 17);
		news.onHeaderRefresh(pull);
		waitFor("the reload", () -> titles(news).size() == 15);

		tapRow(rowsOf(news), "新闻标题3");
		Activity detail = follow(main);
		assertEquals(NewsDetailActivity.class, detail.getClass());
		waitFor("the article", () -> shown(detail, R.id.tv_news_detail_title).equals("新闻标题3"));
		assertEquals("2024-06-09 13:05:00", shown(detail, R.id.tv_news_detail_subTitle));
		assertEquals("<p>新闻标题3的详细介绍。</p>", html(detail, R.id.web_news_detail));

		// Collecting shows a toast and stores article 1029 under menu 12; the share text is title,
		// summary and a URL built from section, DEFAULT_MEMBER_ID, menu id and item id.
		tap(detail, "收藏");
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
		assertTrue(new CollectionModel<NewsObject>("article", "12").isCollection("1029"));
		tap(detail, "分享");
		assertEquals("新闻标题3：新闻标题3简介 http://data.example/article-" + ProjectConfig.DEFAULT_MEMBER_ID + "-12-1029.html", shared(detail));
		// Viewing comments while logged out shows a login prompt; after logIn, writing a comment
		// opens a page whose text starts with 返回 and then the title.
		tap(detail, "看评论");
		assertEquals("您尚未登录，请登录后再访问！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		logIn();
		tap(detail, "写评论");
		assertTrue(commentPage(), commentPage().startsWith("返回|新闻标题3|"));
	}

	@Test
	public void newsTabWithoutANetworkSaysSoInWords() {
		TabMainActivity main = start();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the news load fails, and the shown error is the no-network
		// string.
		shadowOf(cm).setActiveNetworkInfo(null);
		Fragment news = tab(main, "新闻");
		waitFor("the error", () -> errorShown() != null);
		assertEquals(main.getString(R.string.dialog_text_error_no_network), errorShown());

		// a pull-down then also says so and lets the header go back
		text(shownDialog().getWindow().getDecorView(), "确定").performClick();
		// The error is closed with 确定 first, so the pull's error can be told apart from it.
		View pull = news.getView().findViewById(R.id.custom_pull_refresh_view);
		// A drag from 100 to 600 pulls the header down; once the error shows, the header text must
		// read pull_to_refresh again.
		JobSteps.drag(pull, 100, 600);
		waitFor("the pull's error", () -> errorShown() != null);
		assertEquals(main.getString(R.string.pull_to_refresh),
				((TextView) pull.findViewById(R.id.pull_to_refresh_text)).getText().toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aSecondNewsTabListsItsOwnNews() throws InterruptedException {
		new ConfigMode().removeBuff(); // the menu an earlier start kept
		// upWith starts the backend with the menu data edited before it is served.
		StandIn.upWith(data -> {
			for (Map<String, Object> m : (List<Map<String, Object>>) data.get("menus")) {
				if ("22".equals(m.get("menu_id"))) { // 新闻分类 as a plain news tab beside 新闻
					m.put("section", "bottom");
					m.put("is_cate", "0");
				}
			}
		});
		try {
			TabMainActivity main = AppStart.mainScreen();
			Fragment news = tab(main, "新闻");
			waitFor("the news", () -> titles(news).size() == 15 && !loading());
			// The second tab lists only 5 rows, all titled from 通知公告.
			Fragment notices = tab(main, "新闻分类");
			waitFor("the notices", () -> titles(notices).size() == 5 && !loading());
			assertTrue(titles(notices).toString(), titles(notices).get(0).startsWith("通知公告"));
			// Going back to the first news tab must list its own 15 rows again, not the other
			// tab's 5.
			Fragment again = tab(main, "新闻");
			waitFor("the news again", () -> titles(again).size() == 15 && !loading());
			assertEquals("新闻标题9", titles(again).get(0));
		} finally {
			new ConfigMode().removeBuff();
			StandIn.up();
		}
	}

	@Test
	public void newsTreeListsTheTappedSeries() {
		// The 公告 series holds exactly these two items, in this order.
		Fragment list = leaf(start(), "新闻分类", "公告");
		assertEquals(Arrays.asList("通知公告4", "通知公告2"), titles(list));
	}

	@Test
	public void exhibitionsShowDatesAndAddressAndTheDetailMapsAndCollects() {
		TabMainActivity main = start();
		FragmentActivity shows = tile(main, "展会");
		waitFor("the exhibitions", () -> titles(page(shows)).size() == 6 && !loading());
		// A row's subtitle joins the start and end dates with "--", then a space and the address.
		assertEquals("2024-08-10--2024-08-15 国家会展中心6号馆",
				rows(rowsOf(page(shows)), R.id.custom_content_lv_item_tv_subtitle).get(0));
		tapRow(rowsOf(page(shows)), "展会6");
		Activity detail = follow(shows);
		assertEquals(ExhibitionDetailActivity.class, detail.getClass());
		waitFor("the exhibition", () -> shown(detail, R.id.tv_exhibition_detail_title).equals("展会6"));
		assertEquals("时间:  2024-08-10", shown(detail, R.id.tv_exhibition_detail_start_time));
		assertEquals(" 至  2024-08-15", shown(detail, R.id.tv_exhibition_detail_end_time));
		assertEquals("地址:  国家会展中心6号馆", shown(detail, R.id.tv_exhibition_detail_address));
		assertEquals("<p>展会6的详细介绍。</p>", html(detail, R.id.web_exhibition_detail));

		// The map button starts ADWebView with a URL ending in the name, location and addr
		// parameters.
		detail.findViewById(R.id.btn_exhibition_detail_goaddress).performClick();
		Intent map = started(detail);
		assertEquals(ADWebView.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getStringExtra("webview_url").endsWith("name=国家会展中心6号馆&location=121.30,31.19&addr=上海市青浦区"));
		tap(detail, "收藏");
		assertTrue(new CollectionModel<ExhibitionObject>("show", "23").isCollection("1064"));
		tap(detail, "分享");
		assertTrue(shared(detail).endsWith("show-" + ProjectConfig.DEFAULT_MEMBER_ID + "-23-1064.html"));
	}

	@Test
	public void anExhibitionThatFoundNothingIgnoresMapShareAndComments() {
		start();
		// Item 9999 does not exist in the backend data, so the detail gets nothing and shows
		// 获取数据失败.
		Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), ExhibitionDetailActivity.class)
				.putExtra("menuID", "23").putExtra("itemID", "9999"));
		waitFor("the error", () -> errorShown() != null);
		assertEquals("获取数据失败", errorShown());
		text(shownDialog().getWindow().getDecorView(), "确定").performClick();
		// After that failure, map, share and write-comment do nothing: no activity is started and
		// no dialog is shown.
		detail.findViewById(R.id.btn_exhibition_detail_goaddress).performClick();
		tap(detail, "分享");
		logIn();
		tap(detail, "写评论");
		assertNull(started(detail));
		assertNull(shownDialog());
	}

	@Test
	public void exhibitionTreeListsTheTappedSeries() {
		Fragment list = leaf(start(), "展会分类", "秋季");
		assertEquals(Arrays.asList("季节展会4", "季节展会3"), titles(list));
	}

	@Test
	public void tradeDetailGoesToItsCompanyAndCollects() {
		TabMainActivity main = start();
		FragmentActivity trade = tile(main, "商铺");
		waitFor("the trade list", () -> titles(page(trade)).size() == 6 && !loading());
		tapRow(rowsOf(page(trade)), "商铺信息6");
		Activity detail = follow(trade);
		assertEquals(ShopDetailActivity.class, detail.getClass());
		waitFor("the trade item", () -> shown(detail, R.id.tv_shop_detail_title).equals("商铺信息6"));
		assertEquals("商铺信息6简介", shown(detail, R.id.tv_shop_detail_subTitle));
		assertEquals("2024-06-09 13:05:00", shown(detail, R.id.tv_shop_detail_time));
		tap(detail, "收藏");
		assertTrue(new CollectionModel<ShopObject>("trade", "26").isCollection("1074"));
		// A second tap on 收藏 removes the item that the first tap collected.
		tap(detail, "收藏");
		assertFalse(new CollectionModel<ShopObject>("trade", "26").isCollection("1074"));

		// The trade item has a company, so the go-company button is shown and opens
		// BrandDetailActivity.
		View goCompany = detail.findViewById(R.id.btn_shop_detail_gocom);
		assertEquals(View.VISIBLE, goCompany.getVisibility());
		goCompany.performClick();
		Activity company = follow(detail);
		assertEquals(BrandDetailActivity.class, company.getClass());
		waitFor("the company", () -> text(company.getWindow().getDecorView(), "美居装饰") != null);
		// The company page must offer the 一键拨号 row.
		assertNotNull(list(company.getWindow().getDecorView(), "一键拨号"));
	}

	@Test
	public void tradeTreeListsTheTappedSeries() {
		Fragment list = leaf(start(), "商铺分类", "零售");
		assertEquals(Arrays.asList("批零信息4", "批零信息3"), titles(list));
	}
}
