/*
 * Activity that shows one RSS entry, identified by the MENU_ID and ITEM_ID intent extras, and lets
 * the user add it to or remove it from the collection. initView reads the extras, sets the
 * collection checkbox from CollectionModel and then starts loadData. loadData fetches the entry
 * through ItemDetailModel on a worker thread and posts LOADSUSSECE or LOADFAIL to the handler. The
 * handler renders the entry's content in the web view, and the checkbox listener only acts once
 * that load has filled object.
 */
package com.garrolio.app.view.rss;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class RssDetailActivity extends Activity {
	private AlertDialog alertDialog;
	private RssObject object;
	private TextView tvTitle;
	private TextView tvSubTitle;
	private DetailWebView webProductDetail;
	private String menuID;
	private String itemID;
	private String typename;
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏    
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_news_detail);

		initView();

	}

	private void initView() {
		webProductDetail = (DetailWebView) findViewById(R.id.web_news_detail);
		tvTitle = (TextView) findViewById(R.id.tv_news_detail_title);
		tvSubTitle = (TextView) findViewById(R.id.tv_news_detail_subTitle);
		webProductDetail.initView();
		// Returning true for every URL keeps taps on links inside the content from navigating the
		// web view away.
		webProductDetail.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
		tvTitle.setText("");
		tvSubTitle.setText("");

		ADTopBarView adTopBarView = new ADTopBarView(RssDetailActivity.this);
		adTopBarView.setTitleText("");
		adTopBarView.btnShare.setVisibility(View.VISIBLE);
		adTopBarView.btnShare.setOnClickListener( new shareOnClick() );
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		adTopBarView.cbCollection.setVisibility(View.VISIBLE);
		adTopBarView.cbCollection
				.setOnCheckedChangeListener(new collectionOnCheckedChanger());

		// getExtras() must be non-null and carry both keys, so the launching code has to supply
		// MENU_ID and ITEM_ID.
		menuID = this.getIntent().getExtras().getString(RssActivity.MENU_ID);
		itemID = this.getIntent().getExtras().getString(RssActivity.ITEM_ID);
		// The same fixed type name and menu id are used for this lookup and for adding and
		// removing in the checkbox listener, so all three address the same collection.
		typename = "article";
		CollectionModel<RssObject> collectionModel = new CollectionModel<RssObject>(
				typename, menuID);
		boolean isCollection = collectionModel.isCollection(itemID);

		// This runs after the listener is attached, so a saved entry fires onCheckedChanged with
		// true. object is still null at that point because loadData only starts below, so nothing
		// is added a second time.
		adTopBarView.cbCollection.setChecked(isCollection);

		loadData(menuID, itemID);
	}

	public void loadData(final String menuID, final String itemID) {
		alertDialog = new LoadDialogUtil(RssDetailActivity.this).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				ItemDetailModel<RssObject> itemDetailModelProduct = new ItemDetailModel<RssObject>(
						menuID, itemID);
				// object is written here on the worker thread and read on the main thread by the
				// handler and the listeners once the message arrives.
				object = itemDetailModelProduct.get(RssObject.class);
				if (object != null)
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				else
					handler.obtainMessage(LOADFAIL, "获取数据失败").sendToTarget();
			}

		};
		thread.start();
	}
	
	class shareOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if ( object==null ) {
				
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOADSUSSECE:
				// Reached only when object was non-null at send time; its content string is handed
				// to DetailWebView for rendering.
				webProductDetail.loadData(object.getContent());
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(RssDetailActivity.this, msg.obj.toString()
						+ "");
				break;

			default:
				break;
			}
		}
	};

	class collectionOnCheckedChanger implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Nothing happens until the entry has loaded.
			if (object != null) {
				if (isChecked) {
					// 收藏至文件夹

					CollectionModel<RssObject> model = new CollectionModel<RssObject>(
							typename, menuID);
					boolean isSussece = model.addCollection(object);
					if (isSussece) {
						Toast.makeText(RssDetailActivity.this, "已添加入收藏夹！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RssDetailActivity.this, "操作失败！",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					CollectionModel<RssObject> model = new CollectionModel<RssObject>(
							typename, menuID);
					// Removal is keyed by the loaded entry's own ID, not by the itemID extra used
					// for the initial check.
					boolean isSussece = model.removeCollection(object.getID());
					if (isSussece) {
						Toast.makeText(RssDetailActivity.this, "已从收藏夹中移除！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RssDetailActivity.this, "操作失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

}
