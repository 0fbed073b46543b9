/*
 * Shows one menu page inside a fragment, either as a live web page or as HTML content fetched from
 * the server. If the selected menu entry has a URL, the built-in DetailWebView is hidden and a
 * plain WebView loads that URL with JavaScript and zoom enabled. If not, a worker thread fetches a
 * CustomObject for the menu ID and posts the result to a Handler, which loads its content into the
 * DetailWebView or shows an error dialog. The error dialog gets this fragment as its TestCallBack,
 * so execute() can rerun the fetch. setSelectMenuObject must be called before onActivityCreated,
 * because initView reads the menu entry at once.
 */
package com.garrolio.app.view.onepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.MenuObject;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.custom.CustomObject;
import com.garrolio.app.view.custom.TestCallBack;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class OnepageActivity extends Fragment implements TestCallBack {
	private final static int LOADSUSSECE = 0;
	private final static int LOADFAIL = 1;
	private final static int RESUME = 2;
	private DetailWebView webProductDetail;
	private MenuObject selectMenuObject;
	public static final String MENU_ID = "menuID";
	public static final String ITEM_ID = "itemID";
	private AlertDialog alertDialog;
	private CustomObject object;
	/**
	 * Set only on the no-URL path in initView; execute() reuses it to retry the same fetch.
	 */
	private String menuID;
	private WebView onepage_wedview ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_onepage_detail, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("onepager", "!!!onActivityCreated");
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e("onepager", "!!!onStart");
	}

	public void reset() {
	}

	private void initView() {
		// Sets the shared top bar title, so each page renders its own menu title when it is
		// created.
		TabMainActivity.adTopBarView.setTitleText(this.selectMenuObject.getTitle());
		this.webProductDetail = (DetailWebView) getActivity().findViewById(
				R.id.web_onepage_detail);
		if (!ADUtil.isNull(this.selectMenuObject.getUrl())) {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
			webProductDetail.setVisibility(View.GONE);
			
			onepage_wedview = (WebView) getActivity().findViewById(R.id.onepage_wedview);
			onepage_wedview.setVisibility(View.VISIBLE);
			// The page starts loading before the settings and clients below are set; they still
			// apply to later navigations and to progress events.
			onepage_wedview.loadUrl(this.selectMenuObject.getUrl());
			WebSettings webSettings = onepage_wedview.getSettings();

			webSettings.setJavaScriptEnabled(true);  
			webSettings.setBuiltInZoomControls(true);
			onepage_wedview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// The loading dialog closes only when progress reaches 100; a page that never
					// finishes leaves it open.
					if (progress == 100) {
						LoadDialogUtil.cancel(alertDialog);
					}
				}
			});
			onepage_wedview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// QQ chat links are handed to an external app
					if(url.startsWith("http://wpa.qq.com/")){
						Uri u = Uri.parse(url);
							Intent itIntent = new Intent(Intent.ACTION_VIEW, u);
							getActivity().startActivity(itIntent);
					}else{
					CommonUtils.openUrl(getActivity(), url,"");}
					// Returning true stops the WebView from navigating on its own, so every
					// clicked link leaves this page through an intent or CommonUtils.openUrl.
					return true;
				}
			});

		} else {
			menuID = this.selectMenuObject.getMenu_id();
			// The menu ID is passed as both the menu ID and the item ID.
			loadData(menuID, menuID);

			this.webProductDetail.initView();
			this.webProductDetail.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(url.startsWith("http://wpa.qq.com/")){
						Uri u = Uri.parse(url);
							Intent itIntent = new Intent(Intent.ACTION_VIEW, u);
							getActivity().startActivity(itIntent);
					}else{
					CommonUtils.openUrl(getActivity(), url,"");}
					return true;
				}
			});
		}
	}

	/**
	 * A dialog that is already showing is reused, so calling this from execute() right after it
	 * shows a dialog leaves only one open.
	 */
	public void loadData(final String menuID, final String itemID) {
		// A dialog is created here only when none is already showing, such as one from execute().
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		}
		Thread thread = new Thread() {
			public void run() {
				ItemDetailModel<CustomObject> customItemModel = new ItemDetailModel<CustomObject>(
						menuID, itemID);
				// The result is written to the shared field before the message is sent, so
				// handleMessage reads the newly fetched object.
				object = customItemModel.get(CustomObject.class);
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, "获取数据失败")
							.sendToTarget();
				}
			}
		};
		thread.start();
	}

	/**
	 * Created when the fragment is constructed, so it delivers messages on that thread's Looper;
	 * there it can touch the views and dialogs that the worker thread leaves alone.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// Content goes to the DetailWebView only on this path; the URL path never sends
				// LOADSUSSECE.
				webProductDetail.loadData(object.getContent());
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// The fragment passes itself as the callback, which lets the error dialog trigger
				// execute() to fetch again.
				new ShowErrorDialog(getActivity(),
						"加载失败", OnepageActivity.this);
				break;
			case RESUME:
				LoadDialogUtil.cancel(alertDialog);
				break;
			default:
				break;
			}

		}
	};

	public void setSelectMenuObject(MenuObject selectMenuObject) {
		this.selectMenuObject = selectMenuObject;
	}

	@Override
	public void execute() {
		// Refetches only for content pages, because URL pages reload through their own WebView.
		if (ADUtil.isNull(this.selectMenuObject.getUrl())) {
			alertDialog = new LoadDialogUtil(getActivity()).showDialog();
			loadData(menuID, menuID);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OnepageActivity"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so analytics time this page only while it is in the
		// foreground.
		MobclickAgent.onPageEnd("OnepageActivity");
	}
}
