/*
 * Writes MenuObject, BufferObject and AboutObject beans through their model classes and reads them
 * back, checking each field against the database copy. The values include single quotes and
 * Chinese text, which must come back exactly as written.
 */
package com.garrolio.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.buffer.BufferModel;
import com.garrolio.app.util.buffer.BufferObject;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.about.AboutModel;
import com.garrolio.app.view.about.AboutObject;

/** BeanInsertToDBUtil writes beans, DBToBeanList reads them back (database on external storage). */
@RunWith(RobolectricTestRunner.class)
public class BeanDBRoundTripTest {

	/**
	 * Builds a menu with fixed style, section, is_cate and a URL containing single quotes; only
	 * id, title and picture differ.
	 */
	private static MenuObject menu(String id, String title, String pic) {
		MenuObject m = new MenuObject();
		m.setMenu_id(id);
		m.setTitle(title);
		m.setPicUrl(pic);
		m.setStyle("product,1");
		m.setSection("bottom");
		m.setIs_cate("1");
		m.setUrl("http://data.example/rss?a='b'");
		return m;
	}

	@Test
	public void menusRoundTripThroughMenuTable() {
		List<MenuObject> list = new ArrayList<MenuObject>();
		list.add(menu("7", "产品", "p/7.png"));
		list.add(menu("8", "O'Brien", ""));
		HttpResultObject<List<MenuObject>> results = new HttpResultObject<List<MenuObject>>();
		results.setConnectionResult(list);
		// Wraps the list in a connected HttpResultObject, the form MenuModel.insert takes.
		new MenuModel().insert(results);

		HttpResultObject<List<MenuObject>> read = new MenuModel().getResultFormDB();
		assertTrue(read.isConnection());
		List<MenuObject> back = read.getResult(null);
		// The assertions expect the rows back in insertion order, menu 7 first.
		assertEquals(2, back.size());
		MenuObject a = back.get(0);
		assertEquals("7", a.getMenu_id());
		assertEquals("产品", a.getTitle());
		assertEquals("http://img.example/img/p/7.png", a.getPicUrl());
		assertEquals("product,1", a.getStyle());
		assertEquals("1", a.getIs_cate());
		assertEquals("http://data.example/rss?a='b'", a.getUrl());
		// pager is not a column: the bean default applies
		assertEquals("0", a.getPager());
		assertEquals("O'Brien", back.get(1).getTitle());
	}

	@Test
	public void bufferReplacesRowForSameUrl() {
		BufferModel model = new BufferModel();
		// Two inserts for the same URL leave one row, holding the second content.
		model.insertObj("{\"v\":1}", "http://data.example/x");
		model.insertObj("{\"v\":'2'}", "http://data.example/x");
		BufferObject obj = model.getResult("http://data.example/x");
		assertEquals("{\"v\":'2'}", obj.getContent());
		// addtime is stored as millisecond text; parsing it shows a positive number.
		assertTrue(Long.parseLong(obj.getAddtime()) > 0);
		// A URL never inserted reads back as null, not as an empty object.
		assertNull(model.getResult("http://data.example/other"));
	}

	@Test
	public void aboutRoundTripKeepsOneRow() {
		AboutObject first = new AboutObject();
		first.setTitle("old");
		// A second insert replaces this row, so the title old does not survive.
		new AboutModel().insert(first);
		AboutObject about = new AboutObject();
		about.setTitle("关于我们");
		about.setPhone("010-1234");
		about.setTxtLongitude("116.4");
		new AboutModel().insert(about);

		AboutObject back = new AboutModel().getResultFormDB();
		assertEquals("关于我们", back.getTitle());
		assertEquals("010-1234", back.getPhone());
		assertEquals("116.4", back.getTxtLongitude());
		// A field set on neither bean reads back as null.
		assertNull(back.getWebsite());
	}
}
