/*
 * Shows one join-in item: the title extra fills both the top bar and the topic line, and the
 * content extra is handed as HTML to a DetailWebView after its initView call.
 */
package com.garrolio.app.view.brand;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.util.DetailWebView;

/**
 * A join-in item of a company page: its title (extra "title") and HTML content (extra "content").
 */
public class BrandDetailHonorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_honor);
		// A missing extra leaves both text views empty rather than failing.
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.tv_topBar_titles)).setText(title);
		((TextView) findViewById(R.id.topic)).setText(title);
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DetailWebView webView = (DetailWebView) findViewById(R.id.details);
		// initView is called before loadData so the view is set up by the time the content
		// arrives.
		webView.initView();
		webView.loadData(getIntent().getStringExtra("content"));
	}
}
