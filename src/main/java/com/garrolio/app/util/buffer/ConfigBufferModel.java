/*
 * Opens a new ConfigBufferTable for each operation, so each call uses its own connection, which
 * the table closes afterward. insertObj stamps new records with the member id and the current time
 * in milliseconds.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.ProjectConfig;

import java.util.List;

public class ConfigBufferModel {
	public boolean updateObj(BufferObject object) {
		ConfigBufferTable table = new ConfigBufferTable();
		return table.insert(object);
	}

	/**
	 * 移除数据
	 * @param url
	 * @return
	 */
	public boolean removeObj(String url) {
		ConfigBufferTable table = new ConfigBufferTable();
		// Returns true once the delete has run, even when no row had that url.
		return table.remove(url);
	}
	/**
	 * 清除所有数据
	 * @return
	 */
	public boolean clear() {
		ConfigBufferTable table = new ConfigBufferTable();
		return table.clear();
	}

	/**
	 * 得到上次刷新的最新一条
	 * 
	 * @param url
	 * @return
	 */
	public BufferObject getResult(String url) {
		ConfigBufferTable table = new ConfigBufferTable();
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
		// Kept as epoch milliseconds in text form, which checkRefresh parses back with
		// Long.parseLong.
		object.setAddtime(System.currentTimeMillis() + "");
		return updateObj(object);
	}
}
