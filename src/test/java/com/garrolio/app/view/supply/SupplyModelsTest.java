/*
 * Calls the model classes directly against the server that StandInServer.ensureRunning starts
 * before each test. The first test checks that company and supply lists page without overlap and
 * that a search narrows them; the second checks that a company release is refused with a bad
 * session and, once accepted, is listed first for that company.
 */
package com.garrolio.app.view.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.company.CompanyModel;
import com.garrolio.app.view.company.SuperUserObj;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Company (vip) and supply (vippro) lists, and a company releasing a product. */
@RunWith(RobolectricTestRunner.class)
public class SupplyModelsTest {

	@Before
	public void setUp() {
		StandInServer.ensureRunning();
	}

	@Test
	public void companyAndSupplyListsPageAndSearch() {
		// The constructor arguments (0, "0") ask for the first page of the full list.
		List<SuperUserObj> companies = new CompanyModel(0, "0").getResultFromHttp().getResult(null);
		assertTrue(companies.size() >= 4);
		List<SuperUserObj> found = new CompanyModel("华东").getResultFromHttp().getResult(null);
		assertEquals(1, found.size());
		assertEquals("华东贸易公司", found.get(0).getUname());

		// The first page holds fifteen items, and its size is used as the offset of the second
		// page.
		List<SupplyObj> first = new SupplyModle(0, "0").getResultFromHttp().getResult(null);
		List<SupplyObj> second = new SupplyModle(first.size(), "0").getResultFromHttp().getResult(null);
		assertEquals(15, first.size());
		assertFalse(second.isEmpty());
		Set<String> ids = new HashSet<String>();
		for (SupplyObj s : first) {
			ids.add(s.getID());
		}
		for (SupplyObj s : second) {
			// Set.add returns false for an id already seen, so any item repeated across the two
			// pages fails here.
			assertTrue(ids.add(s.getID()));
		}
	}

	@Test
	public void releasedProductIsListedByVid() {
		UserInfoObject vip = new UserInfoModel().Viplogin("vip1", "123456").getResult(null);
		assertTrue(vip.getMsg(), vip.isFlg());
		AddressModel model = new AddressModel(RuntimeEnvironment.getApplication());

		// A session the server does not know is refused with code 105 even though the company id
		// is valid.
		HttpResultObject<SupplyObj> refused = model.ReleaseMyproducts(vip.getVid(), "新品", "说明", "88", "no-such-session", "", "", "1");
		assertEquals(105, refused.getErrorCode());
		HttpResultObject<SupplyObj> released = model.ReleaseMyproducts(vip.getVid(), "新品", "说明", "88", vip.getSession_id(), "", "", "1");
		assertTrue(released.isConnection());

		List<SupplyObj> mine = new SupplyModle(vip.getVid(), 0, "").getResultFromHttp().getResult(null);
		// The item just released is expected at index 0, so the list comes back newest first.
		assertEquals("新品", mine.get(0).getTopic());
		assertEquals("88", mine.get(0).getPrice());
		for (SupplyObj s : mine) {
			assertEquals(vip.getVid(), s.getVid());
		}
	}
}
