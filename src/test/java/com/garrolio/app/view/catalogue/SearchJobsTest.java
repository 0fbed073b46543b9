/*
 * Robolectric tests that walk the search flow the side menu's 搜索 opens: choose a type tab, then
 * set a series, a date range or a keyword, submit, and check the result rows and the intent a
 * tapped row starts. search() brings the page up with its menus loaded, pickDay goes through the
 * calendar activity and back, and enter submits a keyword and returns the results activity it
 * started. Two tests tap before the page's posted loads run and expect nothing to start. The
 * static CalendarView.dataString is cleared after each test.
 */
package com.garrolio.app.view.catalogue;

import static com.garrolio.app.view.catalogue.CatalogueRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.adrian.util.calendar.serch.CalendarView;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.news.NewsDetailActivity;
import com.garrolio.app.view.product.LGProductMenu;
import com.garrolio.app.view.search.ADFragmentManager;
import com.garrolio.app.view.search.SearchActivity;
import com.garrolio.app.view.search.SearchResultActivity;
import com.garrolio.app.view.search.XCSearchActivity;
import com.garrolio.app.view.util.PullToRefreshView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Search from the side menu's 搜索: menu, series, keyword, dates, results with paging, a detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@After
	public void tearDown() {
		// The field is static, so clearing it keeps a day picked in one test from reaching the
		// next test's search page.
		CalendarView.dataString = null;
	}

	/** The side menu's 搜索, then the search page it opens, with its menu tabs loaded. */
	private static ActivityController<ADFragmentManager> search() {
		TabMainActivity main = start();
		leftMenu(main, "搜索");
		// The side menu click started an intent on main; building the search page from that same
		// intent gives it the extras the app would pass, and setup() runs it through create, start
		// and resume.
		ActivityController<ADFragmentManager> c = Robolectric.buildActivity(ADFragmentManager.class, started(main)).setup();
		assertEquals(XCSearchActivity.class, page(c.get()).getClass());
		// A 品牌 tab appears only once the menu list has loaded, so its text serves as the sign that
		// the menus are in.
		waitFor("the menus", () -> text(c.get().getWindow().getDecorView(), "品牌") != null);
		quiet(); // the first menu's series load ends first: the page keeps one shared series list
		return c;
	}

	/** Picks a day on the calendar the date button opens, then comes back to the search page. */
	private static void pickDay(ActivityController<ADFragmentManager> search, int button, String day) {
		search.get().findViewById(button).performClick();
		// The date button starts the calendar activity, and follow gives back that started
		// activity so the test can drive it.
		Activity calendar = follow(search.get());
		assertEquals(CalendarView.class, calendar.getClass());
		// Builds the calendar's month header from the day: for "2024-06-30", "2024" and "06" parse
		// to 2024 and 6, giving "2024年6月", since parsing drops the leading zero.
		String month = Integer.parseInt(day.substring(0, 4)) + "年" + Integer.parseInt(day.substring(5, 7)) + "月";
		// Presses left_button until the header shows that month; the cap of 600 presses, fifty
		// years of months, ends the loop if the header never matches.
		for (int i = 0; i < 600 && !((TextView) calendar.findViewById(R.id.day_message)).getText().toString().equals(month); i++) {
			calendar.findViewById(R.id.left_button).performClick();
		}
		GridView grid = (GridView) calendar.findViewById(R.id.gridviews);
		Adapter days = grid.getAdapter();
		// The adapter's items are compared with the whole "yyyy-MM-dd" string, and every cell that
		// matches is clicked.
		for (int i = 0; i < days.getCount(); i++) {
			if (day.equals(days.getItem(i))) {
				grid.performItemClick(null, i, i);
			}
		}
		// Clicking a day must close the calendar; if no cell matched, this assertion fails.
		assertTrue(calendar.isFinishing());
		// The search page shows the picked day only after it resumes, as it would on returning
		// from the calendar.
		search.pause().resume();
	}

	private static SearchResultActivity enter(ActivityController<ADFragmentManager> search, String keyword) {
		((EditText) search.get().findViewById(R.id.search_edit_content)).setText(keyword);
		search.get().findViewById(R.id.search_button_enter).performClick();
		// Submitting does not start the results page at once, so this waits until a start is
		// queued before following it.
		waitFor("the results", () -> shadowOf(search.get()).peekNextStartedActivity() != null);
		return (SearchResultActivity) follow(search.get());
	}

	@Test
	public void newsByDateRangeWithAnEmptyKeywordPagesAndOpensTheArticle() {
		ActivityController<ADFragmentManager> search = search();
		tap(search.get(), "新闻");
		pickDay(search, R.id.search_button_start_time, "2024-01-01");
		pickDay(search, R.id.search_button_end_time, "2024-06-30");
		assertEquals("2024-01-01", ((TextView) search.get().findViewById(R.id.search_button_start_time)).getText().toString());
		assertEquals("2024-06-30", ((TextView) search.get().findViewById(R.id.search_button_end_time)).getText().toString());

		SearchResultActivity results = enter(search, "");
		ListView rows = (ListView) results.findViewById(R.id.search_result_lv_content);
		// The first page of results holds 15 rows.
		assertEquals(15, rows.getAdapter().getCount());
		results.onFooterRefresh((PullToRefreshView) results.findViewById(R.id.main_pull_refresh_view));
		// Loading at the footer adds the next page: 17 rows in all, so the second page holds 2.
		waitFor("the next page", () -> rows.getAdapter().getCount() == 17);

		tapRow(rows, "新闻标题9");
		Intent detail = started(results);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The article's intent carries its item ID and the news menu's ID, 12.
		assertEquals("1035", detail.getStringExtra("itemID"));
		assertEquals("12", detail.getStringExtra("menuID"));

		// Only the start day moves, to 2024-06-10; the end day stays 2024-06-30, and the narrower
		// range leaves two articles.
		pickDay(search, R.id.search_button_start_time, "2024-06-10");
		assertEquals(Arrays.asList("新闻标题9", "新闻标题15"),
				rows((ListView) enter(search, "").findViewById(R.id.search_result_lv_content), R.id.news_content_lv_item_tv_title));
	}

	@Test
	public void companiesOfAChosenSeriesByKeyword() {
		ActivityController<ADFragmentManager> search = search();
		tap(search.get(), "品牌");
		TextView series = (TextView) search.get().findViewById(R.id.serch_but);
		// The series button reads 品牌 only after that tab's series have loaded; the next test shows
		// that a tap before then opens nothing.
		waitFor("the series", () -> series.getText().toString().equals("品牌"));
		series.performClick();
		Intent ask = started(search.get());
		Activity menu = open(ask);
		assertEquals(LGProductMenu.class, menu.getClass());
		tapRow((ListView) menu.findViewById(R.id.lg_alert_listview), "电子");
		assertTrue(menu.isFinishing());
		// Robolectric does not return a finished activity's result by itself, so the menu's result
		// code and intent are handed to the search page here.
		shadowOf(search.get()).receiveResult(ask, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("电子", series.getText().toString());

		SearchResultActivity results = enter(search, "电");
		ListView rows = (ListView) results.findViewById(R.id.search_result_lv_content);
		// Keyword 电 within the 电子 series gives these two companies.
		assertEquals(Arrays.asList("远航电子", "华电科技"), rows(rows, R.id.brand_content_lv_item_tv_title));
		tapRow(rows, "远航电子");
		Intent detail = started(results);
		assertEquals(BrandDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1050", detail.getStringExtra("itemID"));
	}

	@Test
	public void theSeriesButtonTappedBeforeTheSeriesLoadedOpensNothing() {
		TabMainActivity main = start();
		leftMenu(main, "搜索");
		// tapped as the page opens: what the menu and series loads post has not run yet
		ADFragmentManager search = Robolectric.buildActivity(ADFragmentManager.class, started(main)).create().start().get();
		search.findViewById(R.id.serch_but).performClick();
		assertNull(started(search));
	}

	@Test
	public void searchTappedBeforeTheMenusLoadedSearchesNothing() {
		TabMainActivity main = start();
		leftMenu(main, "搜索");
		// no menu chosen yet, as on the app's first search
		ReflectionHelpers.setStaticField(XCSearchActivity.class, "selectMenuObject", null);
		ReflectionHelpers.setStaticField(SearchActivity.class, "selectMenuObject", null);
		// tapped as the pages open: what the menu loads post has not run yet
		ADFragmentManager search = Robolectric.buildActivity(ADFragmentManager.class, started(main)).create().start().get();
		search.findViewById(R.id.search_button_enter).performClick();
		// The older SearchActivity page is a fragment, so it needs a FragmentActivity to host it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchActivity()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		host.findViewById(R.id.search_button_enter).performClick();
		// Lets pending work run so that a search, had one started, would show as loading or as a
		// started activity.
		quiet();
		assertFalse(loading());
		assertNull(started(search));
		assertNull(started(host));
	}

	/** The older search page: nothing in the app opens it (only MainActivity names it, and nothing starts that). */
	@Test
	public void olderSearchPagePicksTheSeriesFromItsSpinner() {
		start();
		// setup() resumes the host, so unlike the test above the fragment's menu loads do run.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchActivity()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor("the menus", () -> text(host.getWindow().getDecorView(), "品牌") != null);
		quiet(); // the first menu's series load ends first: the page keeps one shared series list
		tap(host, "品牌");
		Spinner series = (Spinner) host.findViewById(R.id.search_spinner_menu);
		// The 品牌 series spinner holds three entries once they have loaded.
		waitFor("the series", () -> series.getAdapter().getCount() == 3);
		// Position 1 yields the same two companies as the 电子 series on the newer page.
		series.setSelection(1);
		((EditText) host.findViewById(R.id.search_edit_content)).setText("电");
		host.findViewById(R.id.search_button_enter).performClick();
		waitFor("the results", () -> shadowOf(host).peekNextStartedActivity() != null);
		Activity results = follow(host);
		assertEquals(Arrays.asList("远航电子", "华电科技"),
				rows((ListView) results.findViewById(R.id.search_result_lv_content), R.id.brand_content_lv_item_tv_title));
	}
}
