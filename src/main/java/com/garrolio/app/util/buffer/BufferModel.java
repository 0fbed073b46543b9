/*
 * Each method opens a new BufferTable for one operation and returns that operation's result, and
 * insertObj stamps new records with the member id and the current time.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.ProjectConfig;

import java.util.List;

public class BufferModel {
	public boolean updateObj(BufferObject object) {
		BufferTable table = new BufferTable();
		return table.insert(object);
	}

	public boolean clear() {
		BufferTable table = new BufferTable();
		return table.clear();
	}

	/**
	 * 得到上次刷新的最新一条
	 * 
	 * @param url
	 * @return
	 */
	public BufferObject getResult(String url) {
		BufferTable table = new BufferTable();
		List<BufferObject> lists = table.get(url);
		// url is the primary key, so at most one row matches and the last element is the stored
		// record; an empty list means nothing is cached.
		if (lists.size() > 0)
			return lists.get(lists.size() - 1);
		else
			return null;
	}

	public boolean insertObj(String content, String url) {
		BufferObject object = new BufferObject();
		object.setContent(content);
		object.setUrl(url);
		object.setSystem_id(ProjectConfig.DEFAULT_MEMBER_ID);
		// Saved as decimal epoch milliseconds, which checkRefresh reads back with Long.parseLong.
		object.setAddtime(System.currentTimeMillis() + "");
		return updateObj(object);
	}
}
