/*
 * Shows one link-type search result in a web view. initView wires the web view and top bar and
 * calls loadData with the menuID and itemID extras. loadData fetches the CustomObject on a worker
 * thread via ItemDetailModel, stores it in the object field and posts to handler. On the main
 * thread, handler then either loads the object's link URL or shows an error dialog. Links tapped
 * inside the page are not followed by the web view but passed to CommonUtils.openUrl.
 */
package com.garrolio.app.view.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.image.SDImageManager;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class SerchLinkDetailActivity extends Activity {
	private DetailWebView webProductDetail;
	private String menuID, itemID;
	private AlertDialog alertDialog;
	/**
	 * Written by the load thread before LOADSUSSECE is posted, and read by the handler only for
	 * that message, which is sent only when this field is non-null.
	 */
	private CustomObject object;
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int LOADIMGSUSSECE = 2;
	private static final int LOADIMGFAIL = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activtiy_serchlink);
		initView();
	}

	private void initView() {
		webProductDetail = (DetailWebView) findViewById(R.id.web_custom_detail);
		webProductDetail.initView();

		webProductDetail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接交给CommonUtils打开
				CommonUtils.openUrl(SerchLinkDetailActivity.this, url, "");
				// Returning true stops the web view from loading the URL itself, so each
				// navigation goes only through CommonUtils.
				return true;
			}
		});
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnShare.setVisibility(View.GONE);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		// Both extras come from the launching screen; the search result list puts menuID and
		// itemID.
		menuID = this.getIntent().getExtras().getString("menuID");
		itemID = this.getIntent().getExtras().getString("itemID");
		loadData(menuID, itemID);
	}

	public void loadData(final String menuID, final String itemID) {
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {
			public void run() {
				ItemDetailModel<CustomObject> itemDetail = new ItemDetailModel<CustomObject>(
						menuID, itemID);
				// A null result is treated as failure and reported with an error text in msg.obj.
				object = itemDetail.get(CustomObject.class);
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, "获取数据失败").sendToTarget();
				}
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				webProductDetail.loadUrl(object.getLink_url());
				// The loading dialog is closed in both branches once the handler has the outcome.
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(SerchLinkDetailActivity.this,
						msg.obj.toString() + "");
				break;
			}
		}
	};

	/**
	 * Fetches a bitmap through SDImageManager on a new thread and posts it under LOADIMGSUSSECE,
	 * or posts LOADIMGFAIL when the bitmap is null.
	 */
	public void loadTopImage(final String urlString) {
		Thread thread = new Thread() {
			public void run() {
				SDImageManager sdImageManager = new SDImageManager(
						SerchLinkDetailActivity.this);
				Bitmap bitmap = sdImageManager.getBitmap(urlString);
				if (bitmap != null) {
					handler.obtainMessage(LOADIMGSUSSECE, bitmap)
							.sendToTarget();
				} else {
					handler.obtainMessage(LOADIMGFAIL).sendToTarget();
				}
			}
		};
		thread.start();
	}
}
