/*
 * Builds the page screen in onCreate: it reads the intent extras, sets up the title bar,
 * configures the WebView and its client, then shows or hides the bottom bar before loading the
 * URL. Subclasses decide the bar through showBottomBar. Both the client and the bar's "more"
 * button hand links to openOutside, which starts an ACTION_VIEW intent. The back key walks the
 * WebView history before it leaves the screen.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * A web page: loads the "webview_url" extra under the "title" extra. The bottom bar goes back,
 * forward, reloads, or opens the page in the system browser; it is hidden when the "flg" extra is
 * "removebottm".
 */
public class ADWebView extends Activity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; called afterwards it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_webview);

		final String url = getIntent().getStringExtra("webview_url");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.web_texttitle)).setText(title == null ? "" : title);
		findViewById(R.id.btn_topBar_lefts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.ad_webview_content);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Returning false lets the WebView load http and https links itself; any other
				// scheme is handed off, and true stops the WebView from loading it.
				if (link.startsWith("http://") || link.startsWith("https://")) {
					return false;
				}
				// tel:, mailto: and the like go to the app that handles them
				openOutside(link);
				return true;
			}
		});

		View bottom = findViewById(R.id.linear_bottm);
		// Both must allow the bar: ADWebViewRemoveBottom hides it whatever the extra says, and on
		// this class the extra alone can hide it.
		if (showBottomBar() && !"removebottm".equals(getIntent().getStringExtra("flg"))) {
			bottom.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_ad_webview_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webView.canGoBack()) {
						webView.goBack();
					}
				}
			});
			findViewById(R.id.btn_ad_webview_forward).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (webView.canGoForward()) {
						webView.goForward();
					}
				}
			});
			findViewById(R.id.btn_ad_webview_refresh).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.reload();
				}
			});
			findViewById(R.id.btn_ad_webview_more).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the page the user has navigated to; before anything has loaded getUrl
					// may be null, so the starting extra is used instead.
					String current = webView.getUrl();
					openOutside(current != null ? current : url);
				}
			});
		} else {
			bottom.setVisibility(View.GONE);
		}

		// With no "webview_url" extra the page stays blank, but the screen still opens.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** ADWebViewRemoveBottom answers false. */
	protected boolean showBottomBar() {
		return true;
	}

	private void openOutside(String link) {
		if (link == null) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, link, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
