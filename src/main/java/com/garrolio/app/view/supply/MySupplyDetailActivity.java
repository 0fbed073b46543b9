/*
 * Shows the details of one supply entry. Setup reads the entry IDs from the launching Intent,
 * shows a loading dialog and starts a background thread that fetches the entry by itemID. The
 * thread reports back through a Handler on the main thread, which fills the topic and web content
 * or shows an error dialog, and cancels the loading dialog in both cases. One click listener
 * handles adding or removing the entry from the collection, sharing it, and opening the merchant
 * page. The object field is written by the loader thread and read by the UI.
 */
package com.garrolio.app.view.supply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.collection.CollectionModel;
import com.garrolio.app.view.product.ItemDetailModel;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class MySupplyDetailActivity extends Activity {
        private HttpResultObject<List<SupplyObj>> postResults;
		/**
		 * Read from the Intent extras under "itemID", "vid" and "menuID". menuID together with
		 * "vippro" selects the collection store, and Vid is passed on to the merchant page.
		 */
		private String itemID,Vid,menuID;
		private RelativeLayout share_relative,collection_relative;
		private DetailWebView webProductDetail;
		public static final String TITLE = "title";
		private TextView supply_detail_topic,supply_detail_time;
		private ImageView bt_img_center,supply_looking,bt_img_collection,bt_img_share;
		private static final int LOADSUSSECE=0;
		private static final int LOADFAIL=1;
		private static final int RESUME=2;
		private AlertDialog alertDialog;
		private Resources resources;
		/**
		 * True means the entry is not collected, so the next collection click adds it. It is set
		 * from isCollection during setup and flipped by each add or remove click.
		 */
		private Boolean flat=true;
		private TextView text_collection,text_share,text_company;
		/**
		 * Null until getDetail returns a result. The success message, the remove, share and
		 * company branches, and the add call all read it.
		 */
		private SupplyObj object;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_supply_detail);
			initView();
		}

		public void initView() {
			resources=getResources();
			Intent intent = getIntent();
			// getExtras() returns null when the Intent carries no extras, so this activity must be
			// started with the three keys set.
			itemID = intent.getExtras().getString("itemID");
			Vid= intent.getExtras().getString("vid");
			menuID = intent.getExtras().getString("menuID");
			 bt_img_center=(ImageView) findViewById(R.id.bt_img_center);
			 supply_looking =(ImageView) findViewById(R.id.supply_looking);
			 supply_detail_topic =(TextView) findViewById(R.id.supply_detail_topic);
			 supply_detail_time =(TextView) findViewById(R.id.supply_detail_time);
			 bt_img_collection =(ImageView) findViewById(R.id.bt_img_collection);
			 text_collection =(TextView) findViewById(R.id.text_collection);
			 // For example, if isCollection(itemID) is true, flat becomes false and the label is
			 // painted red to show the collected state.
			 flat=!new CollectionModel<SupplyObj>("vippro",menuID).isCollection(itemID);
			 if(!flat){
				 text_collection.setTextColor(resources.getColor(R.color.red));
			 }
			 text_share=(TextView) findViewById(R.id.text_share);
			 share_relative=(RelativeLayout) findViewById(R.id.share_relative);
			 collection_relative=(RelativeLayout) findViewById(R.id.collection_relative);
			 share_relative.setOnClickListener(listener);
			 collection_relative.setOnClickListener(listener);
			 bt_img_collection.setOnClickListener(listener);
			 bt_img_share=(ImageView) findViewById(R.id.bt_img_share);
			 bt_img_share.setOnClickListener(listener);
			 text_company =(TextView)findViewById(R.id.text_company);
			 text_company.setText("查看企业");
			 text_company.setOnClickListener(listener);
			 webProductDetail=(DetailWebView) findViewById(R.id.text_content);
			
			// Shown before loadData starts; both handler cases cancel it.
			alertDialog  = new LoadDialogUtil(this).showDialog();
			ADTopBarView adTopBarView= new ADTopBarView(this);
			adTopBarView.setTitleText("供求系统");
			
			adTopBarView.btnBack.setVisibility(View.VISIBLE);
			
			

			// 详细信息
			webProductDetail = (DetailWebView) findViewById(R.id.text_content);
			
			// Called before the client is set and before any content is loaded.
			webProductDetail.initView();
			webProductDetail.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Links on this host go to the system as ACTION_VIEW intents, and every other
					// link goes through CommonUtils.openUrl. Returning true stops the WebView from
					// loading either kind itself.
					if (url.startsWith("http://wpa.qq.com/")) {
						Uri u = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, u);
						startActivity(it);
					} else {

						CommonUtils.openUrl(MySupplyDetailActivity.this, url,"");

					}

					return true;
				}

			});
			
			
			loadData();
		}
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row and its icon both toggle the collection state; the label is red when
				// collected and black when not.
				if(v==collection_relative || v==bt_img_collection){
					if(flat==true){
						text_collection.setTextColor(resources.getColor(R.color.red));
						CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>("vippro",menuID);
						// Runs even when object is still null because loading has not finished;
						// the remove branch is skipped until it has loaded.
						boolean isSussece = model.addCollection(object);
						if (isSussece) {

							Toast.makeText(MySupplyDetailActivity.this, "已添加入收藏夹！", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(MySupplyDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT)
									.show();
						}
						// Switched whether or not addCollection reported success.
						flat=false;
					}else if(flat==false && object!=null){
						text_collection.setTextColor(resources.getColor(R.color.black));
						CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>("vippro",menuID);
						boolean isSussece = model.removeCollection(object.getID());
							if (isSussece) {
								Toast.makeText(MySupplyDetailActivity.this, "已从收藏夹中移除！", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(MySupplyDetailActivity.this, "操作失败！", Toast.LENGTH_SHORT)
										.show();
							}
							flat=true;
						}
					
				}else if(v==share_relative || v==bt_img_share){
					// Sharing is skipped until details have loaded. The company link is skipped
					// likewise.
					if(object!=null){
						String shareStr="";
						// For example, topic "X" with an empty subtitle gives "X：", and subtitle
						// "Y" gives "X：Y".
						if(ADUtil.isNull(object.getSubtitle())){
							shareStr=object.getTopic()+"：";
						}else{
							shareStr=object.getTopic()+"："+object.getSubtitle();
						}
						CommonUtils.shareImage(MySupplyDetailActivity.this, object.getImg(), shareStr,"vippro",menuID,itemID);
					}
				}else if(v==text_company && object!=null){
					Intent intent=new Intent();
					intent.setClass(MySupplyDetailActivity.this, SupplyMerchantActivity.class);
					intent.putExtra("itemID", Vid);
					intent.putExtra(TITLE, object.getTopic());
					intent.putExtra("MENU_ID", menuID);
					startActivity(intent);
				}

				
			}
		};

		// 处理加载结果
		Handler handler = new Handler() {  
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// loadData sends this only after object is non-null, so these reads are on a
				// loaded entry.
				case LOADSUSSECE:
					Log.e("", "getTopic======"+object.getTopic());
					Log.e("", "getContent====="+object.getContent());
					Log.e("", "getContent1====="+object.getContent1());
					Log.e("", "getCid====="+object.getCid());
					Log.e("", "getImg====="+object.getImg());
					supply_detail_topic.setText(object.getTopic());
					// With empty content, the web view keeps the state set by initView.
					if (!ADUtil.isNull(object.getContent())) {
						webProductDetail.loadData(object.getContent());
					}
					LoadDialogUtil.cancel(alertDialog);					
					break;
				case LOADFAIL:
					LoadDialogUtil.cancel(alertDialog);					
					// loadData sends no obj with its failures, so the dialog text for those is
					// empty.
					new ShowErrorDialog(MySupplyDetailActivity.this, "" + (msg.obj == null ? "" : msg.obj.toString()));
					break;

				}
			}
		};

		/**
		 * Keeps network work off the main thread. Each call starts a new thread, and results reach
		 * the views only through handler messages.
		 */
		private void loadData() {
			Thread thread = new Thread() {
				public void run() {
					if (postResults == null) {
						postResults = new HttpResultObject<List<SupplyObj>>();
						postResults.setResult(new ArrayList<SupplyObj>());
					}
					// When the network check fails, the failure message is sent so the loading
					// dialog is cancelled.
					if(CheckNet.checkNetWorkInfo(MySupplyDetailActivity.this))
					{
					// Blocks this worker thread; a null result is reported as LOADFAIL.
					object = new ItemDetailModel<SupplyObj>(
							itemID).getDetail(SupplyObj.class);
					
					if (object != null) {						
								handler.obtainMessage(LOADSUSSECE).sendToTarget();						
					} else {
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
					} else {
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				}

			};
			thread.start();
		}
}
