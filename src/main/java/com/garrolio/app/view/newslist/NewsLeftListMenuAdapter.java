package com.garrolio.app.view.newslist;

import android.content.Context;

import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.productlist.LeftListMenuAdapter;

import java.util.List;

/**
 * Left pane of the series tree: the same rows as the product tree's left pane.
 */
public class NewsLeftListMenuAdapter extends LeftListMenuAdapter {

	/**
	 * Overrides nothing, so rows, getItem and row recycling are the same as in
	 * LeftListMenuAdapter.
	 */
	public NewsLeftListMenuAdapter(Context context, List<SeriesObject> list) {
		super(context, list);
	}
}
