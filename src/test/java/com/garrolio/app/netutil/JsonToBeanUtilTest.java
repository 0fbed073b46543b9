/*
 * Checks JsonToBeanUtil's mapping from JSON to beans: object keys go to matching setters, an array
 * gives one bean per object, and input that is not JSON gives an empty list or an empty bean.
 */
package com.garrolio.app.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.about.AboutObject;

@RunWith(RobolectricTestRunner.class)
public class JsonToBeanUtilTest {

	@Test
	public void objectKeysGoThroughSetters() {
		AboutObject about = new JsonToBeanUtil<AboutObject>().getJSON(
				"{\"title\":\"T\",\"txtLongitude\":116.5,\"phone\":null,\"unknown\":\"x\"}",
				AboutObject.class);
		assertEquals("T", about.getTitle());
		// A JSON number is stored as its text, so 116.5 reads back as the string 116.5.
		assertEquals("116.5", about.getTxtLongitude());
		// JSON null leaves the field null, and the unknown key is ignored without error.
		assertNull(about.getPhone());
	}

	@Test
	public void arrayGivesOneBeanPerObject() {
		List<MenuObject> menus = new JsonToBeanUtil<MenuObject>().getJSONs(
				"[{\"menu_id\":\"1\",\"picUrl\":\"\",\"title\":\"A\"},{\"menu_id\":2,\"picUrl\":\"b.png\"}]",
				MenuObject.class);
		assertEquals(2, menus.size());
		assertEquals("A", menus.get(0).getTitle());
		// setPicUrl stores "" for an empty address
		assertEquals("http://img.example/img/", menus.get(0).getPicUrl());
		// The number 2 becomes the string 2.
		assertEquals("2", menus.get(1).getMenu_id());
		assertEquals("http://img.example/img/b.png", menus.get(1).getPicUrl());
	}

	@Test
	public void badJsonGivesEmptyResults() {
		assertTrue(new JsonToBeanUtil<MenuObject>().getJSONs("<html>", MenuObject.class).isEmpty());
		// Invalid input still returns a bean, with its title null.
		assertNull(new JsonToBeanUtil<AboutObject>().getJSON("oops", AboutObject.class).getTitle());
	}
}
