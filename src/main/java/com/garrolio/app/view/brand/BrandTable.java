/*
 * Ties BrandObject to one table per name; the column list spells the bean's fifteen fields in
 * declaration order, so a new field needs a matching name here.
 */
package com.garrolio.app.view.brand;

import com.garrolio.app.db.BeanTable;

/** 公司缓存与公司收藏（表名 "brand_" + name） */
public class BrandTable extends BeanTable<BrandObject> {
	public static final String[] columnNames = { "ID", "topic", "img", "cid", "content", "address", "tetarea", "txtlatitude", "txtLongitude", "phone", "mobile", "webUrl", "qq", "linkMan", "pic" };

	public BrandTable(String name) {
		super("brand_" + name, columnNames, BrandObject.class);
	}
}
