/*
 * Shows one supply item's detail, fetched by the item id from the launching intent, and lets the
 * user add it to or remove it from the collection kept under "vip" and the menu id, or share it.
 * initView wires the views, opens a loading dialog and calls loadData. loadData's worker thread
 * fetches the item and posts LOADSUSSECE or LOADFAIL to the handler, which fills the text and web
 * views and closes the dialog. The collection and share actions do nothing until object has been
 * loaded.
 */
package com.garrolio.app.view.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.DetailWebView;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyDetailActivity extends Activity {

	public static final String TITLE = "title";
	private TextView supply_detail_topic;
	private DetailWebView webProductDetail;
	private String itemID;
	private String Vid;
	private SupplyObj object;
	private HttpResultObject<List<SupplyObj>> postResults;
	private TextView price;
	private ImageView bt_img_collection;	//收藏
	private ImageView bt_img_share;//分享
	private String menuID;
	/**
	 * True means the next collection tap adds the item; false means it removes it.
	 */
	private Boolean flat = true;
	private Resources resources;
	private TextView text_collection;// 收藏
	private TextView text_content;
	private TextView supply_detail_time;// 时间
	private TextView text_share;// 分享
	private static final int LOADSUSSECE = 0;
	private AlertDialog alertDialog;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private RelativeLayout share_relative;
	private RelativeLayout collection_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_company_detail);
		initView();
	}

	public void initView() {
		resources=getResources();
		Intent intent = getIntent();
		// getExtras() is used directly, so this screen expects to be started with extras that
		// carry the item and menu ids.
		itemID = intent.getExtras().getString(CompanyActivity.ITEM_ID);
		Vid = intent.getExtras().getString("vid");
		menuID = intent.getExtras().getString(CompanyActivity.MENU_ID);
		ImageView ivBack = (ImageView) this.findViewById(R.id.bt_img_center);
		supply_detail_topic = (TextView) this
				.findViewById(R.id.supply_detail_topic);
		supply_detail_time = (TextView) this
				.findViewById(R.id.supply_detail_time);
	
		bt_img_collection = (ImageView) this
				.findViewById(R.id.bt_img_collection);
		price = (TextView) this.findViewById(R.id.price);
		text_collection = (TextView) this.findViewById(R.id.company_text_collection);
		flat = !new CollectionModel<SupplyObj>("vip", menuID).isCollection(itemID);
		if (!flat) {
			// Red marks an item already in the collection; the click handler switches between red
			// and black as the state flips.
			text_collection.setTextColor(resources.getColor(R.color.red));
		}
		text_share = (TextView) this.findViewById(R.id.text_share);
		share_relative = (RelativeLayout) this.findViewById(R.id.share_relative);
		collection_relative = (RelativeLayout) this.findViewById(R.id.collection_relative);
		share_relative.setOnClickListener(listener);
		collection_relative.setOnClickListener(listener);
		bt_img_collection.setOnClickListener(listener);
		bt_img_share = (ImageView) this.findViewById(R.id.bt_img_share);
		bt_img_share.setOnClickListener(listener);
		webProductDetail = (DetailWebView) this.findViewById(R.id.text_content);
		webProductDetail.initView();
		// Returning true keeps every link out of this WebView. Links with one fixed prefix go to a
		// system VIEW intent, and all others go through CommonUtils.openUrl.
		webProductDetail.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				if(url.startsWith("http://wpa.qq.com/")){
					Uri u = Uri.parse(url);
					Intent itIntent  = new Intent( "android.intent.action.VIEW", u );
					startActivity(itIntent);
				}else{
					CommonUtils.openUrl(CompanyDetailActivity.this, url, "");
				}
				return true;
			}
		});
		// Both handler branches close this dialog, so every path through loadData has to post a
		// message.
		alertDialog = new LoadDialogUtil(this).showDialog();
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("供求系统");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
	
		loadData();
	}
	
	private void loadData() {
		Thread thread = new Thread() {
			public void run() {
				// postResults is only initialised here; the detail itself is stored in object.
				if (postResults == null) {
					postResults = new HttpResultObject<List<SupplyObj>>();
					postResults.setResult(new ArrayList<SupplyObj>());
				}
				// Without a network LOADFAIL is sent, so the loading dialog opened in initView
				// is closed.
				if (CheckNet.checkNetWorkInfo(CompanyDetailActivity.this)) {
					ItemDetailModel<SupplyObj> detailModel = new ItemDetailModel<SupplyObj>(
							itemID);
					// object is written on the worker thread before the message is sent, so the
					// handler reads the loaded item.
					object = detailModel
							.getDetail(SupplyObj.class);
					if (object != null) {
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						// A null detail is handled like a network failure; msg.obj stays null, and
						// the failure branch turns that into an empty error text.
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL).sendToTarget();
				}
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				if(!isNumeric(object.getPrice())){
					 if(object.getPrice().equals("0.0")||object.getPrice().equals("0")){
							price.setText("面议");
						}else{
							price.setText("¥"+object.getPrice());
						}
				}else{
					price.setText("面议");
				}
				price.setText(object.getPrice());
				supply_detail_time.setText(object.getAddTime());
				supply_detail_topic.setText(object.getTopic());
				// Only non-empty content is handed to the web view.
				if (!ADUtil.isNull(object.getContent())) {
					webProductDetail.loadData(object.getContent());

				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(CompanyDetailActivity.this, ""+ (msg.obj == null ? "" : msg.obj.toString()));
				break;
			}
		}
	};
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == collection_relative || v == bt_img_collection) {

				// Taps made before the detail has loaded do nothing.
				if (object != null) {
					// flat toggles between adding and removing the item. It starts from whether
					// the item is already stored.
					if (flat) {
						text_collection.setTextColor(resources.getColor(R.color.red));
						// Each tap builds a new CollectionModel for the same "vip" key and menu id
						// that the initial isCollection check used.
						CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>(
								"vip", menuID);
						boolean isSussece = model.addCollection(object);
						if (isSussece) {
							Toast.makeText(CompanyDetailActivity.this,
									"已添加入收藏夹！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CompanyDetailActivity.this,
									"操作失败！", Toast.LENGTH_SHORT).show();
						}
						flat = false;
					} else if (!flat) {
						text_collection.setTextColor(resources.getColor(R.color.black));
						CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>(
								"vip", menuID);
						boolean isSussece = model.removeCollection(object
								.getID());
						if (isSussece) {
							Toast.makeText(CompanyDetailActivity.this,
									"已从收藏夹中移除！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(CompanyDetailActivity.this,
									"操作失败！", Toast.LENGTH_SHORT).show();
						}
						flat = true;
					}
					}
			} else if (v == share_relative || v == bt_img_share) {
				if(object!= null){
					String shareStr;
					// Without a subtitle the share text is the topic followed by the full-width
					// colon alone. With topic "A" and subtitle "B" it is "A：B".
					if(ADUtil.isNull(object.getSubtitle())){
						shareStr = object.getTopic() + "：";
					}else{
						shareStr = object.getTopic() + "："+object.getSubtitle();
					}
					CommonUtils.shareImage(CompanyDetailActivity.this,object.getImg(),shareStr,"vip",menuID,itemID);
				}
			}
		}
	};
	/**
	 * matches() tests the whole string, so only digit-only strings pass: "12" passes, "0.0" and
	 * "12.5" fail, and an empty string passes because the pattern allows zero digits.
	 */
	public boolean isNumeric(String str){
	            Pattern pattern = Pattern.compile("[0-9]*");
	            Matcher isNum = pattern.matcher(str);
	            return isNum.matches();
	}
}
