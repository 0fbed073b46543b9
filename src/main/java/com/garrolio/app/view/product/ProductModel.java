package com.garrolio.app.view.product;

import com.garrolio.app.db.BeanTable;
import com.garrolio.app.view.BeanListModel;

/**
 * Loads product lists from the server or the local cache (see BeanListModel).
 */
public class ProductModel extends BeanListModel<ProductObject> {

	/**
	 * Product lists are cached through ProductTable, so the table names carry the "product_"
	 * prefix.
	 */
	public ProductModel(String styleID, int pageSize) {
		super(ProductObject.class, styleID, pageSize);
	}

	/**
	 * position and seriesId go straight to BeanListModel.
	 */
	public ProductModel(String styleID, int position, String seriesId) {
		super(ProductObject.class, styleID, position, seriesId);
	}

	@Override
	protected BeanTable<ProductObject> table(String name) {
		return new ProductTable(name);
	}
}
