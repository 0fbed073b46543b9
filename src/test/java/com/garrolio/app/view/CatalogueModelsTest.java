/*
 * Calls the product, detail, search, RSS and favourites models directly, without any activity, and
 * checks the parsed objects they return. Paging, series filtering, date filtering and keyword
 * search are each judged by the counts and fields of the returned lists.
 */
package com.garrolio.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.netutil.JsonToBeanUtil;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.news.NewsObject;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.product.ProductModel;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.product.ProductTable;
import com.garrolio.app.view.rss.RssModel;
import com.garrolio.app.view.rss.RssObject;
import com.garrolio.app.view.search.SearchModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Catalogue models against the stand-in: list paging and series, detail, search, RSS, favourites. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueModelsTest {

	@Before
	public void setUp() {
		// Every test needs the server up before any model makes a request.
		StandInServer.ensureRunning();
	}

	/**
	 * Fetches with "musttype" and unwraps the HttpResultObject, passing an empty list as
	 * getResult's argument.
	 */
	private static List<ProductObject> list(ProductModel model) {
		return model.getResultFromHttp("musttype").getResult(new ArrayList<ProductObject>());
	}

	@Test
	public void productListPagesByOffsetAndFiltersBySeries() {
		// The second page uses the first page's size as its offset, and a full page holds 15
		// items.
		List<ProductObject> first = list(new ProductModel("11", 0, "0"));
		List<ProductObject> second = list(new ProductModel("11", first.size(), "0"));
		assertEquals(15, first.size());
		assertFalse(second.isEmpty());
		Set<String> ids = new HashSet<String>();
		for (ProductObject p : first) {
			ids.add(p.getID());
		}
		// Set.add returns false for a repeat, so any ID that appears on both pages fails the test.
		for (ProductObject p : second) {
			assertTrue("page 2 repeats " + p.getID(), ids.add(p.getID()));
		}

		// Asking for series 102 may also return items whose cid is 104 or 105, and the check
		// accepts all three.
		ProductModel model = new ProductModel("11", 0, "102");
		List<ProductObject> series = list(model);
		assertFalse(series.isEmpty());
		for (ProductObject p : series) {
			assertTrue(p.getCid(), p.getCid().equals("102") || p.getCid().equals("104") || p.getCid().equals("105"));
		}
		// After the series request, the model also holds a non-empty head list.
		assertFalse(model.getHeadList().isEmpty());
		// Five series are expected for "11".
		assertEquals(5, new SeriesTable("11").get().size());
	}

	@Test
	public void detailAndSearchWithAndWithoutDates() {
		// Detail item 1001 comes back with two pictures.
		ProductObject detail = new ItemDetailModel<ProductObject>("11", "1001").get(ProductObject.class);
		assertEquals("1001", detail.getID());
		assertEquals(2, detail.getPics().length);

		// Without dates the search returns a full page of 15 news items, while the dated form must
		// return fewer, each with an add time in the requested month.
		List<NewsObject> all = news(new SearchModel("12", "0", "", "0", 0).startSearch());
		List<NewsObject> dated = news(new SearchModel("12", "0", "2024-01-01", "2024-01-31", "", "0").startSearch());
		assertEquals(15, all.size());
		assertFalse(dated.isEmpty());
		assertTrue(dated.size() < all.size());
		for (NewsObject n : dated) {
			assertTrue(n.getAddTime(), n.getAddTime().startsWith("2024-01"));
		}
		// The keyword is taken from a topic in the dated results, so the search must find at least
		// one item, and every match contains it in its topic or content.
		String keyword = dated.get(0).getTopic();
		List<NewsObject> found = news(new SearchModel("12", "0", keyword, "0", 0).startSearch());
		assertFalse(found.isEmpty());
		for (NewsObject n : found) {
			assertTrue(n.getTopic() + n.getContent(), (n.getTopic() + n.getContent()).contains(keyword));
		}
	}

	/**
	 * startSearch yields JSON text, which JsonToBeanUtil turns into NewsObjects.
	 */
	private static List<NewsObject> news(String normal) {
		return new JsonToBeanUtil<NewsObject>().getJSONs(normal, NewsObject.class);
	}

	@Test
	public void rssFeedParsesIntoRssObjectsAndFailsWithAnError() {
		// A reachable feed parses into 17 items, each with a title and a URL on the data host.
		HttpResultObject<List<RssObject>> r = new RssModel("36", "http://data.example/admin_app/rss.php?id=12").getResultFromHttp();
		List<RssObject> items = r.getResult(new ArrayList<RssObject>());
		assertTrue(r.isConnection());
		assertEquals(17, items.size());
		assertFalse(items.get(0).getTitle().isEmpty());
		assertTrue(items.get(0).getUrl().startsWith("http://data.example/"));
		// Without a URL, the same 17 items are read back from the database for "36".
		assertEquals(17, new RssModel("36", "").getResultFormDB().getResult(new ArrayList<RssObject>()).size());

		// An unknown feed id gives a failed connection with error code 103.
		HttpResultObject<List<RssObject>> missing = new RssModel("99", "http://data.example/admin_app/rss.php?id=99").getResultFromHttp();
		assertFalse(missing.isConnection());
		assertEquals(103, missing.getErrorCode());
	}

	@Test
	public void favouritesAreAddedAndRemovedById() {
		new ProductTable("911_collection").insert(new ArrayList<ProductObject>()); // the database file outlives a run
		CollectionModel<ProductObject> model = new CollectionModel<ProductObject>("product", "911");
		for (String id : new String[] { "7", "17" }) {
			ProductObject p = new ProductObject();
			p.setID(id);
			p.setTopic("item " + id);
			// addCollection returns true for each new ID.
			assertTrue(model.addCollection(p));
		}
		assertTrue(model.isCollection("17"));
		assertFalse(model.isCollection("1"));

		// Removing "7" leaves only "17", with its topic kept.
		assertTrue(model.removeCollection("7"));
		List<ProductObject> left = model.getCollenction();
		assertEquals(1, left.size());
		assertEquals("17", left.get(0).getID());
		assertEquals("item 17", left.get(0).getTopic());
		assertFalse(model.isCollection("7"));
	}
}
