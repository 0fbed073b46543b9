/*
 * Robolectric tests of the ordering screens. Data is set up through the app's own models (login,
 * address, cart, order) using a session kept in a field, and screens are then built and read with
 * the ShopScreens helpers. Several screens take their input from static fields, which tearDown
 * sets back to null after each test so that one test's data cannot reach the next. Payment runs
 * through PayTask: tests check the order info it was last given and wait for the not-paid toast.
 * The order list is reached from the right menu 我的订单, and its rows are read after populateItems.
 */
package com.garrolio.app.view.order;

import static com.garrolio.app.view.ShopScreens.dialogText;
import static com.garrolio.app.view.ShopScreens.logIn;
import static com.garrolio.app.view.ShopScreens.mainScreen;
import static com.garrolio.app.view.ShopScreens.newUser;
import static com.garrolio.app.view.ShopScreens.press;
import static com.garrolio.app.view.ShopScreens.rightMenu;
import static com.garrolio.app.view.ShopScreens.started;
import static com.garrolio.app.view.ShopScreens.text;
import static com.garrolio.app.view.ShopScreens.type;
import static com.garrolio.app.view.ShopScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigMode;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.cart.AddressObject;
import com.garrolio.app.view.cart.CartModel;
import com.garrolio.app.view.product.ProductDetailActivity;
import com.garrolio.app.view.product.ProductObject;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders: submitting, buying one now, paying (the Alipay stand-in answers "not paid"), and the order
 * list (side menu 我的订单). The seed user buyer@example.com holds one paid order awaiting receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
	/**
	 * Session returned by logIn and passed to every model call for the current user. Each test
	 * sets it through newBuyer or logIn.
	 */
	private String session;

	@After
	public void tearDown() {
		// These statics outlive any activity, so each one is cleared after every test.
		LogoActivitys.postResults = null;
		SubmitOrderActivity.productObjects = null;
		MustBuyOneActivity.submitProductObject = null;
		OrderDetailActivity.selectOrderObject = null;
	}

	/** A new logged-in user with one address; with an item, also that item in the cart. */
	private void newBuyer(String cartItem) {
		// A fresh account, so its order lists start empty, as submitNeedsANoteThenPays checks
		// before it submits.
		session = logIn(newUser("order"), "123456");
		AddressObject a = new AddressObject();
		a.setName("赵六");
		a.setPhone("13900000000");
		a.setProvince("0");
		a.setCity("0");
		a.setArea("0");
		a.setAddressLast("长安街1号");
		a.setZipCode("100000");
		// The address is saved through the model before any screen opens, so the order screens
		// find it when they load the buyer's address.
		new AddressModel(RuntimeEnvironment.getApplication()).submitOrModifyAddress(session, a);
		if (cartItem != null) {
			new CartModel().addCart(cartItem, session);
		}
	}

	/** ... and one unpaid order of 智能手机 (99.00). */
	private void newBuyerWithAnOrder() {
		newBuyer("1001");
		// The first address is the one just saved, since the new account has no other.
		String addrId = new AddressModel(RuntimeEnvironment.getApplication()).getAddress(session).getResult(null).get(0).getID();
		// Submits the cart's only item as a 99.0 order with a note and never pays it, so the list
		// shows it as 待付款.
		new OrderModel().submitOrders(new CartModel().getCarts(session).getResult(null), addrId, "99.0", "智能手机", "请尽快发货", session);
	}

	private List<OrderObject> orders(int status) {
		// Status 0 returns every order, as list tab 0 does; BKOrderState_WaitToPay returns only
		// the unpaid ones.
		return new OrderModel().getOrder(session, status).getResult(null);
	}

	/** The splash keeps the server's settings; with ali_pid and sellerid the pay path is on. */
	private static void settingsLoaded() {
		// Runs the settings fetch directly, so the pay settings are present without going through
		// the splash.
		new ConfigMode().getResultFromHttp(RuntimeEnvironment.getApplication());
	}

	private static void toldNotPaid(Activity a) {
		// Looks up the alipay_not_paid string through the activity and polls until the latest
		// toast equals it.
		waitFor(() -> a.getString(R.string.alipay_not_paid).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView orderList(TabMainActivity main, final int count) {
		final ListView lv = (ListView) main.findViewById(R.id.lv_order_content);
		// Waits for the adapter and the exact count. populateItems then lays out child views so
		// that getChildAt returns real rows.
		waitFor(() -> lv.getAdapter() != null && lv.getCount() == count);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String inRow(ListView lv, int i, int id) {
		// Reads from laid-out child views, so only rows made by populateItems exist. i is a child
		// index.
		return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the i-th child of the nav bar. Index 0 shows all orders and index 1 the unpaid ones,
	 * as theListsTwoTabsShowAllOrdersOrTheUnpaidOnes shows.
	 */
	private static void tab(TabMainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.linear_nav_content)).getChildAt(i).performClick();
	}

	@Test
	public void submitNeedsANoteThenPays() {
		newBuyer("1001");
		settingsLoaded();
		// The order screen takes its items from this static list, filled here from the buyer's
		// cart.
		SubmitOrderActivity.productObjects = new CartModel().getCarts(session).getResult(null);
		SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class).setup().get();
		// Waits for the saved address to load before acting on the screen.
		waitFor(() -> "赵六".equals(text(order, R.id.tv_buy_address_name)));
		order.findViewById(R.id.btn_buy_submit).performClick();
		// With an empty note, submit only shows a toast and no order is created.
		assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(orders(0).isEmpty());

		type(order, R.id.edit_buy_content, "请尽快发货");
		order.findViewById(R.id.btn_buy_submit).performClick();
		// With a note, submit creates the order and then starts payment, which answers not paid.
		toldNotPaid(order);
		OrderObject made = orders(OrderModel.BKOrderState_WaitToPay).get(0);
		// The order info handed to PayTask names the new order's number as out_trade_no, and the
		// submit also emptied the cart.
		assertTrue(PayTask.getLastOrderInfo().contains("out_trade_no=\"" + made.getOrderNo() + "\""));
		assertTrue(new CartModel().getCarts(session).getResult(null).isEmpty());
	}

	@Test
	public void buyOneNowFromTheProductPage() {
		newBuyer(null);
		settingsLoaded();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
				.putExtra("menuID", "11").putExtra("itemID", "1001");
		ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		// The click is repeated inside the poll until an activity starts, because it only works
		// once the product has loaded.
		waitFor(() -> {
			product.findViewById(R.id.btn_product_detail_must_pay).performClick();
			return shadowOf(product).peekNextStartedActivity() != null;
		});
		MustBuyOneActivity buy = Robolectric.buildActivity(MustBuyOneActivity.class, started(product)).setup().get();
		waitFor(() -> "赵六".equals(text(buy, R.id.tv_buy_one_address_name)));
		// One add raises the quantity from 1 to 2, so the total is 2 × 99.0 = 198.0.
		buy.findViewById(R.id.btn_buy_one_add).performClick();
		assertEquals("2", text(buy, R.id.edit_buy_one_num));
		assertEquals("198.0", text(buy, R.id.tv_buy_one_total_price));
		buy.findViewById(R.id.btn_buy_one_submit).performClick();
		assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());

		type(buy, R.id.edit_buy_one_content, "周末送");
		buy.findViewById(R.id.btn_buy_one_submit).performClick();
		toldNotPaid(buy);
		// The stored order keeps the total with two decimals, 198.00.
		assertEquals("198.00", orders(OrderModel.BKOrderState_WaitToPay).get(0).getTotal_price());
	}

	@Test
	public void aDecimalUnitPriceTotalsExactly() {
		ProductObject p = new ProductObject();
		// 19.90 × 3 in Java doubles is 59.699999999999996, so the text 59.7 shows the screen
		// totals exactly.
		p.setPrice("19.90");
		p.setProNum("3");
		SubmitOrderActivity.productObjects = Collections.singletonList(p);
		assertEquals("59.7", text(Robolectric.buildActivity(SubmitOrderActivity.class).setup().get(), R.id.tv_buy_total_price));
		MustBuyOneActivity.submitProductObject = p;
		MustBuyOneActivity buy = Robolectric.buildActivity(MustBuyOneActivity.class).setup().get();
		// Even though the product's proNum is 3, the buy-one screen starts at 1. Two adds reach 3,
		// and 3 × 19.90 = 59.7.
		buy.findViewById(R.id.btn_buy_one_add).performClick();
		buy.findViewById(R.id.btn_buy_one_add).performClick();
		assertEquals("59.7", text(buy, R.id.tv_buy_one_total_price));
	}

	@Test
	public void theListsTwoTabsShowAllOrdersOrTheUnpaidOnes() {
		session = logIn("buyer@example.com", "123456");
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		// The seed buyer's single paid order appears under all orders but is absent from the
		// unpaid tab.
		ListView lv = orderList(main, 1);
		assertEquals("202403050003", inRow(lv, 0, R.id.tv_order_lv_item_no));
		tab(main, 1);
		// Each tab switch reloads the list: 0 rows on the unpaid tab, then 1 again on all orders.
		orderList(main, 0);
		tab(main, 0);
		orderList(main, 1);
	}

	@Test
	public void payAnUnpaidOrderFromTheList() {
		newBuyerWithAnOrder();
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		ListView lv = orderList(main, 1);
		assertEquals("待付款", inRow(lv, 0, R.id.tv_order_lv_item_status));
		assertEquals("立即支付", inRow(lv, 0, R.id.btn_order_lv_item_pay));
		// The row's pay button starts payment for this order's 99.00 total.
		lv.getChildAt(0).findViewById(R.id.btn_order_lv_item_pay).performClick();
		toldNotPaid(main);
		assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"99.00\""));
		// After the not-paid answer, the order's status field reads 1.
		assertEquals("1", orders(0).get(0).getStatus());
	}

	@Test
	public void confirmReceiptOfAPaidOrder() {
		session = logIn("buyer@example.com", "123456");
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		ListView lv = orderList(main, 1);
		assertEquals("已付款待发货", inRow(lv, 0, R.id.tv_order_lv_item_status));
		View confirm = lv.getChildAt(0).findViewById(R.id.btn_order_lv_item_pay);
		assertEquals("确认收货", ((TextView) confirm).getText().toString());
		confirm.performClick();
		// The confirm action reports by dialog. The row is then re-read, and populateItems runs
		// again inside the poll because the reload rebuilds the rows.
		assertEquals("已确认收货", dialogText());
		waitFor(() -> {
			shadowOf(lv).populateItems();
			return "已签收".equals(inRow(lv, 0, R.id.tv_order_lv_item_status));
		});
	}

	@Test
	public void deleteAnUnpaidOrder() {
		newBuyerWithAnOrder();
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		orderList(main, 1);
		tab(main, 1);
		ListView lv = orderList(main, 1);
		// The long click is called through the listener itself. On this dialog the negative button
		// is the one that confirms the delete.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		assertEquals("确定要删除此订单吗？", dialogText());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("删除成功", dialogText());
		// After the delete, the unpaid tab is empty and the server holds no orders.
		orderList(main, 0);
		assertTrue(orders(0).isEmpty());
	}

	@Test
	public void theDetailShowsTheOrderAndItsItems() {
		newBuyerWithAnOrder();
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "我的订单");
		ListView lv = orderList(main, 1);
		String no = inRow(lv, 0, R.id.tv_order_lv_item_no);
		// Clicking the row starts the detail screen, which is then built from that started intent.
		shadowOf(lv).performItemClick(0);
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, started(main)).setup();
		OrderDetailActivity d = detail.get();
		assertEquals(no, text(d, R.id.tv_order_detail_no));
		assertEquals("待付款", text(d, R.id.tv_order_detail_status));
		assertEquals("赵六", text(d, R.id.tv_order_detail_name));
		assertEquals("99.00", text(d, R.id.tv_order_detail_price));
		ListView items = (ListView) d.findViewById(R.id.lv_order_detail_content);
		// The items load separately from the header; the one product shows as one row.
		waitFor(() -> items.getAdapter() != null && items.getCount() == 1);
	}
}
