package com.garrolio.app.view.productlist;

import static com.garrolio.app.view.JobSteps.follow;
import static com.garrolio.app.view.JobSteps.settle;
import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.tile;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.product.ProductActivity;
import com.garrolio.app.view.productgrid.ProductGridActivity;
import com.garrolio.app.view.productgrid.ProductGridNextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The series of product menu 21 (家电; 厨具 > 锅具 > 汤锅类) as a tree, and of menu 38 (服装 > 上衣, 裤子; 鞋帽) as a grid, each down to a
 * leaf's product list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSeriesTreesTest {

	private static String rows(Activity activity, int id) {
		return JobSteps.rows((AdapterView<?>) activity.findViewById(id));
	}

	/** The product list a leaf opens in TabManagerActivity, once loaded. */
	private static String leafList(Activity from, String seriesId) throws Exception {
		assertEquals(seriesId, TabManagerActivity.menuObject.getPager());
		final FragmentActivity leaf = follow(from);
		assertTrue(leaf.getSupportFragmentManager().findFragmentById(R.id.tab_content) instanceof ProductActivity);
		until(() -> !rows(leaf, R.id.liststyle_gv_content).isEmpty());
		return rows(leaf, R.id.liststyle_gv_content);
	}

	@Test
	public void treeShowsSubSeriesBesideTheirParentsDownToALeaf() throws Exception {
		final TabManagerActivity tree = tile(startMain(), "产品分类");
		until(() -> rows(tree, R.id.left_list).equals("家电\n厨具\n"));
		settle(1000); // the cached series, then the network's copy

		tap(tree, R.id.left_list, "厨具");
		assertEquals("锅具\n", rows(tree, R.id.right_list));
		tap(tree, R.id.right_list, "锅具");
		ProductNextActivity next = follow(tree);
		until(() -> rows(next, R.id.product_listlayout).equals("汤锅类\n"));
		tap(next, R.id.product_listlayout, "汤锅类");
		assertTrue(leafList(next, "204").startsWith("汤锅\n"));

		// a series without sub-series opens its list at once
		tap(tree, R.id.left_list, "家电");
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

		tap(grid, R.id.product_gv, "鞋帽");
		assertTrue(leafList(grid, "382").startsWith("运动鞋\n"));
	}
}
