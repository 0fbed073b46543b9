/*
 * Stores and reads the about-us record through AboutTable: insert wraps the single object in a
 * list for the table, and getResultFormDB keeps only the first row, folding a null and an empty
 * read into one null answer.
 */
package com.garrolio.app.view.about;

import java.util.ArrayList;
import java.util.List;

/** “关于我们”的本地存取（表 about，只存一条） */
public class AboutModel {

	/** 用 object 替换表中内容；object 为 null 时不写 */
	public boolean insert(AboutObject object) {
		if (object == null)
			return false;
		List<AboutObject> list = new ArrayList<AboutObject>();
		list.add(object);
		return new AboutTable().insert(list);
	}

	/** 表中的第一条；没有数据或打不开数据库时返回 null */
	public AboutObject getResultFormDB() {
		List<AboutObject> list = new AboutTable().get();
		if (list == null || list.isEmpty())
			return null;
		return list.get(0);
	}
}
