/*
 * Shows one order's details: number, time, amount, status, delivery contact and the products in
 * it. It also lets the user pay a pending order or confirm receipt of a shipped one. The order
 * comes from the static selectOrderObject. Each network call (loading products, checking before
 * payment, confirming receipt) runs on its own worker thread and posts a message code to the
 * handler. The handler closes the loading dialog and updates the screen on the main thread.
 */
package com.garrolio.app.view.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.util.alixpay.ExternalPartner;
import com.garrolio.app.view.product.ProductListAdapter;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends Activity {
	private ListView lvContent;
	/**
	 * Static and read by initView, both button listeners and the loadData thread. A caller must
	 * assign it before starting this activity, because loadData dereferences it without a null
	 * check.
	 */
	public static OrderObject selectOrderObject;
	private TextView tvOrderNo;
	private TextView tvOrderTime;
	private TextView tvOrderPrice;
	private TextView tvOrderStatus;
	private TextView tvAddressName;
	private TextView tvAddressPhone;
	private TextView tvAddressContent;
	private Button payButton;
	/**
	 * Written by the loadData worker thread before it posts LOADSUSSECE, then read by the handler
	 * on the main thread to build the adapter.
	 */
	private List<ProductObject> productObjects;
	/**
	 * Loading dialog of the latest request; each request replaces it, and every handler case that
	 * a request posts cancels it.
	 */
	private AlertDialog alertDialog;
	private ProductListAdapter pAdapter;
	/**
	 * Supplies the session id for every request. It is created at the end of initView, which is
	 * why onCreate calls initView before loadData.
	 */
	private UserInfoSharedPreferences sharedPreferences;
	
	/**
	 * Message codes sent from worker threads to the handler; LOADFAIL and NOLOGIN are shared by
	 * all three requests for their failure paths.
	 */
	private static final int LOADSUSSECE=0;
	private static final int LOADFAIL=1;
	private static final int NOLOGIN=2;
	private static final int MODIFYSUSSECE=3;
	private static final int CHECKSUSSECE=4;
	private static final int CONFORDERSUSSECE=5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_detail);
		this.initView();
		// Must follow initView, because the worker thread needs sharedPreferences and the handler
		// needs lvContent.
		loadData();

	}

	private void initView() {
		lvContent = (ListView) findViewById(R.id.lv_order_detail_content);
		tvOrderNo = (TextView) findViewById(R.id.tv_order_detail_no);
		tvOrderTime = (TextView) findViewById(R.id.tv_order_detail_time);
		tvOrderPrice = (TextView) findViewById(R.id.tv_order_detail_price);
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_detail_status);
		tvAddressName = (TextView) findViewById(R.id.tv_order_detail_name);
		tvAddressPhone = (TextView) findViewById(R.id.tv_order_detail_phone);
		tvAddressContent = (TextView) findViewById(R.id.tv_order_detail_content);
		payButton=(Button)findViewById(R.id.btn_order_detail_pay);
		payButton.setOnClickListener(new payOrderOnClick());
		// Hidden by default; only status 1 with the payment option enabled shows it.
		payButton.setVisibility(View.GONE);
		
		LinearLayout wuliu=(LinearLayout)findViewById(R.id.order_detail_wuliu);
		// Stays hidden unless the order has both a tracking number and a courier type id.
		wuliu.setVisibility(View.GONE);
		TextView wuliuType=(TextView)findViewById(R.id.tv_order_wuliu_type);
		TextView wuliuNo=(TextView)findViewById(R.id.tv_order_wuliu_no);
		Button goWuliu=(Button)findViewById(R.id.btn_order_wuliu);

		Bundle b=getIntent().getExtras();
		String address_id=b.getString("address_id");

		final ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("详细");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		// The top bar's right button is reused as "confirm receipt"; only status 2 below makes it
		// visible.
		adTopBarView.btnShare.setText("确认收货");
		adTopBarView.btnShare.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				confOrder(selectOrderObject);
			}
			
		});

		if (selectOrderObject != null) {
			tvOrderNo.setText(selectOrderObject.getOrderNo());
			tvOrderPrice.setText(selectOrderObject.getPay_money());
			// Before payment there is no pay time, so the formatted add time is shown instead;
			// otherwise the pay time is shown as received.
			if (ADUtil.isNull(selectOrderObject.getPay_time())) {
				tvOrderTime.setText(ADUtil.getData(selectOrderObject.getAddTime()));
			} else {
				tvOrderTime.setText(selectOrderObject.getPay_time());
			}
			if(!ADUtil.isNull(selectOrderObject.getPostid())){
				if(!ADUtil.isNull(selectOrderObject.getTypeId())){
					wuliu.setVisibility(View.VISIBLE);
					wuliuType.setText(selectOrderObject.getType());
					wuliuNo.setText(selectOrderObject.getPostid());
					goWuliu.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View arg0) {
							// Builds a courier tracking page query from the type id and tracking
							// number, read at click time from the static order.
							String urlString="http://m.kuaidi100.com/index_all.html?type="+selectOrderObject.getTypeId()+"&postid="+selectOrderObject.getPostid();
							CommonUtils.openNoBottomUrl(OrderDetailActivity.this, urlString, selectOrderObject.getPostid());
						}
						
					});
				}
			}
			String str;
			// Status arrives as a string; a non-numeric value makes parseInt throw. Example:
			// status "2" with the payment option on shows 已付款待发货 and reveals the confirm-receipt
			// button.
			switch (Integer.parseInt(selectOrderObject.getStatus())) {
			case 0:
				str = "";
				break;
			case 1:
				// The payment option decides both the wording ("awaiting payment" against
				// "awaiting handling") and whether the pay button appears.
				if(ConfigSharedPreferences.hasAlix(this)){
					str = "待付款";
					payButton.setVisibility(View.VISIBLE);
				}else {
					str = "待处理";
				}
				break;
			case 2:
				if(ConfigSharedPreferences.hasAlix(this)){
					str = "已付款待发货";
				}else {
					str = "已处理待发货";
				}
				adTopBarView.btnShare.setVisibility(View.VISIBLE);
				break;
			case 3:
				str = "已发货";
				break;
			case 4:
				str = "已签收";
				break;
			case 5:
				str = "已完结";
				break;
			default:
				str = "";
				break;
			}
			tvOrderStatus.setText(str);
			tvAddressName.setText(selectOrderObject.getUname());
			tvAddressPhone.setText(selectOrderObject.getPhone());
			tvAddressContent.setText(selectOrderObject.getShipping());

		}
		sharedPreferences = new UserInfoSharedPreferences(this);
	}
	
	/**
	 * Pay click first asks the server to check the order; payment starts only after CHECKSUSSECE.
	 */
	class payOrderOnClick implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			checkOrder(selectOrderObject);
		}
		
	};
	
	/**
	 * Built during construction on the main thread, so the handler has no-argument Handler bind to
	 * that thread's looper and every case runs on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				pAdapter=new ProductListAdapter(OrderDetailActivity.this,productObjects);
				lvContent.setAdapter(pAdapter);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// Failure messages carry a text in msg.obj, set by whichever worker thread posted
				// LOADFAIL.
				new ShowErrorDialog(OrderDetailActivity.this, "" + msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				// Login failed or timed out: the dialog offers opening the login screen; the other
				// button only dismisses.
				AlertDialog.Builder ad=new AlertDialog.Builder(OrderDetailActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", 
				        new DialogInterface.OnClickListener() { 
				            public void onClick(DialogInterface dialog, int which) { 
				            	CommonUtils.openADLogin(OrderDetailActivity.this);
				            } 
				        });
				ad.setPositiveButton("取消", 
				        new DialogInterface.OnClickListener() { 
				            public void onClick(DialogInterface dialog, int which) { 
				            } 
				        });
				ad.show();
				break;
			case MODIFYSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(OrderDetailActivity.this, ""+msg.obj.toString());
				break;
			case CHECKSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// Unlike the other codes, msg.obj here is the OrderObject itself, passed on to
				// start payment.
				mustPay((OrderObject)msg.obj);
				break;
			case CONFORDERSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(OrderDetailActivity.this, ""+msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	};
	
	/**
	 * Pays with the order number, subject (used as both title and description) and total_price,
	 * while the preceding check sent pay_money.
	 */
	private void mustPay(OrderObject order){
		ExternalPartner ep = new ExternalPartner(this);
		ep.pay(order.getOrderNo(), order.getSubject(), order.getTotal_price(), order.getSubject());
	}
	
	
	/**
	 * Sends session id, order number and pay money for a server check. A true flag leads to
	 * payment; a false flag shows the server's message; a connection failure becomes NOLOGIN on
	 * login timeout, LOADFAIL otherwise.
	 */
	private void checkOrder(final OrderObject orderObject) {
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				OrderModel orderModel = new OrderModel();
				HttpResultObject<UserInfoObject> resultObject = orderModel.checkOrder(sharedPreferences.getSessionId(),orderObject.getOrderNo(), orderObject.getPay_money());
				if (resultObject.isConnection()) {
					UserInfoObject userInfoObject = resultObject.getResult(new UserInfoObject());
					if (userInfoObject.isFlg()) {
						handler.obtainMessage(CHECKSUSSECE,orderObject).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, userInfoObject.getMsg()).sendToTarget();
					}
				} else {
					// Login timeout is told apart so the user is offered a fresh login instead of
					// a plain error.
					if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo())
								.sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
								.sendToTarget();
					}
				}
			}

		};
		thread.start();
	}
	
	/**
	 * Confirms receipt with the order number and id; on success the server's message is shown,
	 * with the same failure routing as checkOrder.
	 */
	private void confOrder(final OrderObject orderObject) {
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				OrderModel orderModel = new OrderModel();
				HttpResultObject<UserInfoObject> resultObject = orderModel.confOrder(sharedPreferences.getSessionId(),orderObject.getOrderNo(),orderObject.getID());
				if (resultObject.isConnection()) {
					UserInfoObject userInfoObject = resultObject.getResult(new UserInfoObject());
					if (userInfoObject.isFlg()) {
						handler.obtainMessage(CONFORDERSUSSECE,userInfoObject.getMsg()).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, userInfoObject.getMsg()).sendToTarget();
					}
				} else {
					if(resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT){
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo())
								.sendToTarget();
					}else{
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo())
								.sendToTarget();
					}
				}
			}

		};
		thread.start();
	}

	/**
	 * Fetches the product list for selectOrderObject. When no network is available, it posts
	 * LOADFAIL with the no-network string and sends no request.
	 */
	private void loadData() {
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {

			@Override
			public void run() {
				if(CheckNet.checkNetWorkInfo(OrderDetailActivity.this)){
					OrderModel orderModel = new OrderModel();
					HttpResultObject<List<ProductObject>> resultObject = orderModel.getOrderDetail(sharedPreferences.getSessionId(),selectOrderObject.getID());
					if (resultObject.isConnection()) {
						productObjects = resultObject.getResult(new ArrayList<ProductObject>());
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					} else {
						if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
							handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
					}
				}else{
					handler.obtainMessage(LOADFAIL, OrderDetailActivity.this.getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
			
		};
		thread.start();
	}
}
