/*
 * Table of exhibitions, used both as the list cache and for favourites, with the name picking
 * which table, prefixed with exhibition_.
 */
package com.garrolio.app.view.exhibition;

import com.garrolio.app.db.BeanTable;

/** 展会缓存与展会收藏（表名 "exhibition_" + name） */
public class ExhibitionTable extends BeanTable<ExhibitionObject> {
	/**
	 * Names the twelve ExhibitionObject fields in their declaration order.
	 */
	public static final String[] columnNames = { "ID", "topic", "img", "pic", "cid", "content", "address", "tetarea", "txtlatitude", "txtLongitude", "start_time", "end_time" };

	public ExhibitionTable(String name) {
		super("exhibition_" + name, columnNames, ExhibitionObject.class);
	}
}
