/*
 * Cache table for custom-section entries; each name gets its own table, prefixed with custom_, so
 * different sections never share rows.
 */
package com.garrolio.app.view.custom;

import com.garrolio.app.db.BeanTable;

/** 自定义栏目缓存（表名 "custom_" + name） */
public class CustomTable extends BeanTable<CustomObject> {
	/**
	 * Lists the eight CustomObject fields in their declaration order.
	 */
	public static final String[] columnNames = { "ID", "topic", "subtitle", "img", "addTime", "content", "link_url", "cid" };

	public CustomTable(String name) {
		super("custom_" + name, columnNames, CustomObject.class);
	}
}
