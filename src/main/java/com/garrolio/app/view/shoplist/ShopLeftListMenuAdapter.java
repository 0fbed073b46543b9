package com.garrolio.app.view.shoplist;

import android.content.Context;

import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.productlist.LeftListMenuAdapter;

import java.util.List;

/**
 * Left pane of the series tree: the same rows as the product tree's left pane.
 */
public class ShopLeftListMenuAdapter extends LeftListMenuAdapter {

	/**
	 * Overrides nothing, so rows, getItem and recycling are the same as in LeftListMenuAdapter.
	 */
	public ShopLeftListMenuAdapter(Context context, List<SeriesObject> list) {
		super(context, list);
	}
}
