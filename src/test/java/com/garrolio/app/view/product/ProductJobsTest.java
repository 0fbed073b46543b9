/*
 * Robolectric tests of the product tab: paging and refresh by pulls, narrowing by series and
 * sub-series, the error a pull gets without a network, how the stored style picks a list, grid or
 * gallery, the banner, and the detail page's price, text, pictures, favourite, share, cart and buy
 * actions, including the login that comments and the cart need. productTab opens the tab and waits
 * for its first page of 15 rows; content and first find whichever adapter view the style put in
 * the page; detail opens a row's detail page and waits for its title. Helpers from JobSteps do the
 * taps, drags and waits.
 */
package com.garrolio.app.view.product;

import static com.garrolio.app.view.JobSteps.drag;
import static com.garrolio.app.view.JobSteps.follow;
import static com.garrolio.app.view.JobSteps.rows;
import static com.garrolio.app.view.JobSteps.settle;
import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.texts;
import static com.garrolio.app.view.JobSteps.tile;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.simple.SimpleSampleActivity;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.cart.CartActivity1;
import com.garrolio.app.view.cart.CartModel;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.order.MustBuyOneActivity;
import com.garrolio.app.view.user.ADLoginActivity;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.PullToRefreshView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The product tab (menu 11) of the stand-in: list, paging, series, styles, banner, detail and its actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp") // tall enough that a list's last row fits, so a pull up can load more
public class ProductJobsTest {

	/** The product tab's page once its list shows (the bottom bar: 主页, 产品, ...). */
	private static Fragment productTab(TabMainActivity main) throws InterruptedException {
		((RadioGroup) main.findViewById(R.id.tab_radio_gp)).getChildAt(1).performClick();
		// The tab counts as ready once the content view has an adapter holding the first page of
		// 15 rows; settle gives layout time to finish.
		until(() -> content(main) != null && content(main).getAdapter() != null && content(main).getCount() == 15);
		settle(300);
		return main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	/** The list the style put in the page: a list, a grid or a gallery. */
	private static AdapterView<?> content(Activity activity) {
		ViewGroup area = (ViewGroup) activity.findViewById(R.id.custom_content);
		// Null until the page has inflated its content area, which the waiting conditions rely on.
		return area == null ? null : first(area);
	}

	/**
	 * Depth-first search in child order for the first list, grid or gallery. Gallery is checked on
	 * its own because it is not an AbsListView.
	 */
	private static AdapterView<?> first(View v) {
		if (v instanceof AbsListView || v instanceof Gallery) {
			return (AdapterView<?>) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = first(((ViewGroup) v).getChildAt(i));
				if (a != null) {
					return a;
				}
			}
		}
		return null;
	}

	private static void pressButton(Fragment page, String title) {
		// Each child of linear_nav_content is taken to be a TextView series tab; the first one
		// with the title is clicked.
		ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.linear_nav_content);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
				tabs.getChildAt(i).performClick();
				return;
			}
		}
		// No tab with that title: fails the test rather than carrying on with the wrong list.
		throw new AssertionError("no series tab " + title);
	}

	@Test
	public void listPagesRefreshesAndNarrowsToASeries() throws Exception {
		TabMainActivity main = startMain();
		// first another product menu's list (产品分类 > 家电); the tab then shows its own menu's series
		final TabManagerActivity tree = tile(main, "产品分类");
		// 产品分类 shows two categories once loaded.
		until(() -> ((AdapterView<?>) tree.findViewById(R.id.left_list)).getCount() == 2);
		tap(tree, R.id.left_list, "家电");
		final Activity other = follow(tree);
		// The 家电 list holds three products; the product tab below must still show its own menu's
		// series.
		until(() -> content(other) != null && content(other).getCount() == 3);

		Fragment page = productTab(main);
		final GridView grid = (GridView) content(main);
		PullToRefreshView pull = (PullToRefreshView) page.getView().findViewById(R.id.common_pull_refresh_view);
		// texts ends each tab's text with a newline, so this is the four series tabs in order, 全部
		// first.
		assertEquals("全部\n手机\n电脑\n配件\n", texts(page.getView().findViewById(R.id.linear_nav_content)));

		// at the end of the list a pull up loads the next page, a pull down at the top loads the first again
		grid.setSelection(14);
		settle(200);
		drag(pull, 600, 100);
		// 15 plus a second page of 5 gives 20.
		until(() -> grid.getCount() == 20);
		grid.setSelection(0);
		settle(200);
		// At the top, a drag from 100 down to 600 reloads the first page, which replaces the list
		// rather than adding to it: back to 15.
		drag(pull, 100, 600);
		until(() -> grid.getCount() == 15);

		pressButton(page, "配件");
		until(() -> grid.getCount() == 9);
		// The rows are the failure message, so a failing run shows what the list held.
		assertTrue(rows(grid), rows(grid).contains("耳机") && !rows(grid).contains("智能手机"));

		// 电脑 has sub-series: the picker opens and its choice narrows the list
		pressButton(page, "电脑");
		// 电脑 has sub-series, so its tab starts the picker for a result instead of loading the
		// list.
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LGProductMenu.class.getName(), picker.intent.getComponent().getClassName());
		LGProductMenu menu = Robolectric.buildActivity(LGProductMenu.class, picker.intent).setup().get();
		assertEquals("笔记本\n台式机\n", rows((ListView) menu.findViewById(R.id.lg_alert_listview)));
		tap(menu, R.id.lg_alert_listview, "笔记本");
		assertTrue(menu.isFinishing());
		// Hands the picker's result back to the main activity, as Robolectric does not do it by
		// itself.
		shadowOf(main).receiveResult(picker.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		// 笔记本 narrows the list to three laptops.
		until(() -> grid.getCount() == 3);
		assertTrue(rows(grid), rows(grid).contains("笔记本电脑") && rows(grid).contains("游戏本") && rows(grid).contains("商务本"));
	}

	@Test
	public void aPullWithoutANetworkEndsWithTheError() throws Exception {
		TabMainActivity main = startMain();
		Fragment page = productTab(main);
		// With no active network the next pull cannot load.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		View pull = page.getView().findViewById(R.id.common_pull_refresh_view);
		drag(pull, 100, 600);
		until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
		assertEquals(main.getString(R.string.dialog_text_error_no_network),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		// The header's text goes back to its pull prompt, so the failed pull does not leave the
		// refresh state behind.
		assertEquals(main.getString(R.string.pull_to_refresh),
				((TextView) pull.findViewById(R.id.pull_to_refresh_text)).getText().toString());
	}

	@Test
	public void theMenusStyleChoosesListGalleryOrGridAndTheBannerOpensAProduct() throws Exception {
		TabMainActivity main = startMain();
		DateSharedPreferences prefs = new DateSharedPreferences(main);

		// The stored style for the product menu decides the view: 1 gives a list, 6 a grid of
		// three columns and 4 a gallery, as the casts below show.
		prefs.saveNewmoreStyle("product,1");
		productTab(main);
		ListView list = (ListView) content(main);
		tap(main, list.getId(), "耳机");
		// A row's tap starts a product page whose intent carries the item's ID, 1006 for 耳机.
		assertEquals("1006", shadowOf(main).getNextStartedActivity().getStringExtra(ProductActivity.ITEM_ID));

		prefs.saveNewmoreStyle("product,6");
		((RadioGroup) main.findViewById(R.id.tab_radio_gp)).getChildAt(0).performClick();
		productTab(main);
		assertEquals(3, ((GridView) content(main)).getNumColumns());

		// the gallery: Robolectric's spinner would report the selection before the list is set up
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			prefs.saveNewmoreStyle("product,4");
			((RadioGroup) main.findViewById(R.id.tab_radio_gp)).getChildAt(0).performClick();
			Fragment page = productTab(main);
			Gallery gallery = (Gallery) content(main);
			// the middle item is selected: 台式电脑, 549.00
			assertEquals(7, gallery.getSelectedItemPosition());
			assertEquals("台式电脑", ((TextView) page.getView().findViewById(R.id.liststyle_select_text)).getText().toString());
			assertEquals("¥549.00", ((TextView) page.getView().findViewById(R.id.gallery_price)).getText().toString());
			// Clicking the selected item opens that product, 1004.
			gallery.performItemClick(gallery.getSelectedView(), 7, 7);
			assertEquals("1004", shadowOf(main).getNextStartedActivity().getStringExtra(ProductActivity.ITEM_ID));

			// the banner shows the commended products; a tap opens the one shown
			ViewGroup banner = (ViewGroup) page.getView().findViewById(R.id.viewflow);
			// The first banner page's image opens the product it shows, 1015.
			banner.getChildAt(0).findViewById(R.id.img_item_viewflow_topadv).performClick();
			Intent detail = shadowOf(main).getNextStartedActivity();
			assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals("1015", detail.getStringExtra(ProductActivity.ITEM_ID));
		} finally {
			// Cleared even when an assertion fails, so later tests get the default spinner
			// behaviour.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	/**
	 * Taps the row with that title, builds the detail page from the intent it started, and waits
	 * until the page shows the same title, since its data arrives after setup.
	 */
	private static ActivityController<ProductDetailActivity> detail(TabMainActivity main, String title) throws Exception {
		tap(main, content(main).getId(), title);
		Intent intent = shadowOf(main).getNextStartedActivity();
		final ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
		until(() -> title.equals(((TextView) c.get().findViewById(R.id.tv_product_detail_title)).getText().toString()));
		settle(200);
		return c;
	}

	private static String price(Activity detail) {
		return ((TextView) detail.findViewById(R.id.tv_product_detail_price)).getText().toString();
	}

	@Test
	public void detailShowsTheProductAndCollectsSharesAndHandsOver() throws Exception {
		TabMainActivity main = startMain();
		productTab(main);
		// 鼠标 shows a price of ¥2649.00, while 耳机 shows 面议 in place of an amount.
		assertEquals("¥2649.00", price(detail(main, "鼠标").get()));
		ProductDetailActivity detail = detail(main, "耳机").get();
		assertEquals("面议", price(detail));
		// The product's description goes into the WebView as data, so the text is read from the
		// last loadDataWithBaseURL call.
		assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_product_detail)).getLastLoadDataWithBaseURL().data
				.contains("耳机的详细介绍"));

		// the picture carousel opens the picture full size
		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.viewflow);
		pictures.getChildAt(0).findViewById(R.id.img_item_viewflow_topadv).performClick();
		Intent full = shadowOf(detail).getNextStartedActivity();
		assertEquals(SimpleSampleActivity.class.getName(), full.getComponent().getClassName());
		// The full-size page gets the picture's address in the imgurl extra.
		assertEquals("http://img.example/img/item_1006_a.png", full.getStringExtra("imgurl"));

		CollectionModel<ProductObject> favourites = new CollectionModel<ProductObject>("product", "11");
		favourites.removeCollection("1006"); // the database file outlives a run
		detail.findViewById(R.id.collection_relative).performClick();
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
		// The first tap stores the product as a favourite, and the model sees it.
		assertTrue(favourites.isCollection("1006"));
		// a later visit starts from the stored state, so its first tap removes
		detail(main, "耳机").get().findViewById(R.id.collection_relative).performClick();
		assertEquals("已从收藏夹中移除！", ShadowToast.getTextOfLatestToast());
		assertFalse(favourites.isCollection("1006"));

		// The first detail page is still used, so its share, cart and buy buttons refer to 耳机.
		detail.findViewById(R.id.share_relative).performClick();
		// Sharing starts a chooser, and the ACTION_SEND intent is the one held in its
		// EXTRA_INTENT.
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("耳机：耳机简介 http://data.example/product-"));
		// The shared link ends with the menu and item IDs, 11 and 1006.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("-11-1006.html"));

		detail.findViewById(R.id.btn_product_detail_link_car).performClick();
		assertEquals(CartActivity1.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.btn_product_detail_must_pay).performClick();
		assertEquals(MustBuyOneActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The buy page takes the product from a static field set before it starts.
		assertEquals("1006", MustBuyOneActivity.submitProductObject.getID());
	}

	@Test
	public void commentsAndTheCartAskForALoginFirst() throws Exception {
		TabMainActivity main = startMain();
		UserInfoSharedPreferences user = new UserInfoSharedPreferences(main);
		// An empty session ID stands for a user who is not logged in.
		user.saveSeeionId("");
		productTab(main);
		ActivityController<ProductDetailActivity> c = detail(main, "键盘");
		ProductDetailActivity detail = c.get();

		detail.findViewById(R.id.text_note).performClick();
		settle(100);
		Dialog ask = ShadowDialog.getLatestDialog();
		// Without a session, the comments button shows a dialog asking for a login instead of
		// opening the comments.
		assertTrue(texts(ask.getWindow().getDecorView()).contains("您尚未登录，请登录后再访问！"));
		ask.dismiss();

		// adding to the cart opens the login; back with a session the product goes into the cart
		detail.findViewById(R.id.btn_product_detail_add_cart).performClick();
		settle(100);
		assertEquals(ADLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// nanoTime in base 36 gives each run a fresh address, so the registration does not hit an
		// account from an earlier run.
		String name = "cart" + Long.toString(System.nanoTime(), 36) + "@example.com";
		String session = new UserInfoModel().registration(name, "cart_nick", "secret1").getResult(null).getSession_id();
		user.saveSeeionId(session);
		// On resume the page sees the new session and goes on with the add that the login
		// interrupted.
		c.pause().resume();
		until(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已加入购物车"));
		boolean inCart = false;
		// Checks the server's cart for this session: 1017 is 键盘's ID.
		for (ProductObject p : new CartModel().getCarts(session).getResult(new ArrayList<ProductObject>())) {
			inCart |= p.getID().equals("1017");
		}
		assertTrue(inCart);

		// with a session the comment page opens on the product
		detail.findViewById(R.id.text_note).performClick();
		settle(100);
		// With a session the same button shows the comments for 键盘.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("键盘"));
	}
}
