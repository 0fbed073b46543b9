package com.garrolio.app.view.productgrid;

import android.content.Context;

import com.garrolio.app.view.SeriesObject;

import java.util.List;

/**
 * Cells of the next level of the product series grid: the same picture-and-name cells as the top
 * level's.
 */
public class ProductNextAdapter extends ProductGridAdapter {

	/**
	 * Overrides nothing, so any change to ProductGridAdapter's cells changes this level too.
	 */
	public ProductNextAdapter(Context context, List<SeriesObject> list) {
		super(context, list);
	}
}
