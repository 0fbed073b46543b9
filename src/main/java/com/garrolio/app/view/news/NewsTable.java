/*
 * Binds NewsObject to a BeanTable named "news_" plus the given name, so each distinct name gives
 * its own table.
 */
package com.garrolio.app.view.news;

import com.garrolio.app.db.BeanTable;

/** 资讯缓存与资讯收藏（表名 "news_" + name） */
public class NewsTable extends BeanTable<NewsObject> {
	public static final String[] columnNames = { "ID", "topic", "subtitle", "img", "cid", "addTime", "content" };

	public NewsTable(String name) {
		super("news_" + name, columnNames, NewsObject.class);
	}
}
