/*
 * Collects one item of each of five kinds by opening its detail page directly with menu and item
 * ids and tapping 收藏. It then opens 收藏夹 from the right menu and checks that each kind's tab lists
 * its item and that 产品分类 lists nothing. Last, it removes the news item from its detail page and
 * checks the tab drops it after the favourites screen is paused and resumed. The ADFragmentManager
 * controller is kept so that pause and resume reach the same screen.
 */
package com.garrolio.app.view.catalogue;

import static com.garrolio.app.view.catalogue.CatalogueRun.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.brand.BrandDetailActivity;
import com.garrolio.app.view.collection.CollectionActivity;
import com.garrolio.app.view.exhibition.ExhibitionDetailActivity;
import com.garrolio.app.view.news.NewsDetailActivity;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.search.ADFragmentManager;
import com.garrolio.app.view.shop.ShopDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The right menu's 收藏夹: each kind's tab lists what its detail page collected; one is removed. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

	/** A detail page as a list row opens it, then its 收藏. */
	private static void collect(Class<? extends Activity> detail, String menuId, String itemId, int titleId, String title) {
		// The same menuID and itemID extras a list row puts in its intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), detail);
		intent.putExtra("menuID", menuId);
		intent.putExtra("itemID", itemId);
		Activity page = open(intent);
		// A titleId of 0 means the page is checked by finding the title text anywhere in its
		// window; otherwise the given view must show it.
		waitFor(title, () -> titleId == 0 ? text(page.getWindow().getDecorView(), title) != null
				: ((TextView) page.findViewById(titleId)).getText().toString().equals(title));
		tap(page, "收藏");
		// The toast shows this was an add, so the item was not already collected.
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
	}

	private static ListView favourites(ActivityController<ADFragmentManager> c) {
		return (ListView) c.get().findViewById(R.id.collection_result_lv_content);
	}

	/** Shows a kind's tab and waits for the collected item in it (others may have collected more). */
	private static void showTab(ActivityController<ADFragmentManager> c, String tab, int rowTitle, String collected) {
		tap(c.get(), tab);
		// The tap switches the tab, and the list then loads; the wait needs both the adapter and
		// the item's title.
		waitFor(tab, () -> favourites(c).getAdapter() != null && rows(favourites(c), rowTitle).contains(collected));
	}

	@Test
	public void eachKindsTabListsWhatItsDetailCollectedAndARemovalLeavesIt() {
		TabMainActivity main = start();
		collect(ProductDetailActivity.class, "11", "1003", R.id.tv_product_detail_title, "笔记本电脑");
		collect(NewsDetailActivity.class, "12", "1031", R.id.tv_news_detail_title, "新闻标题5");
		collect(BrandDetailActivity.class, "14", "1052", 0, "安居家具");
		collect(ExhibitionDetailActivity.class, "23", "1061", R.id.tv_exhibition_detail_title, "展会3");
		collect(ShopDetailActivity.class, "26", "1071", R.id.tv_shop_detail_title, "商铺信息3");

		rightMenu(main, "收藏夹");
		// The menu tap only starts an intent; building the activity from it keeps the controller
		// for the pause and resume below.
		ActivityController<ADFragmentManager> c = Robolectric.buildActivity(ADFragmentManager.class, started(main)).setup();
		assertEquals(CollectionActivity.class, page(c.get()).getClass());
		// The wait ends once the 商铺 tab label is shown, so each tab can be tapped.
		waitFor("the tabs", () -> text(c.get().getWindow().getDecorView(), "商铺") != null);
		showTab(c, "产品", R.id.prodcut_content_lv_item_tv_title, "笔记本电脑");
		showTab(c, "品牌", R.id.brand_content_lv_item_tv_title, "安居家具");
		showTab(c, "展会", R.id.exhibition_content_lv_item_tv_title, "展会3");
		showTab(c, "商铺", R.id.shop_content_lv_item_tv_title, "商铺信息3");
		// 产品分类 (menu 21) has nothing saved, though 产品 (menu 11) has
		tap(c.get(), "产品分类");
		// Menu 21 has its own collection, separate from menu 11, so the list is empty.
		waitFor("产品分类", () -> favourites(c).getAdapter().getCount() == 0);
		showTab(c, "新闻", R.id.news_content_lv_item_tv_title, "新闻标题5");

		tapRow(favourites(c), "新闻标题5");
		// Tapping a favourite opens the news detail page for it.
		Activity news = follow(c.get());
		assertEquals(NewsDetailActivity.class, news.getClass());
		waitFor("the article", () -> ((TextView) news.findViewById(R.id.tv_news_detail_title)).getText().toString().equals("新闻标题5"));
		tap(news, "收藏");
		// This toast shows the second 收藏 tap removed the item rather than adding it again.
		assertEquals("已从收藏夹中移除！", ShadowToast.getTextOfLatestToast());
		news.finish();
		// Pausing and resuming makes the favourites screen reload, and the wait ends once the
		// title has gone from the news tab.
		c.pause().resume();
		waitFor("the item to leave the tab", () -> !rows(favourites(c), R.id.news_content_lv_item_tv_title).contains("新闻标题5"));
	}
}
