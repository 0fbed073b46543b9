/*
 * Checks that ModifyAddressActivity saves a new address and saves an edit of an existing one, and
 * reads the result back through AddressModel. Each test registers a new user, so the address list
 * starts empty. The tests fill the form's text fields directly and choose places through the list
 * dialogs the place buttons open. They wait, by sleeping and running the main looper, until the
 * place buttons are enabled and until the activity finishes after submitting.
 */
package com.garrolio.app.view.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** ModifyAddressActivity adds an address and saves an edit to the stand-in, for a fresh user each. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAddressActivityTest {
	private String session;

	@Before
	public void setUp() {
		// The registration and address calls below need the server running before they are sent.
		StandInServer.ensureRunning();
		// The nanoTime suffix, written in base 36, gives each run a new account name, so
		// registration does not collide with an earlier user.
		String name = "addr" + Long.toString(System.nanoTime(), 36) + "@example.com";
		session = new UserInfoModel().registration(name, "addr_nick", "secret1")
				.getResult(null).getSession_id();
		// The activity reads the session from preferences rather than from the intent, so it is
		// stored there. The method name is used as it stands.
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveSeeionId(session);
		// Resetting the static flag lets the later assertTrue show that this test's save set it.
		ModifyAddressActivity.MODIFY = false;
	}

	/**
	 * Runs at most 100 rounds of a 50 ms sleep followed by idling the main looper, about five
	 * seconds. The sleep lets worker threads progress, and idling runs what they posted.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static ModifyAddressActivity start(String addressId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyAddressActivity.class);
		// An empty id starts a new address; the edit test passes the stored address's id.
		intent.putExtra("address_id", addressId);
		final ModifyAddressActivity activity = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
		final Button province = (Button) activity.findViewById(R.id.btn_address_province);
		// the place buttons work once the place table has come from the stand-in
		waitFor(province::isEnabled);
		return activity;
	}

	/**
	 * Clicks the button, then the item at this index in the newest alert dialog. The saved fields
	 * hold that index, e.g. picking items 1, 0 and 2 saves province "1", city "0" and area "2".
	 */
	private static void pick(ModifyAddressActivity activity, int button, int item) {
		activity.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void type(ModifyAddressActivity activity, int edit, String text) {
		((EditText) activity.findViewById(edit)).setText(text);
	}

	private List<AddressObject> addresses() {
		// The empty list passed to getResult is the value the test falls back on.
		return new AddressModel(RuntimeEnvironment.getApplication()).getAddress(session).getResult(new ArrayList<AddressObject>());
	}

	@Test
	public void savesANewAddressWithTheChosenPlaces() throws InterruptedException {
		// A null static address leaves the form empty, so the submit makes a new address.
		ModifyAddressActivity.addressObject = null;
		final ModifyAddressActivity activity = start("");

		// an empty form is refused before anything is sent
		activity.findViewById(R.id.btn_address_submit).performClick();
		// Validation shows the name error view, and the activity stays open because nothing was
		// saved.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_address_name_error).getVisibility());
		assertFalse(activity.isFinishing());

		type(activity, R.id.edit_address_name, "王五");
		type(activity, R.id.edit_address_phone, "13900001234");
		pick(activity, R.id.btn_address_province, 1);
		pick(activity, R.id.btn_address_city, 0);
		pick(activity, R.id.btn_address_area, 2);
		type(activity, R.id.edit_address_content, "测试路8号");
		type(activity, R.id.edit_address_codezip, "510000");
		activity.findViewById(R.id.btn_address_submit).performClick();
		waitFor(activity::isFinishing);

		assertTrue(ModifyAddressActivity.MODIFY);
		List<AddressObject> list = addresses();
		assertEquals(1, list.size());
		AddressObject saved = list.get(0);
		assertEquals("王五", saved.getName());
		assertEquals("1", saved.getProvince());
		assertEquals("0", saved.getCity());
		assertEquals("2", saved.getArea());
		assertEquals("测试路8号", saved.getAddressLast());
		assertEquals("510000", saved.getZipCode());
	}

	@Test
	public void savesAnEditOfTheGivenAddress() throws InterruptedException {
		AddressObject original = new AddressObject();
		original.setName("赵六");
		original.setPhone("13700000000");
		original.setProvince("0");
		original.setCity("0");
		original.setArea("0");
		original.setAddressLast("旧街1号");
		original.setZipCode("100000");
		// Creates the address through the model first, so the activity has a saved one to edit.
		assertTrue(new AddressModel(RuntimeEnvironment.getApplication()).submitOrModifyAddress(session, original).isConnection());
		AddressObject stored = addresses().get(0);

		// The static field fills the form and the extra carries its id; the name check below shows
		// the form came filled.
		ModifyAddressActivity.addressObject = stored;
		ModifyAddressActivity activity = start(stored.getID());
		assertEquals("赵六", ((EditText) activity.findViewById(R.id.edit_address_name)).getText().toString());
		type(activity, R.id.edit_address_phone, "13711112222");
		activity.findViewById(R.id.btn_address_submit).performClick();
		waitFor(activity::isFinishing);

		assertTrue(ModifyAddressActivity.MODIFY);
		List<AddressObject> list = addresses();
		// Still one address with the same id, so the edit replaced the address and did not add a
		// second one. Fields left untouched, such as the street line, keep their old values.
		assertEquals(1, list.size());
		assertEquals(stored.getID(), list.get(0).getID());
		assertEquals("13711112222", list.get(0).getPhone());
		assertEquals("旧街1号", list.get(0).getAddressLast());
		assertNotNull(list.get(0).getContent());
	}
}
