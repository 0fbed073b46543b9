package com.garrolio.app.view.productlist;

import com.garrolio.app.view.newproduct.NewMoreProduct;

/**
 * The "lastmore" section: the latest products of a menu, with pull-down refresh and load-more.
 * NewMoreProduct does this job (reset, setSelectMenuObject); this is its name for that tab.
 */
public class ProdcutLastActivity extends NewMoreProduct {
}
