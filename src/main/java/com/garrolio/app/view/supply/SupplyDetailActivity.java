/*
 * Shows one supply listing. initView reads itemID, vid and menuID from the launching intent and
 * wires the collect, share and company buttons, then loadData fetches the listing on a worker
 * thread. The worker stores the result in the shared object field and posts LOADSUSSECE or
 * LOADFAIL to handler. On the main thread, handler fills the price, time, topic and HTML body and
 * closes the loading dialog opened in initView. The collect toggle is tracked by flat and saved
 * through CollectionModel under "vippro" and menuID.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupplyDetailActivity extends Activity {
	public static final String TITLE = "title";
	private String itemID;
	private String menuID;
	private String Vid;
	private DetailWebView webProductDetail;
	private TextView price;
	private TextView supply_detail_time;
	private TextView supply_detail_topic;
	private RelativeLayout share_relative;
	private ImageView bt_img_collection;
	private TextView text_collection;
	private TextView text_share;
	private TextView text_company;
	private RelativeLayout collection_relative;
	private ImageView bt_img_share;
	private Resources resources;
	/**
	 * True while the item is not in the collection, so the next collect tap adds it. It becomes
	 * false after an add, or when initView finds the item already collected.
	 */
	private Boolean flat = true;// 收藏标志
	private SupplyObj object;
	private AlertDialog alertDialog;
	private HttpResultObject<List<SupplyObj>> postResults;

	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supply_detail);
		initView();
	}

	public void initView() {
		resources = getResources();
		Intent intent = getIntent();
		// getExtras() is read without a null check, so the launching intent must carry extras. vid
		// is never used on this screen; it is only forwarded as the merchant key when the company
		// link is tapped.
		itemID = intent.getExtras().getString("itemID");
		Vid = intent.getExtras().getString("vid");
		menuID = intent.getExtras().getString("menuID");
		ImageView btImgCenter = (ImageView) findViewById(R.id.bt_img_center);
		ImageView supplyLooking = (ImageView) findViewById(R.id.supply_looking);
		price = (TextView) findViewById(R.id.price);
		supply_detail_topic = (TextView) findViewById(R.id.supply_detail_topic);
		supply_detail_time = (TextView) findViewById(R.id.supply_detail_time);

		bt_img_collection = (ImageView) findViewById(R.id.bt_img_collection);
		text_collection = (TextView) findViewById(R.id.text_collection);
		// The flag is the inverse of isCollection: an item already collected gives flat false, and
		// its label starts red.
		flat = !new CollectionModel<SupplyObj>("vippro", menuID).isCollection(itemID);
		if (!flat) {
			text_collection.setTextColor(resources.getColor(R.color.red));
		}
		text_share = (TextView) findViewById(R.id.text_share);
		share_relative = (RelativeLayout) findViewById(R.id.share_relative);
		collection_relative = (RelativeLayout) findViewById(R.id.collection_relative);
		share_relative.setOnClickListener(listener);
		collection_relative.setOnClickListener(listener);
		bt_img_collection.setOnClickListener(listener);
		bt_img_share = (ImageView) findViewById(R.id.bt_img_share);
		bt_img_share.setOnClickListener(listener);
		text_company = (TextView) findViewById(R.id.text_company);
		text_company.setText("查看企业");
		text_company.setOnClickListener(listener);

		webProductDetail = (DetailWebView) findViewById(R.id.text_content);
		webProductDetail.initView();
		webProductDetail.setWebViewClient(new WebViewClient() {// QQ客服链接交给系统打开
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						if (url.startsWith("http://wpa.qq.com/")) {
							Uri u = Uri.parse(url);
							Intent itIntent = new Intent(Intent.ACTION_VIEW, u);
							startActivity(itIntent);
						} else {
							CommonUtils.openUrl(SupplyDetailActivity.this, url,
									"");
						}
						return true;
					}
				});
		// The dialog opened here before loadData is closed by handler on both the success and the
		// failure path.
		alertDialog = new LoadDialogUtil(this).showDialog();
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("供求系统");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		loadData();
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row and its icon share one branch, so tapping either one toggles the same state.
			if (v == collection_relative || v == bt_img_collection) {
				if (flat) {
					text_collection.setTextColor(resources
							.getColor(R.color.red));
					CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>(
							"vippro", menuID);
					boolean isSussece = model.addCollection(object);
					if (isSussece) {
						Toast.makeText(SupplyDetailActivity.this, "已添加入收藏夹！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SupplyDetailActivity.this, "操作失败！",
								Toast.LENGTH_SHORT).show();
					}
					flat = false;
				} else if (!flat) {
					text_collection.setTextColor(resources
							.getColor(R.color.black));
					CollectionModel<SupplyObj> model = new CollectionModel<SupplyObj>(
							"vippro", menuID);
					boolean isSussece = model.removeCollection(itemID);
					if (isSussece) {
						Toast.makeText(SupplyDetailActivity.this, "已从收藏夹中移除！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SupplyDetailActivity.this, "操作失败！",
								Toast.LENGTH_SHORT).show();
					}
					flat = true;
				}
			} else if (v == share_relative || v == bt_img_share) {
				if (object != null) {
					// Produces "topic：" followed by the subtitle when the subtitle is non-empty.
					// For example, topic "Steel" with subtitle "Grade A" gives "Steel：Grade A",
					// and an empty subtitle gives "Steel：".
					String shareStr = "";
					if (ADUtil.isNull(object.getSubtitle())) {
						shareStr = object.getTopic() + "：";
					} else {
						shareStr = object.getTopic() + "："
								+ object.getSubtitle();
					}
					CommonUtils.shareImage(SupplyDetailActivity.this, object
							.getImg(), shareStr, "vippro", menuID, itemID);
				}
			} else if (v == text_company && object != null) {// 跳入企业界面
				Intent intent = new Intent();
				intent.setClass(SupplyDetailActivity.this,
						SupplyMerchantActivity.class);
				intent.putExtra("itemID", Vid);
				intent.putExtra("title", object.getTopic());
				intent.putExtra("MENU_ID", menuID);
				startActivity(intent);
			}
		}
	};


	/**
	 * Created on the main thread, so handleMessage runs there. This lets the loadData worker
	 * update views only by posting messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case LOADSUSSECE:
				if (!isNumeric(object.getPrice())) {
					if (object.getPrice().equals("0.0") || object.getPrice().equals("0")) {
						price.setText("面议");
					} else {
						price.setText("¥" + object.getPrice());
					}
				} else {
					price.setText("面议");
				}

				supply_detail_time.setText(object.getAddTime());
				supply_detail_topic.setText(object.getTopic());
				// The body HTML is loaded only when it is non-empty; otherwise the DetailWebView
				// keeps whatever initView gave it.
				if (!ADUtil.isNull(object.getContent())) {
					webProductDetail.loadData(object.getContent());
				}

				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// The LOADFAIL messages sent by loadData carry no obj, so the error dialog always
				// receives an empty string here.
				new ShowErrorDialog(SupplyDetailActivity.this,
						msg.obj != null ? msg.obj.toString() : "");
				break;
			default:
				break;
			}
		}

	};
	private void loadData()
	{
		// The fetch runs off the main thread because Android rejects network calls on the UI
		// thread.
		Thread thread = new Thread(){
			public void run() {
				if(postResults == null)
				{
					postResults = new HttpResultObject<List<SupplyObj>>();
					postResults.setResult(new ArrayList<SupplyObj>());
				}
				if(CheckNet.checkNetWorkInfo(SupplyDetailActivity.this))
				{
					ItemDetailModel<SupplyObj> productModel = new ItemDetailModel<SupplyObj>(itemID);

					// object is written on this worker thread and read afterwards in handler and
					// in the click listener.
					object = productModel.getDetail(SupplyObj.class);
					if (object != null) {
						
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL).sendToTarget();
					}
				} else {
					// With no network, the flow takes the same LOADFAIL path as a failed fetch.
					handler.obtainMessage(LOADFAIL).sendToTarget();
				}
			}
		};
		thread.start();
	}
	/**
	 * Matches only strings made entirely of ASCII digits. "[0-9]*" also matches the empty string,
	 * so "" returns true, "120" returns true and "12.5" returns false. Pattern.matcher throws on a
	 * null argument.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
