package com.garrolio.app.view.newproduct;

/**
 * The "productlist" section: the new-products page (NewProductActivity: ad banner, product groups,
 * middle menus) opened as a tab, where the tab first drops the results an earlier page left.
 */
public class NewProductFragment extends NewProductActivity {

	public void reset() {
		// Only these results are dropped; other state of the inherited page stays.
		postResults = null;
	}
}
