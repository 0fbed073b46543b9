/*
 * Shows the merchant reached from a supply listing, with two tabs: an HTML profile in a WebView,
 * and a paged list of that merchant's supply items in a pull-to-refresh ListView. loadData runs on
 * open and fetches the merchant detail into object. loadSupplyData runs when the supply tab is
 * tapped or the list is pulled, and adds a page to postResults. Both workers post to handler,
 * which updates views on the main thread, so object and postResults are written off the main
 * thread and read in handler, the click listener and the row listener. Tapping a list row opens
 * CompanyDetailActivity for that item.
 */
package com.garrolio.app.view.supply;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.company.CompanyDetailActivity;
import com.garrolio.app.view.company.MerchantAdapter;
import com.garrolio.app.view.company.MerchantsModel;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.PullToRefreshView;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A header pull reloads the supply list from the start; a footer pull requests the next page.
 */
public class SupplyMerchantActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView mPullToRefreshView;
	private WebView web_supllymer_content;
	private ListView list_supllymer_content;
	private TextView text_supllymer_abstract;
	private TextView text_supllymer_supply;
	private RelativeLayout supllymer_abstract;
	private RelativeLayout supllymer_supply;
	private TextView text_supllymer_detail_topic;
	private RelativeLayout supllymer_dial;
	private TextView text_supllymer_dial;
	private TextView text_supllymer_navigation;
	private TextView text_supllymer_conversation;
	private TextView text_supllymer_access;
	private ImageView bt_img_merchant_dial;
	private ImageView img_merchant_arrow;
	private ImageView img_supllymer_arrow_right;
	private ImageView suplly_top_img;
	private AlertDialog alertDialog;
	private String itemID;
	private String menuID;
	private String title;
	private SupplyObj object;
	/**
	 * Holds every supply item loaded so far. Its list size is the offset for the next page
	 * request, and null means the next load starts over.
	 */
	private HttpResultObject<List<SupplyObj>> postResults;

	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int RESUME = 2;
	private static final int SUPPLYLOADSUSSECE = 3;

	private static MerchantAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supllymerchants);
		initView();
	}

	public void initView() {

		text_supllymer_detail_topic = (TextView) findViewById(R.id.text_supllymer_detail_topic);
		bt_img_merchant_dial = (ImageView) findViewById(R.id.bt_img_supllymer_dial);
		img_merchant_arrow = (ImageView) findViewById(R.id.img_supllymer_arrow);
		img_supllymer_arrow_right = (ImageView) findViewById(R.id.img_supllymer_arrow_right);
		img_supllymer_arrow_right.setVisibility(View.GONE);
		suplly_top_img = (ImageView) findViewById(R.id.suplly_top_img);
		text_supllymer_dial = (TextView) findViewById(R.id.text_supllymer_dial);
		supllymer_dial = (RelativeLayout) findViewById(R.id.supllymer_dial);
		// The dial row stays hidden until the loaded detail has a non-empty mobile number.
		supllymer_dial.setVisibility(View.GONE);
		supllymer_dial.setOnClickListener(listener);
		text_supllymer_abstract = (TextView) findViewById(R.id.text_supllymer_abstract);
		text_supllymer_supply = (TextView) findViewById(R.id.text_supllymer_supply);
		supllymer_abstract = (RelativeLayout) findViewById(R.id.supllymer_abstract);
		supllymer_abstract.setOnClickListener(listener);
		supllymer_supply = (RelativeLayout) findViewById(R.id.supllymer_supply);
		supllymer_supply.setOnClickListener(listener);
		web_supllymer_content = (WebView) findViewById(R.id.web_supllymer_content);

		list_supllymer_content = (ListView) findViewById(R.id.list_supllymer_content);
		list_supllymer_content
				.setOnItemClickListener(new selectProductItemClick());

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The extras must be present. itemID is the merchant key, which the detail screen fills
		// from its vid, and title is shown as the heading once the detail loads.
		itemID = getIntent().getExtras().getString("itemID");
		title = getIntent().getExtras().getString("title");
		menuID = getIntent().getExtras().getString("MENU_ID");
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("供求系统");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		loadData();
	}

	/**
	 * Stays false until handler processes LOADSUSSECE, so dial taps before then return early
	 * instead of reading a null object.
	 */
	private Boolean flg = false;
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == supllymer_dial) {
				if (!flg) {
					return;
				}
				CommonUtils.callPhone(SupplyMerchantActivity.this, object
						.getMobile());
			}

			if (v == supllymer_abstract) {
				list_supllymer_content.setVisibility(View.GONE);
				web_supllymer_content.setVisibility(View.VISIBLE);
				img_merchant_arrow.setVisibility(View.VISIBLE);
				img_supllymer_arrow_right.setVisibility(View.GONE);

				text_supllymer_abstract
						.setBackgroundResource(R.drawable.company_aaaa);
				text_supllymer_supply
						.setBackgroundResource(R.drawable.company_aaaa_bai);
				// Re-posting LOADSUSSECE redraws the profile and hides the list container, but
				// only once the detail has loaded.
				if (object != null) {
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				}
			}

			if (v == supllymer_supply) {
				web_supllymer_content.setVisibility(View.GONE);
				list_supllymer_content.setVisibility(View.VISIBLE);
				img_merchant_arrow.setVisibility(View.GONE);
				img_supllymer_arrow_right.setVisibility(View.VISIBLE);

				text_supllymer_abstract
						.setBackgroundResource(R.drawable.company_aaaa_bai);
				text_supllymer_supply
						.setBackgroundResource(R.drawable.company_aaaa);
				// Each tap fetches from the current list size, so tapping the supply tab again
				// adds the following page instead of reloading.
				loadSupplyData();
			}
		}
	};


	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				flg = true;
				if (!ADUtil.isNull(object.getMobile())) {
					supllymer_dial.setVisibility(View.VISIBLE);
				}
				// The pull-to-refresh container wraps the list, so it is hidden while the profile
				// shows and made visible again on SUPPLYLOADSUSSECE.
				mPullToRefreshView.setVisibility(View.GONE);
				web_supllymer_content.loadDataWithBaseURL(null, object
						.getContent(), "text/html", "utf-8", null);
				text_supllymer_detail_topic.setText(title);
				
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// Both refresh indicators are closed because the failure may come from a header
				// pull, a footer pull or a tab load.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				new ShowErrorDialog(SupplyMerchantActivity.this,
						msg.obj.toString());
				break;
			case SUPPLYLOADSUSSECE:
				mPullToRefreshView.setVisibility(View.VISIBLE);
				// Each page builds a new adapter over the full merged list and resets it on the
				// ListView.
				adapter = new MerchantAdapter(SupplyMerchantActivity.this,
						postResults.getResult(new ArrayList<SupplyObj>()));
				list_supllymer_content.setAdapter(adapter);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();

				// A partial last page leaves a remainder, which ends paging. With a page size of
				// 10, 25 items leave 5, so the footer is hidden; 20 items leave 0, so it stays. An
				// empty list also leaves 0 and keeps the footer.
				if (postResults.getResult(new ArrayList<SupplyObj>()).size() % HttpConnectionContent.PAGE_SIZE != 0) {
					mPullToRefreshView.hideFooterView(true);
					mPullToRefreshView.mFooterView.setVisibility(View.GONE);
				} else {
					mPullToRefreshView.hideFooterView(false);
					mPullToRefreshView.mFooterView.setVisibility(View.VISIBLE);
				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			default:
				break;
			}
		}
	};

	private void jumpToDetail(SupplyObj object) {
		Intent intent = new Intent();
		intent.setClass(SupplyMerchantActivity.this,
				CompanyDetailActivity.class);
		intent.putExtra("menuID", menuID);
		intent.putExtra("itemID", object.getID());

		startActivity(intent);

	}
	private void loadData(){
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {
			public void run() {
				if(CheckNet.checkNetWorkInfo(SupplyMerchantActivity.this))
				{
					MerchantsModel<SupplyObj> model = new MerchantsModel<SupplyObj>(itemID);

					object = model.getDetail(SupplyObj.class);
					if (object != null) {

						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						// A null detail reports "获取失败"; the no-network branch below sends an empty
						// message.
						handler.obtainMessage(LOADFAIL, "获取失败")
								.sendToTarget();
					}
				} else {
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
			}
		};
		thread.start();
	}
	private void loadSupplyData() {
		alertDialog = new LoadDialogUtil(this).showDialog();
		
		Thread thread = new Thread(){
			public void run() {
				// After a header refresh has cleared postResults, this starts again from an empty
				// list.
				if(postResults == null)
				{
					postResults = new HttpResultObject<List<SupplyObj>>();
					postResults.setResult(new ArrayList<SupplyObj>());
				}
				if(CheckNet.checkNetWorkInfo(SupplyMerchantActivity.this))
				{
					// The number of items already held is passed as the start offset, e.g. 20
					// loaded items request the page beginning at 20.
					SupplyModle productModel = new SupplyModle(itemID, postResults.getResult(new ArrayList<SupplyObj>()).size(),"aaa");
					HttpResultObject<List<SupplyObj>> resultObject = productModel.getDetailResultFromHttp();
					if(resultObject.isConnection())
					{
						// The old items come first and the new page is added after them. The fresh
						// result object then replaces postResults but carries the merged list, so
						// its other fields come from the latest response.
						List<SupplyObj> temProductObjects = postResults.getResult(new ArrayList<SupplyObj>());
						temProductObjects.addAll(resultObject.getResult(new ArrayList<SupplyObj>()));
						postResults = resultObject;
						postResults.setResult(temProductObjects);
						
						handler.obtainMessage(SUPPLYLOADSUSSECE).sendToTarget();
						
					}
					else{
						// On failure postResults is left as it was, so the next pull asks for the
						// same offset again.
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}
				else
				{
					handler.obtainMessage(LOADFAIL, "").sendToTarget();
				}
				
			}
		};
		thread.start();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the list makes the next load start at offset 0 and drops the earlier items.
		postResults = null;
		loadSupplyData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadSupplyData();
	}

	class selectProductItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The adapter's getItem value is cast to Integer and used as an index into
			// postResults, so MerchantAdapter must return the row's index there.
			int postion = (Integer) parent.getAdapter()
					.getItem(position);
			SupplyObj object = postResults.getResult(
					new ArrayList<SupplyObj>()).get(postion);
			jumpToDetail(object);
		}
	}

}
