/*
 * Tests the account, address, cart and order models through direct calls to the server that
 * StandInServer.ensureRunning starts. ok unwraps a result and fails on a lost connection or a
 * refusal, and register creates a fresh user and returns its session. Those two are the basis of
 * each test, so no test sees another's cart, addresses or orders. Unknown sessions are checked to
 * be refused with code 105.
 */
package com.garrolio.app.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.cart.AddressObject;
import com.garrolio.app.view.cart.CartModel;
import com.garrolio.app.view.order.OrderModel;
import com.garrolio.app.view.order.OrderObject;
import com.garrolio.app.view.product.ProductObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Account, address, cart and order models against the stand-in; each test registers its own user. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndShoppingModelsTest {
	/** keeps the names new when the stand-in outlives one run */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@Before
	public void setUp() {
		StandInServer.ensureRunning();
	}

	/**
	 * Fails with the error info if there was no connection, then with the server's message if flg
	 * is false, and otherwise returns the result.
	 */
	private static UserInfoObject ok(HttpResultObject<UserInfoObject> r) {
		assertTrue("not connected: " + r.getErrorInfo(), r.isConnection());
		UserInfoObject o = r.getResult(null);
		assertTrue(o.getMsg(), o.isFlg());
		return o;
	}

	private static String register(String name) {
		// The e-mail is name + RUN + "@example.com", e.g. "cart…@example.com", so repeated runs
		// never clash with earlier users.
		return ok(new UserInfoModel().registration(name + RUN + "@example.com", name + "_nick", "secret1")).getSession_id();
	}

	@Test
	public void loginChecksPasswordAndUnknownSessionGives105() {
		UserInfoModel model = new UserInfoModel();
		// A correct login returns a non-empty session id.
		assertFalse(ok(model.login("demo@example.com", "123456")).getSession_id().isEmpty());

		HttpResultObject<UserInfoObject> wrong = model.login("demo@example.com", "wrong");
		assertTrue(wrong.isConnection());
		// A wrong password still connects and returns a result, but with flg false.
		assertFalse(wrong.getResult(null).isFlg());

		HttpResultObject<List<ProductObject>> carts = new CartModel().getCarts("no-such-session");
		// An unknown session is reported as a failed connection carrying code 105, not as a
		// refused result.
		assertFalse(carts.isConnection());
		assertEquals(105, carts.getErrorCode());
		assertEquals(105, new OrderModel().getOrder("no-such-session", 0).getErrorCode());
	}

	@Test
	public void registrationRefusesATakenName() {
		assertFalse(register("reg").isEmpty());
		// Registering the same e-mail again connects but is refused.
		HttpResultObject<UserInfoObject> again = new UserInfoModel().registration("reg" + RUN + "@example.com", "other", "secret2");
		assertTrue(again.isConnection());
		assertFalse(again.getResult(null).isFlg());
	}

	/**
	 * Returns the first address whose name matches, or null if none does.
	 */
	private static AddressObject find(List<AddressObject> list, String name) {
		for (AddressObject a : list) {
			if (name.equals(a.getName())) {
				return a;
			}
		}
		return null;
	}

	private static AddressObject newAddress(String name) {
		AddressObject a = new AddressObject();
		a.setName(name);
		a.setPhone("13900000000");
		a.setProvince("0");
		a.setCity("0");
		a.setArea("1");
		a.setAddressLast("示例街 9 号");
		a.setZipCode("100000");
		return a;
	}

	@Test
	public void addressIsAddedModifiedAndDeleted() {
		String session = register("addr");
		AddressModel model = new AddressModel(RuntimeEnvironment.getApplication());
		ok(model.submitOrModifyAddress(session, newAddress("李四")));
		AddressObject added = find(model.getAddress(session).getResult(null), "李四");
		assertNotNull(added);

		// The object keeps the id the server gave it, so submitting it again updates that address;
		// the list still holds one entry.
		added.setName("王五");
		ok(model.submitOrModifyAddress(session, added));
		List<AddressObject> list = model.getAddress(session).getResult(null);
		assertEquals(1, list.size());
		assertEquals(added.getID(), find(list, "王五").getID());

		ok(model.removeAddress(session, added));
		assertTrue(model.getAddress(session).getResult(null).isEmpty());
		assertEquals(105, model.getAddress("no-such-session").getErrorCode());
	}

	@Test
	public void cartAddAndRemove() {
		String session = register("cart");
		CartModel model = new CartModel();
		ok(model.addCart("1001", session));
		ok(model.addCart("1002", session));
		List<ProductObject> carts = model.getCarts(session).getResult(null);
		assertEquals(2, carts.size());
		// The cart keeps the order items were added in, and each added item has a quantity of "1".
		assertEquals("1001", carts.get(0).getID());
		assertEquals("1", carts.get(0).getProNum());

		// Items are removed by their cart id, not by product id.
		ok(model.removeCart(session, Arrays.asList(carts.get(0).getCartId())));
		carts = model.getCarts(session).getResult(null);
		assertEquals(1, carts.size());
		assertEquals("1002", carts.get(0).getID());
	}

	@Test
	public void orderIsSubmittedListedByStatusAndDeleted() {
		String session = register("order");
		AddressModel addresses = new AddressModel(RuntimeEnvironment.getApplication());
		ok(addresses.submitOrModifyAddress(session, newAddress("赵六")));
		String addrId = addresses.getAddress(session).getResult(null).get(0).getID();
		CartModel cart = new CartModel();
		ok(cart.addCart("1001", session));
		List<ProductObject> carts = cart.getCarts(session).getResult(null);

		OrderModel model = new OrderModel();
		UserInfoObject submitted = ok(model.submitOrders(carts, addrId, "99.00", "智能手机", "请尽快发货", session));
		// Submitting the order empties the cart.
		assertTrue(cart.getCarts(session).getResult(null).isEmpty());
		List<OrderObject> waiting = model.getOrder(session, OrderModel.BKOrderState_WaitToPay).getResult(null);
		assertEquals(1, waiting.size());
		assertEquals(submitted.getOrderNo(), waiting.get(0).getOrderNo());
		// A new order is waiting to pay, with status "1", and does not appear in the shipped list.
		assertEquals("1", waiting.get(0).getStatus());
		assertTrue(model.getOrder(session, OrderModel.BKOrderState_HasConsignment).getResult(null).isEmpty());

		ok(model.removeOrders(session, waiting.get(0).getID()));
		// After removal the list for BKOrderState_Define is empty.
		assertTrue(model.getOrder(session, OrderModel.BKOrderState_Define).getResult(new ArrayList<OrderObject>()).isEmpty());
	}
}
