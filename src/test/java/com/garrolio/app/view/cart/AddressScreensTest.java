/*
 * Exercises the address list, its edit form, deletion and the choice of an address for an order,
 * each through a user freshly registered and logged in via the ShopScreens helpers. userWith keeps
 * the session in a field that later server calls reuse. tearDown resets the static fields that the
 * address and order screens use to pass the chosen address and products between activities, so one
 * test's choice cannot leak into the next. One test points the address URL at a local socket, to
 * check what happens when a load ends after its screen is gone.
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
import static com.garrolio.app.view.ShopScreens.type;
import static com.garrolio.app.view.ShopScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.view.JobSteps;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.order.OrderModel;
import com.garrolio.app.view.order.SubmitOrderActivity;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list (side menu 地址管理), its form, delete, and picking an address for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest {
	/**
	 * Session id of the user that userWith created; it is set only there, so a test that skips
	 * userWith leaves it null.
	 */
	private String session;

	@After
	public void tearDown() {
		LogoActivitys.postResults = null;
		ModifyAddressActivity.MODIFY = false;
		ModifyAddressActivity.addressObject = null;
		AddressActivity_activity.isSelect = false;
		AddressActivity_activity.selectObject = null;
		SubmitOrderActivity.productObjects = null;
	}

	/** A new logged-in user with these addresses (names), each in 北京市西城区. */
	private void userWith(String... names) {
		// Province "0", city "0" and area "1" are the codes that the list then shows as 北京北京市西城区,
		// as the first test checks.
		session = logIn(newUser("addr"), "123456");
		for (String name : names) {
			AddressObject a = new AddressObject();
			a.setName(name);
			a.setPhone("13900000000");
			a.setProvince("0");
			a.setCity("0");
			a.setArea("1");
			a.setAddressLast(name + "街1号");
			a.setZipCode("100000");
			// The addresses are stored straight through AddressModel, not the form, so the list
			// already holds them on its first load.
			new AddressModel(RuntimeEnvironment.getApplication()).submitOrModifyAddress(session, a);
		}
	}

	/**
	 * populateItems lays the rows out so that getChildAt works; i indexes the laid-out children,
	 * which match positions while the list is scrolled to its top.
	 */
	private static String row(ListView lv, int i, int id) {
		shadowOf(lv).populateItems();
		return ((TextView) lv.getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Waits until an adapter is set and holds exactly count rows; a count that never matches ends
	 * in waitFor's own failure.
	 */
	private static ListView shownList(Activity a, final int count) {
		final ListView lv = (ListView) a.findViewById(R.id.lv_address_content);
		waitFor(() -> lv.getAdapter() != null && lv.getCount() == count);
		return lv;
	}

	@Test
	public void listOpensTheFormToAddOrEditAndReloadsAfterASave() {
		userWith("张三");
		ActivityController<TabMainActivity> main = mainScreen();
		rightMenu(main.get(), "地址管理");
		ListView lv = shownList(main.get(), 1);
		assertEquals("张三", row(lv, 0, R.id.tv_address_lv_item_name));
		assertEquals("北京北京市西城区张三街1号", row(lv, 0, R.id.tv_address_lv_item_content));

		// The add button starts the form with an empty address_id, unlike the edit path below.
		main.get().findViewById(R.id.btn_share1).performClick();
		assertEquals("", started(main.get()).getStringExtra("address_id"));

		// The row's modify button puts the row's object in ModifyAddressActivity.addressObject and
		// passes its ID in the intent, which is checked against that object.
		lv.getChildAt(0).findViewById(R.id.btn_address_lv_item_modify).performClick();
		Intent edit = started(main.get());
		assertEquals(ModifyAddressActivity.addressObject.getID(), edit.getStringExtra("address_id"));
		ModifyAddressActivity form = Robolectric.buildActivity(ModifyAddressActivity.class, edit).setup().get();
		assertEquals("张三", text(form, R.id.edit_address_name));
		type(form, R.id.edit_address_phone, "13712345678");
		// The province button turning enabled is taken as the form being ready, so the submit
		// click is not lost while it still loads.
		waitFor(form.findViewById(R.id.btn_address_province)::isEnabled);
		form.findViewById(R.id.btn_address_submit).performClick();
		waitFor(form::isFinishing);

		// Pausing and resuming the main activity makes the list load again, which must then show
		// the changed phone.
		main.pause().resume();
		waitFor(() -> "13712345678".equals(row(lv, 0, R.id.tv_address_lv_item_phone)));
	}

	@Test
	public void longPressDeletesAnAddress() {
		userWith("甲", "乙");
		TabMainActivity main = mainScreen().get();
		rightMenu(main, "地址管理");
		ListView lv = shownList(main, 2);
		// The long-click listener is called directly on the first row, 甲.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		assertEquals("确认删除这条记录么？删除后将无法恢复！", dialogText());
		// In the delete prompt the negative button confirms; the list then reloads to one row, and
		// the server agrees.
		press(DialogInterface.BUTTON_NEGATIVE);

		shownList(main, 1);
		assertEquals("乙", row(lv, 0, R.id.tv_address_lv_item_name));
		assertEquals(1, new AddressModel(main).getAddress(session).getResult(null).size());
		// Every dialog shown during the delete, including any loading dialog, must be closed
		// again.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no loading dialog is left open", d.isShowing());
		}
	}

	@Test
	public void aLoadFailingAfterTheListWasLeftShowsNoDialog() throws Exception {
		// The static URL is saved and restored in finally, so other tests reach the normal
		// backend.
		String url = HttpConnectionContent.getAddressUrlString;
		Dialog loading;
		// Port 0 picks a free port; the 10 s timeout bounds how long accept waits for the list's
		// request.
		try (ServerSocket slow = new ServerSocket(0)) {
			slow.setSoTimeout(10000);
			HttpConnectionContent.getAddressUrlString = "http://127.0.0.1:" + slow.getLocalPort() + "/";
			ActivityController<AddressActivity_activity> list = Robolectric.buildActivity(AddressActivity_activity.class,
					new Intent(RuntimeEnvironment.getApplication(), AddressActivity_activity.class).putExtra("address_id", "")).setup();
			loading = ShadowDialog.getLatestDialog();
			// accept returns once the list's load has connected, so the activity is finished and
			// destroyed while its request is in flight; closing the socket afterwards makes that
			// request fail.
			Socket load = slow.accept();
			list.get().finish();
			list.pause().stop().destroy();
			load.close();
		} finally {
			HttpConnectionContent.getAddressUrlString = url;
		}
		// After a short settle the latest dialog must still be the loading one, meaning the failed
		// load opened no error dialog for the destroyed screen.
		JobSteps.settle(300);
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anAddressPickedForAnOrderIsTheOneUsed() {
		userWith("甲", "乙");
		// The one cart item for product 1001 becomes the order's products through the static
		// SubmitOrderActivity.productObjects, which the order screen reads when set up.
		new CartModel().addCart("1001", session);
		SubmitOrderActivity.productObjects = new CartModel().getCarts(session).getResult(null);
		ActivityController<SubmitOrderActivity> order = Robolectric.buildActivity(SubmitOrderActivity.class).setup();
		// Without a choice, the order screen shows the user's first address, 甲.
		waitFor(() -> "甲".equals(text(order.get(), R.id.tv_buy_address_name)));

		order.get().findViewById(R.id.btn_buy_address_modify).performClick();
		// The picker is built from the intent the order screen started, and with that intent it
		// shows the title 选择地址.
		AddressActivity_activity picker = Robolectric.buildActivity(AddressActivity_activity.class, started(order.get())).setup().get();
		assertEquals("选择地址", text(picker, R.id.tv_topBar_titles));
		ListView lv = shownList(picker, 2);
		shadowOf(lv).populateItems();
		// Tapping row 1 (乙) must finish the picker at once.
		shadowOf(lv).performItemClick(1);
		assertTrue(picker.isFinishing());

		// Resuming the order screen makes it show the picked address instead of the default.
		order.pause().resume();
		waitFor(() -> "乙".equals(text(order.get(), R.id.tv_buy_address_name)));
		type(order.get(), R.id.edit_buy_content, "放门口");
		order.get().findViewById(R.id.btn_buy_submit).performClick();
		waitFor(order.get()::isFinishing);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		// The first order of page 0 must carry 乙's name, so the submitted order used the picked
		// address.
		List<com.garrolio.app.view.order.OrderObject> orders = new OrderModel().getOrder(session, 0).getResult(null);
		assertEquals("乙", orders.get(0).getUname());
	}
}
