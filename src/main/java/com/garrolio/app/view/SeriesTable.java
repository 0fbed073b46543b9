/*
 * Ties SeriesObject to one cache table per name passed in; the column list spells the bean's five
 * fields in declaration order.
 */
package com.garrolio.app.view;

import com.garrolio.app.db.BeanTable;

/** 每个栏目的分类缓存（表名 "series_" + name） */
public class SeriesTable extends BeanTable<SeriesObject> {
	public static final String[] columnNames = { "ID", "cid", "name", "img", "price" };

	public SeriesTable(String name) {
		super("series_" + name, columnNames, SeriesObject.class);
	}
}
