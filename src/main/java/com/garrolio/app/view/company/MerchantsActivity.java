/*
 * Shows one merchant's page with two tabs: an HTML introduction in a WebView and a list of its
 * supply items. onCreate calls initView, which reads the itemID and menuID extras and starts
 * loadData. Both loaders fetch on a background thread and post a message code to the handler,
 * which switches views and closes the loading dialog on the main thread. The fields object and
 * postResults are written by those worker threads and read later by the handler and the click
 * listeners. Supply results pile up across taps in postResults, and tapping a row opens
 * CompanyDetailActivity for that item.
 */
package com.garrolio.app.view.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.supply.SupplyModle;
import com.garrolio.app.view.supply.SupplyObj;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家
 */
public class MerchantsActivity extends Activity {
	
	/**
	 * Message codes for the handler; LOADFAIL messages carry their error text in msg.obj.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int SUPPLYLOADSUSSECE = 3;
	private TextView text_merchant_detail_topic;
	private String itemID;
	private RelativeLayout relative_merchant_dial;
	private RelativeLayout merchant_supply;
	private TextView text_merchant_supply;
	private WebView web_merchant_content;
	private AlertDialog alertDialog;
	private SupplyObj object;
	private TextView text_merchant_dial;
	private TextView text_merchant_access;
	private TextView text_merchant_navigation;
	private TextView text_merchant_conversation;
	private ImageView img_merchant_arrow_right;
	private ImageView img_merchant_arrow;
	/**
	 * Stays null until the detail loads. The dial row becomes visible only in the same handler
	 * case that sets this true, so it is set before that row can be clicked.
	 */
	private Boolean flg;
	/**
	 * Holds every supply item fetched so far; each supply-tab tap appends the next batch to its
	 * list.
	 */
	private HttpResultObject<List<SupplyObj>> postResults;// 缓存查询的结果
	private ListView list_merchant_content;
	private String MENU_ID;
	private RelativeLayout merchant_abstract;
	private SupplyObj supplyobject;
	private TextView text_merchant_abstract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_merchants);
		initView();
	}

	/**
	 * Initialize the data
	 */
	public void initView() {
		text_merchant_detail_topic = (TextView) findViewById(R.id.text_merchant_detail_topic);
		ImageView bt_img_merchant_dial = (ImageView) findViewById(R.id.bt_img_merchant_dial);
		ImageView marchant_top_img = (ImageView) findViewById(R.id.marchant_top_img);
		img_merchant_arrow = (ImageView) findViewById(R.id.img_merchant_arrow);
		img_merchant_arrow_right = (ImageView) findViewById(R.id.img_merchant_arrow_right);
		text_merchant_supply = (TextView) findViewById(R.id.text_merchant_supply);
		// The right arrow and the dial row start hidden and are revealed by the handler once data
		// arrives.
		img_merchant_arrow_right.setVisibility(View.GONE);
		relative_merchant_dial = (RelativeLayout) findViewById(R.id.merchant_dial);
		relative_merchant_dial.setVisibility(View.GONE);
		relative_merchant_dial.setOnClickListener(listener);
		merchant_supply = (RelativeLayout) findViewById(R.id.merchant_supply);
		merchant_supply.setOnClickListener(listener);
		merchant_abstract = (RelativeLayout) findViewById(R.id.merchant_abstract);
		merchant_abstract.setOnClickListener(listener);
		text_merchant_abstract = (TextView) findViewById(R.id.text_merchant_abstract);
		list_merchant_content = (ListView) findViewById(R.id.list_merchant_content);
		list_merchant_content.setOnItemClickListener(new selectProductItemClick());
		web_merchant_content = (WebView) findViewById(R.id.web_merchant_content);
		// The launching intent must carry extras holding "itemID" and "menuID"; a call to
		// getExtras that returns null would throw here.
		itemID = getIntent().getExtras().getString("itemID");
		MENU_ID = getIntent().getExtras().getString("menuID");
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("供求系统");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		// The detail request starts as soon as the views are wired, so the introduction tab is
		// what the user sees first.
		loadData();
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (arg0 == relative_merchant_dial) {
				if (flg) {
					CommonUtils.callPhone(
							MerchantsActivity.this,
							object.getMobile());
				}
			} else if (arg0 == merchant_supply) {

				// Swaps the two tab backgrounds so the supply tab looks selected.
				text_merchant_abstract
						.setBackgroundResource(R.drawable.company_aaaa_bai);
				text_merchant_supply
						.setBackgroundResource(R.drawable.company_aaaa);

				loadSupplyData();
			} else if (arg0 == merchant_abstract) {
				text_merchant_abstract
						.setBackgroundResource(R.drawable.company_aaaa);
				text_merchant_supply
						.setBackgroundResource(R.drawable.company_aaaa_bai);
				// Shows the detail again from the cached object without a new request. Before the
				// first successful load object is null, and the tap only changes the tab look.
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				}
			}

		}

	};

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case LOADSUSSECE:
				flg = true;
				// The dial row appears only when the merchant has a non-empty mobile number.
				if (!ADUtil.isNull(object.getMobile())) {
					relative_merchant_dial.setVisibility(View.VISIBLE);
				}
				img_merchant_arrow_right.setVisibility(View.GONE);
				img_merchant_arrow.setVisibility(View.VISIBLE);
				list_merchant_content.setVisibility(View.GONE);
				web_merchant_content.setVisibility(View.VISIBLE);
				// Renders the merchant's HTML content directly with no base URL.
				web_merchant_content.loadDataWithBaseURL(null,
						object.getContent(), "text/html", "utf-8", null);
				text_merchant_detail_topic.setText(object.getUname());
				LoadDialogUtil.cancel(alertDialog);
				break;

			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// Each sender in this activity supplies a String as obj; the no-network case sends
				// "".
				new ShowErrorDialog(MerchantsActivity.this, "" + msg.obj.toString());
				break;
			case SUPPLYLOADSUSSECE:
				img_merchant_arrow_right.setVisibility(View.VISIBLE);
				img_merchant_arrow.setVisibility(View.GONE);
				web_merchant_content.setVisibility(View.GONE);
				list_merchant_content.setVisibility(View.VISIBLE);
				// A new adapter is built over the whole cached list each time, so earlier batches
				// stay above the new ones.
				MerchantAdapter adapter = new MerchantAdapter(
						MerchantsActivity.this, postResults.getResult(new ArrayList<SupplyObj>()));
				list_merchant_content.setAdapter(adapter);
				LoadDialogUtil.cancel(alertDialog);
				break;
			}
		};

	};

	/**
	 * Jump to detail
	 * 
	 * @param object
	 */
	private void jumpToDetail(SupplyObj object) {
		Intent intent = new Intent();
		intent.setClass(MerchantsActivity.this, CompanyDetailActivity.class);
		intent.putExtra("menuID", MENU_ID);
		intent.putExtra("itemID", object.getID());
		// The detail screen gets the same menuID this screen received, plus the clicked item's ID.
		startActivity(intent);
	}

	/**
	 * 详情加载
	 */
	private void loadData() {
		// The dialog is shown on the UI thread before the worker starts; each result the worker
		// posts reaches a handler case that cancels it.
		alertDialog = new LoadDialogUtil(MerchantsActivity.this).showDialog();
		Thread thread = new Thread() {
			public void run() {
				if (CheckNet
						.checkNetWorkInfo(MerchantsActivity.this)) {
					MerchantsModel<SupplyObj> model = new MerchantsModel<SupplyObj>(itemID);
					// Written from the worker thread; the handler reads it only after the
					// LOADSUSSECE message arrives.
					object = model.getDetail(SupplyObj.class);
					if (object != null) {
						handler.obtainMessage(LOADSUSSECE)
								.sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, "获取失败")
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
				
			};
		};
		thread.start();
	}
	
	private void loadSupplyData() {
		// Each supply-tab tap starts a new request, even while an earlier one is still running.
		alertDialog = new LoadDialogUtil(MerchantsActivity.this).showDialog();
		Thread thread = new Thread() {

			public void run() {
				// Created lazily on the first supply load with an empty list, so the size read
				// below starts at 0.
				if (postResults == null) {
					// 创建缓存对象
					postResults = new HttpResultObject<List<SupplyObj>>();
					postResults
							.setResult(new ArrayList<SupplyObj>());
				}
				if (CheckNet.checkNetWorkInfo(MerchantsActivity.this)) {
					// Passes the number of items already cached. After one batch of 10, the next
					// tap passes 10.
					SupplyModle productModel = new SupplyModle(itemID,
							postResults
									.getResult(new ArrayList<SupplyObj>()).size(), "aaa");
					// 网络请求结果存储至缓存数据对象
					HttpResultObject<List<SupplyObj>> networkResults = productModel
							.getDetailResultFromHttp();
					if (networkResults.isConnection()) {// 网络连接正常
						// 更新显示数据
						List<SupplyObj> temProductObjects = postResults
								.getResult(new ArrayList<SupplyObj>());
						// Merges old and new items. With 10 cached and 10 fetched,
						// temProductObjects holds 20, and the latest response object then carries
						// that combined list, keeping its own connection and error state.
						temProductObjects.addAll(networkResults
								.getResult(new ArrayList<SupplyObj>()));
						postResults = networkResults;
						postResults.setResult(temProductObjects);
						handler.obtainMessage(SUPPLYLOADSUSSECE)
								.sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL,
								networkResults.getErrorInfo()).sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			};

		};
		thread.start();
	}

	/**
	 * Maps a tapped row to its cached supply item and opens that item's detail screen.
	 */
	class selectProductItemClick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 获取position
			int postion = (Integer) parent.getAdapter().getItem(position);
			// 根据postion获取供求对象
			SupplyObj object = postResults
					.getResult(new ArrayList<SupplyObj>()).get(postion);
			// 根据对象跳转至详情
			jumpToDetail(object);

		}

	}

}
