package com.garrolio.app.view.brandlist;

import android.content.Context;

import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.productlist.LeftListMenuAdapter;

import java.util.List;

/**
 * Left pane of the series tree: the same rows as the product tree's left pane.
 */
public class BrandLeftListMenuAdapter extends LeftListMenuAdapter {

	/**
	 * Adds nothing to LeftListMenuAdapter; the rows come from the SeriesObject list passed in.
	 */
	public BrandLeftListMenuAdapter(Context context, List<SeriesObject> list) {
		super(context, list);
	}
}
