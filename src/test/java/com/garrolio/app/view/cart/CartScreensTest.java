/*
 * Checks the cart list reached through the main screen's right side menu, and the cart activity
 * built on its own: ticking rows, the totals, quantity buttons, check-all, deleting a row and
 * submitting to the order screen. Each test starts from a new user whose server-side cart holds
 * three products. The show helper points the row, tap and total helpers at whichever screen holds
 * the list. The shared delete-and-submit walk places orders through the models and reloads the
 * cart by pausing and resuming that screen.
 */
package com.garrolio.app.view.cart;

import static com.garrolio.app.view.ShopScreens.dialogText;
import static com.garrolio.app.view.ShopScreens.logIn;
import static com.garrolio.app.view.ShopScreens.mainScreen;
import static com.garrolio.app.view.ShopScreens.newUser;
import static com.garrolio.app.view.ShopScreens.press;
import static com.garrolio.app.view.ShopScreens.rightMenu;
import static com.garrolio.app.view.ShopScreens.started;
import static com.garrolio.app.view.ShopScreens.text;
import static com.garrolio.app.view.ShopScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.order.OrderModel;
import com.garrolio.app.view.order.SubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cart (side menu 购物车) of a new user holding 智能手机 (99.00), 老人手机 (249.00) and 台式电脑 (549.00). */
@RunWith(RobolectricTestRunner.class)
public class CartScreensTest {
	/**
	 * Session of the user made in setUp; every CartModel, AddressModel and OrderModel call here
	 * passes it.
	 */
	private String session;
	private TabMainActivity main;
	/**
	 * Controller of the screen holding the list, kept so that pause().resume() can make that same
	 * screen load the cart again.
	 */
	private ActivityController<? extends Activity> shown;
	private Activity screen;
	private ListView rows;

	/**
	 * Fills the server-side cart before any screen is built, so the first load already lists three
	 * rows. The first show gets the main screen's controller, because the list is found on the
	 * main activity after the side-menu tap.
	 */
	@Before
	public void setUp() {
		session = logIn(newUser("cart"), "123456");
		new CartModel().addCart("1001", session);
		new CartModel().addCart("1002", session);
		new CartModel().addCart("1004", session);
		ActivityController<TabMainActivity> c = mainScreen();
		main = c.get();
		rightMenu(main, "购物车");
		show(c);
	}

	/**
	 * The wait needs exactly three rows, so call this only while the cart holds three items.
	 * Calling it again with a newly built activity starts from a screen where nothing is ticked.
	 */
	private void show(ActivityController<? extends Activity> cart) {
		shown = cart;
		screen = cart.get();
		rows = (ListView) screen.findViewById(R.id.cart_result_lv_content);
		waitFor(() -> rows.getAdapter() != null && rows.getCount() == 3);
	}

	/**
	 * These static fields keep data between activities, so clearing them stops a later test from
	 * reading this test's order or splash results.
	 */
	@After
	public void tearDown() {
		LogoActivitys.postResults = null;
		SubmitOrderActivity.productObjects = null;
	}

	/**
	 * populateItems lays out the list's child views; without it getChildAt can return null before
	 * a layout pass.
	 */
	private View row(int i) {
		shadowOf(rows).populateItems();
		return rows.getChildAt(i);
	}

	private String inRow(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	private void tap(int i, int id) {
		row(i).findViewById(id).performClick();
	}

	/**
	 * The second text is the number of ticked rows, not the sum of their quantities, e.g. "(1)"
	 * for one row at quantity 2.
	 */
	private String total() {
		return text(screen, R.id.tv_cart_total_price) + " " + text(screen, R.id.checknumbers_tv);
	}

	@Test
	public void ticksRowsOrAllAndCountsQuantitiesInTheTotal() {
		assertEquals("智能手机", inRow(0, R.id.tv_cart_list_item_title));
		assertEquals("¥99.00", inRow(0, R.id.tv_cart_list_item_price));
		assertEquals("¥249.00", inRow(1, R.id.tv_cart_list_item_price));
		assertEquals("1", inRow(0, R.id.cart_edit_buy_one_num));

		tap(0, R.id.chooseButton_cb);
		// Row 0 ticked at quantity 1 gives 99.00 over one ticked row.
		assertEquals("￥ 99.00\t元 (1)", total());
		tap(0, R.id.cart_btn_buy_one_add);
		assertEquals("2", inRow(0, R.id.cart_edit_buy_one_num));
		// Quantity 2 doubles the line to 2 × 99.00 = 198.00, while the count stays at one ticked
		// row.
		assertEquals("￥ 198.00\t元 (1)", total());
		tap(0, R.id.cart_btn_buy_one_reg);
		tap(0, R.id.cart_btn_buy_one_reg);
		// Two decrements from 2 leave the quantity at 1, so the minus button stops at 1.
		assertEquals("1", inRow(0, R.id.cart_edit_buy_one_num));
		assertEquals("￥ 99.00\t元 (1)", total());

		main.findViewById(R.id.checkall_cb).performClick();
		// Check-all ticks every row at quantity 1: 99 + 249 + 549 = 897 over three rows; the wait
		// allows the total to update after the click.
		waitFor(() -> total().equals("￥ 897.00\t元 (3)"));
		main.findViewById(R.id.checkall_cb).performClick();
		// The empty total shows one decimal place ("0.0"), unlike the two places of a real sum.
		waitFor(() -> total().equals("￥ 0.0\t元 (0)"));
	}

	@Test
	public void deletesARowAndSubmitsTheTickedOnes() {
		deleteTheOtherRowAndSubmit();
	}

	@Test
	public void theCartOpenedFromAProductCountsDeletesAndSubmitsAlike() {
		show(Robolectric.buildActivity(CartActivity1.class).setup());
		tap(0, R.id.chooseButton_cb);
		tap(2, R.id.chooseButton_cb);
		// Rows 0 and 2 ticked give 99 + 549 = 648 over two ticked rows.
		assertEquals("￥ 648.00\t元 (2)", total());
		// A newly built activity drops those ticks, so the shared walk starts with nothing ticked.
		show(Robolectric.buildActivity(CartActivity1.class).setup());
		deleteTheOtherRowAndSubmit();
	}

	/**
	 * Ticks 老人手机 at quantity 2, deletes 智能手机: the reload's quantity 1 sets the total. Once
	 * 老人手机 is ordered, the cart's reload shows 台式电脑 unticked. 智能手机, added again after it,
	 * is ticked and ordered: the reload keeps no tick past its one row, so submit finds none.
	 */
	private void deleteTheOtherRowAndSubmit() {
		tap(1, R.id.chooseButton_cb);
		tap(1, R.id.cart_btn_buy_one_add);
		// Row 1 at quantity 2 gives 2 × 249 = 498 over one ticked row.
		assertEquals("￥ 498.00\t元 (1)", total());
		tap(0, R.id.btn_cart_list_item_modifyNum);
		assertEquals("确认删除这条记录么？删除后将无法恢复！", dialogText());
		// The negative button is the one that confirms the delete here, as the row count falls to
		// 2 afterwards.
		press(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> rows.getCount() == 2);
		// The row is gone from the server's cart too, not only from the list.
		assertEquals(2, new CartModel().getCarts(session).getResult(null).size());
		assertEquals("1", inRow(0, R.id.cart_edit_buy_one_num));
		assertEquals("￥ 249.00\t元 (1)", total());

		screen.findViewById(R.id.btn_cart_submit).performClick();
		Intent next = started(screen);
		assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
		// Only the ticked row reaches the order screen, through its static product list.
		assertEquals(1, SubmitOrderActivity.productObjects.size());
		assertEquals("1002", SubmitOrderActivity.productObjects.get(0).getID());
		SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, next).setup().get();
		assertEquals("249.0", text(order, R.id.tv_buy_total_price));

		AddressObject a = new AddressObject();
		a.setName("赵六");
		a.setPhone("13900000000");
		a.setAddressLast("长安街1号");
		AddressModel addresses = new AddressModel(RuntimeEnvironment.getApplication());
		addresses.submitOrModifyAddress(session, a);
		// Orders the products the submit left in the static list, using the first saved address,
		// so that product leaves the server's cart.
		new OrderModel().submitOrders(SubmitOrderActivity.productObjects,
				addresses.getAddress(session).getResult(null).get(0).getID(), "249.0", "老人手机", "请尽快发货", session);
		// Pausing and resuming makes the screen fetch the cart again.
		shown.pause().resume();
		waitFor(() -> rows.getCount() == 1);
		assertEquals("台式电脑", inRow(0, R.id.tv_cart_list_item_title));
		assertEquals("￥ 0.0\t元 (0)", total());

		new CartModel().addCart("1001", session);
		shown.pause().resume();
		waitFor(() -> rows.getCount() == 2);
		tap(1, R.id.chooseButton_cb);
		screen.findViewById(R.id.btn_cart_submit).performClick();
		new OrderModel().submitOrders(SubmitOrderActivity.productObjects,
				addresses.getAddress(session).getResult(null).get(0).getID(), "99.0", "智能手机", "请尽快发货", session);
		shown.pause().resume();
		waitFor(() -> rows.getCount() == 1);
		screen.findViewById(R.id.btn_cart_submit).performClick();
	}
}
