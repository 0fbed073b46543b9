package com.garrolio.app.view.brand;

import com.garrolio.app.db.BeanTable;
import com.garrolio.app.view.BeanListModel;

/**
 * Loads company (brand) lists from the server or the local cache (see BeanListModel).
 */
public class BrandModel extends BeanListModel<BrandObject> {

	/**
	 * Lists come from the server or the local cache.
	 */
	public BrandModel(String styleID, int position, String seriesId) {
		super(BrandObject.class, styleID, position, seriesId);
	}

	/**
	 * Cached lists are stored in BrandTable, whose table name is "brand_" + name.
	 */
	@Override
	protected BeanTable<BrandObject> table(String name) {
		return new BrandTable(name);
	}
}
