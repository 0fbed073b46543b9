/*
 * Robolectric tests that open home tiles from the main screen by label with JobSteps.tile, wait
 * for the loaded lists with until, and read them as newline-joined text with JobSteps.rows. Taps
 * on products must start ProductDetailActivity with an itemID extra; the started helper asserts
 * this and returns the intent. Some tests then build the detail screen from that intent to check
 * that the loaded title matches. The newest-products test drives the pull-to-refresh view with
 * drag, both to page in more items and to reset to the first page.
 */
package com.garrolio.app.view.newproduct;

import static com.garrolio.app.view.JobSteps.drag;
import static com.garrolio.app.view.JobSteps.rows;
import static com.garrolio.app.view.JobSteps.settle;
import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.tile;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.productlist.ProdcutLastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.taptwo.android.widget.ViewFlow;

/** The home tiles 新品 (productlist), 最新产品 (newmore) and 最近浏览 (lastmore) on the stand-in's products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // tall enough that a list's last row fits, so a pull up can load more
public class NewProductJobsTest {

	/**
	 * Reads the title of a product detail screen. Callers poll it with until because the detail
	 * loads asynchronously.
	 */
	private static String title(Activity detail) {
		return ((TextView) detail.findViewById(R.id.tv_product_detail_title)).getText().toString();
	}

	/**
	 * Consumes the next started intent, so each call pairs with one tap. The call fails if that
	 * intent targets anything other than the detail screen.
	 */
	private static Intent started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void newProductsShowSeriesGroupsAdsAndTheOtherMenus() throws Exception {
		TabMainActivity main = startMain();
		final TabManagerActivity page = tile(main, "新品");
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof NewProductFragment);
		final ListView groups = (ListView) page.findViewById(R.id.listview);
		// Waits for both the adapter and all five group rows, because the adapter appears before
		// the load completes or is set only after it.
		until(() -> groups.getAdapter() != null && groups.getCount() == 5);
		assertEquals("手机\n电脑\n配件\n家电\n厨具\n", rows(groups));

		// a group shows its series' newest products; one opens its detail
		View phones = groups.getAdapter().getView(0, null, groups);
		// The group's row is inflated straight through the adapter, outside the list's layout, to
		// reach its inner product grid.
		GridView products = (GridView) phones.findViewById(R.id.gridview);
		// Each product adds a name line and a price line to the rows text. The four products of
		// the first series appear in this order.
		assertEquals("智能手表\n¥2349.0\n平板电脑\n¥1149.0\n老人手机\n¥249.0\n智能手机\n¥99.0\n", rows(products));
		// Position 1 is 平板电脑. Its intent carries the item id and the id of the product menu it
		// belongs to.
		products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
		Intent detail = started(page);
		assertEquals("1008", detail.getStringExtra("itemID"));
		assertEquals("31", detail.getStringExtra("menuID"));

		// an ad naming a product opens the product, another the custom page
		ViewFlow ads = (ViewFlow) page.findViewById(R.id.viewflow);
		// setSelection moves the ad carousel so that getSelectedView returns that ad. The ad at
		// index 2 names a product; the ad at index 0 opens the custom page.
		ads.setSelection(2);
		ads.getSelectedView().findViewById(R.id.img_item_viewflow_topadv).performClick();
		Intent ad = started(page);
		assertEquals("1088", ad.getStringExtra("itemID"));
		// Building the detail screen from the ad's intent proves that the item id resolves to a
		// real product title.
		final ProductDetailActivity adDetail = Robolectric.buildActivity(ProductDetailActivity.class, ad).setup().get();
		until(() -> title(adDetail).equals("老人手机"));
		ads.setSelection(0);
		ads.getSelectedView().findViewById(R.id.img_item_viewflow_topadv).performClick();
		assertEquals("com.garrolio.app.view.custom.CustomDetailActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// the side list holds the other middle menus, each opening its own page
		ListView menus = (ListView) page.findViewById(R.id.menu_listview);
		// The first row of the side list holds a grid of the other middle menus. 最新产品 is present
		// in it and 产品分类 is not.
		GridView tiles = (GridView) menus.getAdapter().getView(0, null, menus).findViewById(R.id.gridview);
		assertTrue(rows(tiles), rows(tiles).contains("最新产品") && !rows(tiles).contains("产品分类"));
		tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
		assertEquals(TabManagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Tapping the first tile starts a TabManagerActivity and sets the static menuObject to
		// that menu, 新闻分类.
		assertEquals("新闻分类", TabManagerActivity.menuObject.getTitle());
	}

	@Test
	public void newestProductsPageAndOpenTheirDetail() throws Exception {
		TabMainActivity main = startMain();
		final TabManagerActivity page = tile(main, "最新产品");
		final AbsListView list = (AbsListView) page.findViewById(R.id.liststyle_gv_content);
		// The first page holds 15 items, and settle lets layout finish before the rows are read.
		until(() -> list.getAdapter() != null && list.getCount() == 15);
		settle(300);
		// all 26 products of both product menus, newest first
		assertTrue(rows(list), rows(list).startsWith("迷你主机\n¥1749.00\n"));
		View pull = page.findViewById(R.id.common_pull_refresh_view);
		// Selecting the last row of the first page puts the list at its bottom. The upward drag
		// from 600 to 100 then counts as a pull up and loads the remaining 11 of 26 items.
		list.setSelection(14);
		settle(200);
		drag(pull, 600, 100);
		until(() -> list.getCount() == 26);
		// Back at the top, a downward drag from 100 to 600 refreshes the list, which drops back to
		// the first 15 items.
		list.setSelection(0);
		settle(200);
		drag(pull, 100, 600);
		until(() -> list.getCount() == 15);

		// tap finds rows only among those loaded, so 鼠标 must be within the first 15.
		tap(page, R.id.liststyle_gv_content, "鼠标");
		Intent detail = started(page);
		assertEquals("1018", detail.getStringExtra("itemID"));
		final ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
		until(() -> title(product).equals("鼠标"));

		// 最近浏览 lists the same way
		final TabManagerActivity last = tile(main, "最近浏览");
		// 最近浏览 shows in the same list view with the same first page of 15, but inside a different
		// fragment.
		assertTrue(last.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProdcutLastActivity);
		final AbsListView lastList = (AbsListView) last.findViewById(R.id.liststyle_gv_content);
		until(() -> lastList.getAdapter() != null && lastList.getCount() == 15);
		tap(last, R.id.liststyle_gv_content, "耳机");
		assertEquals("1006", started(last).getStringExtra("itemID"));
	}
}
