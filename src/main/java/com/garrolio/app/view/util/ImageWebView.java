package com.garrolio.app.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView for a product's HTML description, whose pictures are shrunk to the view's width.
 */
public class ImageWebView extends WebView {

	private static final String IMAGE_STYLE = "<style>img{max-width:100%;height:auto;}</style>";

	public ImageWebView(Context context) {
		super(context);
	}

	public ImageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		setBackgroundColor(0);
	}

	/** Shows the given HTML; null shows an empty page. */
	public void loadText(String html) {
		loadDataWithBaseURL(null, IMAGE_STYLE + (html == null ? "" : html), "text/html", "utf-8", null);
	}
}
