/*
 * Binds ProductObject to a BeanTable named "product_" plus the given name. Its twelve column names
 * follow the bean's twelve fields in order.
 */
package com.garrolio.app.view.product;

import com.garrolio.app.db.BeanTable;

/** 产品缓存与产品收藏（表名 "product_" + name） */
public class ProductTable extends BeanTable<ProductObject> {
	public static final String[] columnNames = { "ID", "topic", "subtitle", "img", "pic", "price", "cid", "addTime", "content", "gl_product_id", "cartId", "proNum" };

	public ProductTable(String name) {
		super("product_" + name, columnNames, ProductObject.class);
	}
}
