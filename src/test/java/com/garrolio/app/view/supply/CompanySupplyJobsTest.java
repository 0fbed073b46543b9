/*
 * Drives the company and supply screens end to end under Robolectric: each test opens the main
 * screen, picks a tile, waits for a list adapter to be filled from the server, then searches, taps
 * a row and follows the started activity to its detail page. The private helpers hold the shared
 * steps. search types a key and waits out the request, collectedOnReopen checks that a saved item
 * stays saved across two instances of one detail page, failed opens a page on ids the server lacks
 * and dismisses its error, and pullDown fakes a downward drag. Dialog state is read from
 * ShadowDialog's list of every dialog shown in the test, so helpers compare that list's size or
 * scan it instead of holding dialog references.
 */
package com.garrolio.app.view.supply;

import static com.garrolio.app.view.JobSteps.follow;
import static com.garrolio.app.view.JobSteps.rowText;
import static com.garrolio.app.view.JobSteps.settle;
import static com.garrolio.app.view.JobSteps.startMain;
import static com.garrolio.app.view.JobSteps.tap;
import static com.garrolio.app.view.JobSteps.tile;
import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.TabManagerActivity;
import com.garrolio.app.view.company.CompanyDetailActivity;
import com.garrolio.app.view.company.MerchantsActivity;
import com.garrolio.app.view.releaseproducts.ReleaseSupplyActivity;
import com.garrolio.app.view.user.ADVipLoginActivity;
import com.garrolio.app.view.util.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Companies and supply from the main screen's tiles, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class CompanySupplyJobsTest {

	/**
	 * Sets the search text, clicks the search button, then waits for the request to end before the
	 * caller counts rows.
	 */
	private static void search(Activity page, int edit, int button, String key) throws Exception {
		((EditText) page.findViewById(edit)).setText(key);
		page.findViewById(button).performClick();
		// The count is taken after the click. The wait ends either when the latest dialog (the
		// loading one) is no longer showing or when a dialog newer than that count has appeared.
		final int before = ShadowDialog.getShownDialogs().size();
		until(() -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getShownDialogs().size() > before);
	}

	/** 收藏 on a loaded page, then the same item's page opened again: it is saved, so 收藏 takes it out. */
	private static void collectedOnReopen(Activity detail) throws Exception {
		// The first click on a loaded page adds the item, and the toast text confirms the add.
		detail.findViewById(R.id.collection_relative).performClick();
		assertEquals("已添加入收藏夹！", ShadowToast.getTextOfLatestToast());
		// A fresh instance is built from the same class and intent, so it loads the same item with
		// no state shared with the first page; the removal toast on its click proves the saved
		// mark was kept outside the activity.
		final Activity again = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().get();
		final TextView topic = (TextView) again.findViewById(R.id.supply_detail_topic);
		// The topic is empty until the detail has loaded, so clicking earlier would act on an
		// unloaded page.
		until(() -> topic.getText().length() > 0);
		again.findViewById(R.id.collection_relative).performClick();
		assertEquals("已从收藏夹中移除！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Checks every dialog shown so far and returns true only if one still showing contains the
	 * view id. This lets callers tell an error dialog (dialog_message) from a progress dialog
	 * (p_dialog_tv) without knowing which instance is latest.
	 */
	private static boolean showing(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return true;
			}
		}
		return false;
	}

	/** A page opened on an item the server doesn't have (or with no network): its error shows, the loading is gone, 确定 closes it. */
	private static Activity failed(Class<? extends Activity> page) throws Exception {
		// The same intent serves every page class passed in, with 9999 as both item and company
		// id.
		Intent open = new Intent().putExtra("menuID", "34").putExtra("itemID", "9999").putExtra("vid", "9999");
		Activity activity = Robolectric.buildActivity(page, open).setup().get();
		// Both conditions are needed: the error can appear while the progress dialog is still up,
		// and the button is clicked only after loading is gone.
		until(() -> showing(R.id.dialog_message) && !showing(R.id.p_dialog_tv));
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_group);
		// Clicks the last child of the button group, which is the rightmost button however many
		// the dialog has.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		return activity;
	}

	@Test
	public void companyListSearchAndACompanysPageWithItsSupply() throws Exception {
		TabManagerActivity page = tile(startMain(), "企业");
		final ListView list = (ListView) page.findViewById(R.id.lv_company_content);
		until(() -> list.getAdapter() != null);
		// At least four companies are required, because the name search below must narrow the list
		// to one row.
		assertTrue(list.getAdapter().getCount() >= 4);

		search(page, R.id.edit_company_serch, R.id.img_company_serch, "西部");
		assertEquals(1, list.getAdapter().getCount());
		// The row is picked by its text, and follow returns the activity that the tap started.
		tap(page, R.id.lv_company_content, "西部物产");
		final MerchantsActivity company = follow(page);
		final TextView name = (TextView) company.findViewById(R.id.text_merchant_detail_topic);
		until(() -> name.getText().length() > 0);
		assertEquals("西部物产", name.getText().toString());

		company.findViewById(R.id.merchant_supply).performClick();
		final ListView supply = (ListView) company.findViewById(R.id.list_merchant_content);
		until(() -> supply.getAdapter() != null);
		// The company's supply tab lists exactly four items for 西部物产 on this data.
		assertEquals(4, supply.getAdapter().getCount());
		// The first row's title is read before the tap so the detail page's topic can be compared
		// with it.
		String first = rowText(supply, 0, R.id.custom_content_lv_item_tv_title);
		// A null view and an id of 0 are enough for the list to dispatch a click at position 0.
		supply.performItemClick(null, 0, 0);
		final Activity detail = follow(company);
		final TextView topic = (TextView) detail.findViewById(R.id.supply_detail_topic);
		until(() -> topic.getText().length() > 0);
		assertEquals(first, topic.getText().toString());
		collectedOnReopen(detail);
	}

	@Test
	public void supplyListSearchAndTheDetailOfTheTappedRow() throws Exception {
		TabManagerActivity page = tile(startMain(), "供求");
		final ListView list = (ListView) page.findViewById(R.id.lv_supply_content);
		until(() -> list.getAdapter() != null);
		// Fifteen is the size of one page, the same figure SupplyModelsTest checks for the first
		// page.
		assertEquals(15, list.getAdapter().getCount());

		search(page, R.id.edit_supply_serch, R.id.img_supply_serch, "求购商品1");
		assertEquals(4, list.getAdapter().getCount());
		String tapped = rowText(list, 0, R.id.custom_content_lv_item_tv_title);
		list.performItemClick(null, 0, 0);
		final SupplyDetailActivity detail = follow(page);
		final TextView topic = (TextView) detail.findViewById(R.id.supply_detail_topic);
		until(() -> topic.getText().length() > 0);
		assertEquals(tapped, topic.getText().toString());
		collectedOnReopen(detail);
	}

	@Test
	public void myProductsAfterACompanyLoginAndReleasingOneWithAPhoto() throws Exception {
		TabMainActivity main = startMain();
		// Logs in on the company login screen as vip4, and waits for that screen to finish before
		// opening the tile that needs the company session.
		final ADVipLoginActivity login = Robolectric.buildActivity(ADVipLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText("vip4");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login_login).performClick();
		until(login::isFinishing);

		TabManagerActivity page = tile(main, "我的供求");
		final ListView mine = (ListView) page.findViewById(R.id.myproducts_lv);
		until(() -> mine.getAdapter() != null);
		settle(500);
		// vip4's items (company 504), each once
		assertEquals(new SupplyModle("504", 0, "").getDetailResultFromHttp().getResult(null).size(), mine.getAdapter().getCount());

		// 发布: a wanted product with one camera photo
		page.findViewById(R.id.release_submit).performClick();
		final ReleaseSupplyActivity release = follow(page);
		// add_img opens a chooser dialog. Its positive button asks for the camera, and the looper
		// is idled so the started intent is recorded before it is read.
		release.findViewById(R.id.add_img).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent camera = shadowOf(release).getNextStartedActivity();
		// The camera result is returned by hand with a 60×60 bitmap under "data", which the
		// release screen takes as the photo.
		shadowOf(release).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
		// Checking qiugou_cb marks the product as wanted, which the server later reports as cid
		// "2".
		release.findViewById(R.id.qiugou_cb).performClick();
		final String name = "北方求购样品" + System.currentTimeMillis() % 100000; // the stand-in may outlive a run
		((EditText) release.findViewById(R.id.productsname_et)).setText(name);
		((EditText) release.findViewById(R.id.productsprice_et)).setText("12.5");
		((EditText) release.findViewById(R.id.product_introduce_et)).setText("求购说明");
		// The release screen finishes once the server accepts the product.
		release.findViewById(R.id.release_submit_rl).performClick();
		until(release::isFinishing);

		// back on my products, a pull down lists it first
		pullDown((PullToRefreshView) page.findViewById(R.id.main_pull_refresh_view));
		// The wait ends only when the new name is in row 0, so the refresh must have run and the
		// newest item must be listed first.
		until(() -> rowText(mine, 0, R.id.myproduct_tv_title).equals(name));
		mine.performItemClick(null, 0, 0);
		// The intent from the row tap is built into the detail activity by hand, so its extras are
		// the ones the list passed.
		Intent open = shadowOf(page).getNextStartedActivity();
		final MySupplyDetailActivity item = Robolectric.buildActivity(MySupplyDetailActivity.class, open).setup().get();
		until(() -> ((TextView) item.findViewById(R.id.supply_detail_topic)).getText().toString().equals(name));
		collectedOnReopen(item);
		// The item is fetched from the server straight from the id in that intent, so the checks
		// below do not depend on what the screen shows.
		String id = open.getStringExtra("itemID");
		SupplyObj released = new JsonToBeanUtil<SupplyObj>().getJSON(
				new HttpClientUtil().PostHttp(HttpConnectionContent.DetailURL(id)).getResult(""), SupplyObj.class);
		assertEquals("2", released.getCid()); // 求购
		// The photo sent with the release is stored under a .jpg name.
		assertTrue(released.getImg().endsWith(".jpg"));
	}

	@Test
	public void aCompanyOrSupplyItemTheServerLacksIgnoresTaps() throws Exception {
		startMain();
		// The click on 简介 after the error is dismissed must not throw.
		failed(MerchantsActivity.class).findViewById(R.id.merchant_abstract).performClick(); // 简介
		shadowOf(Looper.getMainLooper()).idle();
		Activity supply = failed(SupplyDetailActivity.class);
		supply.findViewById(R.id.text_company).performClick(); // 查看企业
		// With no item loaded, 查看企业 starts no activity.
		assertNull(shadowOf(supply).getNextStartedActivity());
	}

	@Test
	public void companyAndSupplyPagesWithoutANetworkSaySo() throws Exception {
		startMain();
		// Removing the active network info makes the connectivity check report no network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The four pages are opened one after another, and each must show its error and have it
		// dismissed before the next.
		failed(CompanyDetailActivity.class);
		failed(MySupplyDetailActivity.class);
		failed(SupplyDetailActivity.class);
		failed(MerchantsActivity.class);
	}

	/**
	 * Presses at y=10, moves ten times in 40-pixel steps (50, 90 … 410) 10 ms apart, and lifts at
	 * y=410: a 400-pixel downward pull over 120 ms at x=50.
	 */
	private static void pullDown(PullToRefreshView view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 410, 0));
	}
}
