package com.garrolio.app.view.util;

/**
 * The web page of ADWebView without its bottom bar.
 */
public class ADWebViewRemoveBottom extends ADWebView {

	@Override
	protected boolean showBottomBar() {
		// Hides the bottom bar whatever the "flg" extra says.
		return false;
	}
}
