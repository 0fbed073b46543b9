/*
 * Robolectric tests of two ways to browse product series: a two-pane tree with a next-level
 * screen, and a grid that drills down within its own screen. Each test opens a tile from the main
 * screen, waits for the adapter text with until, taps entries by label, and uses follow to build
 * the activity that the tap started. A series with no children puts its id in
 * TabManagerActivity.menuObject's pager and opens a product list, which leafList checks. The last
 * test changes the served series with StandIn.upWith and resets them with StandIn.up.
 */
package com.garrolio.app.view.productlist;

import static com.garrolio.app.view.JobSteps.follow;
import static com.garrolio.app.view.JobSteps.settle;
import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.tile;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.productgrid.ProductGridActivity;
import com.garrolio.app.view.productgrid.ProductGridNextActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The series of product menu 21 (家电; 厨具 > 锅具 > 汤锅类) as a tree, and of menu 38 (服装 > 上衣, 裤子; 鞋帽) as a grid, each down to a
 * leaf's product list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSeriesTreesTest {

	/**
	 * Reads any adapter view by id as newline-joined row text.
	 */
	private static String rows(Activity activity, int id) {
		return JobSteps.rows((AdapterView<?>) activity.findViewById(id));
	}

	/** The product list a leaf opens in TabManagerActivity, once loaded. */
	private static String leafList(Activity from, String seriesId) throws Exception {
		// The leaf's series id travels in the static menuObject's pager, so it is checked before
		// the started activity is built.
		assertEquals(seriesId, TabManagerActivity.menuObject.getPager());
		final FragmentActivity leaf = follow(from);
		assertTrue(leaf.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProductActivity);
		// Polls until at least one row has loaded.
		until(() -> !rows(leaf, R.id.liststyle_gv_content).isEmpty());
		return rows(leaf, R.id.liststyle_gv_content);
	}

	/** The Back key, as a user presses it. */
	private static void back(Activity activity) {
		// Calls onKeyDown directly, then idles the main looper so that any work the handler posted
		// has run before the caller checks.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void treeShowsSubSeriesBesideTheirParentsDownToALeaf() throws Exception {
		final TabManagerActivity tree = tile(startMain(), "产品分类");
		until(() -> rows(tree, R.id.left_list).equals("家电\n厨具\n"));
		// Waits so that a later reload of the series does not replace the rows in the middle of
		// the test.
		settle(1000); // the cached series, then the network's copy

		tap(tree, R.id.left_list, "厨具");
		// Selecting a left entry fills the right pane with that series' children.
		assertEquals("锅具\n", rows(tree, R.id.right_list));
		tap(tree, R.id.right_list, "锅具");
		ProductNextActivity next = follow(tree);
		until(() -> rows(next, R.id.product_listlayout).equals("汤锅类\n"));
		tap(next, R.id.product_listlayout, "汤锅类");
		assertTrue(leafList(next, "204").startsWith("汤锅\n"));

		// a series without sub-series opens its list at once
		tap(tree, R.id.left_list, "家电");
		// 家电 has no children, so the tap opens its product list straight from the tree screen.
		String list = leafList(tree, "201");
		assertTrue(list, list.contains("电饭煲") && list.contains("微波炉") && list.contains("电冰箱"));
	}

	@Test
	public void gridShowsTopSeriesAndDrillsDownToALeaf() throws Exception {
		final TabManagerActivity grid = tile(startMain(), "产品网格");
		assertTrue(grid.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProductGridActivity);
		until(() -> rows(grid, R.id.product_gv).equals("服装\n鞋帽\n"));

		tap(grid, R.id.product_gv, "服装");
		final ProductGridNextActivity next = follow(grid);
		until(() -> rows(next, R.id.pro_next_grid).equals("上衣\n裤子\n"));
		tap(next, R.id.pro_next_grid, "上衣");
		String list = leafList(next, "383");
		assertTrue(list, list.contains("衬衫") && list.contains("外套") && !list.contains("牛仔裤"));
		back(next); // back from the list, the first level is the top of this screen
		assertTrue(next.isFinishing());

		tap(grid, R.id.product_gv, "鞋帽");
		assertTrue(leafList(grid, "382").startsWith("运动鞋\n"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void gridBackStepsUpOneLevelThenCloses() throws Exception {
		TabMainActivity main = startMain();
		// Adds 长裤 under 裤子 (cid 384) in menu 38's series, making 裤子 open one more grid level
		// instead of a list.
		StandIn.upWith(data -> ((List<Map<String, Object>>) ((Map<String, Object>) data.get("series")).get("38"))
				.add(Map.of("ID", "385", "cid", "384", "name", "长裤", "img", "series_385.png", "price", ""))); // 服装 > 裤子 > 长裤
		final TabManagerActivity grid = tile(main, "产品网格");
		// the server's copy of the series, after the one an earlier test cached
		until(() -> rows(grid, R.id.product_gv).equals("服装\n鞋帽\n") && ProductGridActivity.seriesObjects.size() == 5);
		tap(grid, R.id.product_gv, "服装");
		final ProductGridNextActivity next = follow(grid);
		until(() -> rows(next, R.id.pro_next_grid).equals("上衣\n裤子\n"));
		tap(next, R.id.pro_next_grid, "裤子");
		until(() -> rows(next, R.id.pro_next_grid).equals("长裤\n"));
		// The first Back returns to the previous level without finishing; the second Back closes
		// the screen.
		back(next);
		assertFalse(next.isFinishing());
		assertEquals("上衣\n裤子\n", rows(next, R.id.pro_next_grid));
		back(next);
		assertTrue(next.isFinishing());
		// Resets the served data so that later tests see the original series.
		StandIn.up();
	}
}
