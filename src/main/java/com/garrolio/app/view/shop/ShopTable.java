/*
 * Binds ShopObject to a BeanTable named "shop_" plus the given name. Its eight column names match
 * the bean's fields in order.
 */
package com.garrolio.app.view.shop;

import com.garrolio.app.db.BeanTable;

/** 商机缓存与商机收藏（表名 "shop_" + name） */
public class ShopTable extends BeanTable<ShopObject> {
	public static final String[] columnNames = { "ID", "topic", "subtitle", "img", "cid", "addTime", "content", "gl_company_id" };

	public ShopTable(String name) {
		super("shop_" + name, columnNames, ShopObject.class);
	}
}
