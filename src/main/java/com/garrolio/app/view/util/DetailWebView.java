package com.garrolio.app.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView for the HTML body of a detail page.
 */
public class DetailWebView extends WebView {

	public DetailWebView(Context context) {
		super(context);
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Call this before loadData. A background of 0 is transparent, so the layout behind shows
	 * through.
	 */
	public void initView() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		setBackgroundColor(0);
	}

	/** Shows the given HTML; null shows an empty page. */
	public void loadData(String html) {
		// With no base URL, relative links and images in the HTML have nothing to resolve against.
		loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}
}
