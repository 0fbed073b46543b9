/*
 * Runs a one-item checkout. onCreate fills the product section from the static
 * submitProductObject, which must be set before the activity starts, and loadData then fetches the
 * user's addresses on a worker thread. Every background result, and any address returned from the
 * address list in onResume, reaches the UI only through handler messages, which first dismiss the
 * loading dialog. Quantity taps recompute the total shown in tvTotalPrice. submit sends that
 * displayed text as the order total, so the total is recomputed just before submitting.
 */
package com.garrolio.app.view.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.util.alixpay.ExternalPartner;
import com.garrolio.app.view.cart.AddressActivity_activity;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.cart.AddressObject;
import com.garrolio.app.view.product.ProductObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 立即购买一件商品：数量、收货地址（默认第一条，可到地址列表另选）、备注，
 * 提交后（OrderModel.submitOrder）配置了支付宝就用 ExternalPartner 付款，否则提示并关闭。
 * 商品由详情页放在静态 submitProductObject 里。
 */
public class MustBuyOneActivity extends Activity {
	/**
	 * Read in initView, showTotal, submit and the handler, so a null here makes onCreate fail.
	 * submit also writes the chosen quantity back into this shared object through setProNum.
	 */
	public static ProductObject submitProductObject;

	/**
	 * Message codes for handler. Every code cancels the loading dialog first; LOADSUSSECE then
	 * only refreshes the three address fields from addressObject.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int SUBMITSUSSECE = 3;

	private EditText editNum, editBody;
	private TextView tvAddressName, tvAddressPhone, tvAddressContent, tvTotalPrice;
	/**
	 * Null until loadData finds at least one address or the address list hands back a choice, and
	 * the submit button refuses to submit while it is null. It is written on the loading thread
	 * and read on the UI thread.
	 */
	private AddressObject addressObject;
	/**
	 * The one loading dialog. Each load or submit replaces it with a new one, and the handler
	 * cancels whichever dialog it points at when a message arrives.
	 */
	private AlertDialog alertDialog;
	private UserInfoSharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_one);
		// initView creates sharedPreferences, which the loading thread reads for the session id,
		// so initView must run before loadData.
		initView();
		loadData();
	}

	private void initView() {
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText(getString(R.string.commerce_buy_now_title));
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		sharedPreferences = new UserInfoSharedPreferences(this);

		ImageView img = (ImageView) findViewById(R.id.img_buy_one);
		TextView tvTitle = (TextView) findViewById(R.id.tv_buy_one_product_title);
		TextView tvPrice = (TextView) findViewById(R.id.tv_buy_one_product_price);
		editNum = (EditText) findViewById(R.id.edit_buy_one_num);
		editBody = (EditText) findViewById(R.id.edit_buy_one_content);
		tvAddressName = (TextView) findViewById(R.id.tv_buy_one_address_name);
		tvAddressPhone = (TextView) findViewById(R.id.tv_buy_one_address_phone);
		tvAddressContent = (TextView) findViewById(R.id.tv_buy_one_address_content);
		tvTotalPrice = (TextView) findViewById(R.id.tv_buy_one_total_price);

		tvTitle.setText(submitProductObject.getTopic());
		tvPrice.setText(ADUtil.isNull(submitProductObject.getPrice()) ? "面议" : "\u00A5" + submitProductObject.getPrice());
		if (!ADUtil.isNull(submitProductObject.getImg())) {
			ImageManager2.from(this).displayImage(img, HttpConnectionContent.getImageUrlString(submitProductObject.getImg()), 0);
		}
		// The quantity starts at 1, and the total is computed once here so the total line is
		// filled before any tap.
		editNum.setText("1");
		showTotal();

		findViewById(R.id.btn_buy_one_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button stops at 1: with a quantity of 1 the tap changes nothing.
				if (getNum() > 1) {
					editNum.setText(String.valueOf(getNum() - 1));
					showTotal();
				}
			}
		});
		findViewById(R.id.btn_buy_one_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plus button applies no upper limit; the new value goes through getNum, so
				// text that no longer parses as an int falls back to 1.
				editNum.setText(String.valueOf(getNum() + 1));
				showTotal();
			}
		});
		((Button) findViewById(R.id.btn_buy_one_address_modify)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MustBuyOneActivity.this, AddressActivity_activity.class);
				// 非空的 address_id 让地址列表进入选择模式，并作标题
				intent.putExtra("address_id", "选择地址");
				startActivity(intent);
			}
		});
		((Button) findViewById(R.id.btn_buy_one_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recomputed here because typing a quantity does not call showTotal in this class,
				// and submit reads the total from tvTotalPrice.
				showTotal();
				// Checks run in order: the address first, then the non-empty remark, and only then
				// the order is submitted.
				if (addressObject == null) {
					Toast.makeText(MustBuyOneActivity.this, "请点击修改添加地址", Toast.LENGTH_SHORT).show();
				} else if (ADUtil.isNull(editBody.getText().toString())) {
					Toast.makeText(MustBuyOneActivity.this, "备注不能为空", Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 地址列表用静态字段交回所选地址；读过即清除
		if (AddressActivity_activity.isSelect) {
			AddressActivity_activity.isSelect = false;
			addressObject = AddressActivity_activity.selectObject;
			// Posting LOADSUSSECE also cancels the loading dialog, even if the first address load
			// is still running.
			handler.obtainMessage(LOADSUSSECE).sendToTarget();
		}
	}

	/** 数量，至少为 1 */
	private int getNum() {
		try {
			// Blank, non-numeric or out-of-int-range text gives 1, and zero or negatives are
			// raised to 1. For example "0" gives 1 and " 3 " gives 3.
			return Math.max(1, Integer.parseInt(editNum.getText().toString().trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** 合计 = 单价 × 数量，单价为空按 0 */
	private void showTotal() {
		// Example: price "12.50" with quantity 3 gives 37.50, shown as "37.5". A price that
		// BigDecimal cannot parse counts as 0 and shows "0.0".
		String price = submitProductObject.getPrice();
		BigDecimal unit = BigDecimal.ZERO;
		try {
			unit = ADUtil.isNull(price) ? BigDecimal.ZERO : new BigDecimal(price.trim());
		} catch (NumberFormatException e) {
			unit = BigDecimal.ZERO;
		}
		BigDecimal total = unit.multiply(BigDecimal.valueOf(getNum())).stripTrailingZeros();
		// stripTrailingZeros can leave a scale of zero or below, for example 20 becomes 2E+1 with
		// scale -1. setScale(1) then prints "20.0", while 37.5 keeps one decimal and 12.25 keeps
		// two.
		if (total.scale() < 1) {
			total = total.setScale(1);
		}
		tvTotalPrice.setText(total.toPlainString());
	}

	private void loadData() {
		// The dialog is shown on the UI thread before the worker starts, and the handler cancels
		// it when the worker's message arrives.
		alertDialog = new LoadDialogUtil(this).showDialog();
		new Thread() {
			@Override
			public void run() {
				// With no network the request is skipped, and LOADFAIL carries the no-network
				// text.
				if (!CheckNet.checkNetWorkInfo(MustBuyOneActivity.this)) {
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget();
					return;
				}
				HttpResultObject<List<AddressObject>> resultObject = new AddressModel(MustBuyOneActivity.this)
						.getAddress(sharedPreferences.getSessionId());
				// When isConnection is false, the login-timeout error code leads to the login
				// prompt and any other error shows getErrorInfo.
				if (resultObject.isConnection()) {
					// getResult is passed an empty list, so an empty address book leaves
					// addressObject null and the submit button then asks the user to add an
					// address.
					List<AddressObject> addressObjects = resultObject.getResult(new ArrayList<AddressObject>());
					// Only the first address is taken, and only if no address was picked in
					// onResume meanwhile, so a choice made during loading is kept.
					if (addressObjects.size() > 0 && addressObject == null) {
						addressObject = addressObjects.get(0);
					}
					handler.obtainMessage(LOADSUSSECE).sendToTarget();
				} else if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
					handler.obtainMessage(NOLOGIN).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
				}
			}
		}.start();
	}

	private void submit() {
		// The total and remark are read on the UI thread before the worker starts; the total is
		// the displayed text, for example "37.5".
		final String total = tvTotalPrice.getText().toString();
		final String body = editBody.getText().toString();
		// The quantity is stored on the shared product object, which is the object passed to
		// submitOrder.
		submitProductObject.setProNum(String.valueOf(getNum()));
		alertDialog = new LoadDialogUtil(this).showDialog();
		new Thread() {
			@Override
			public void run() {
				// The product topic is passed as the order subject. addressObject cannot be null
				// here because the submit button checks it before calling submit.
				HttpResultObject<UserInfoObject> resultObject = new OrderModel().submitOrder(submitProductObject, total,
						addressObject.getID(), submitProductObject.getTopic(), body, sharedPreferences.getSessionId());
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					// A reply with isFlg false is a refusal, and its message is shown through
					// LOADFAIL. When isFlg is true, the object carrying the order number goes to
					// SUBMITSUSSECE.
					if (object.isFlg()) {
						handler.obtainMessage(SUBMITSUSSECE, object).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
					}
				} else if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
					handler.obtainMessage(NOLOGIN).sendToTarget();
				} else {
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
				}
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message kind, whether success or failure.
			LoadDialogUtil.cancel(alertDialog);
			switch (msg.what) {
			case LOADSUSSECE:
				if (addressObject != null) {
					tvAddressName.setText(addressObject.getName());
					tvAddressPhone.setText(addressObject.getPhone());
					tvAddressContent.setText(addressObject.getContent());
				}
				break;
			case LOADFAIL:
				// The empty-string prefix turns a null msg.obj into the text "null" instead of
				// throwing.
				new ShowErrorDialog(MustBuyOneActivity.this, "" + msg.obj);
				break;
			case NOLOGIN:
				AlertDialog.Builder ad = new AlertDialog.Builder(MustBuyOneActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.openADLogin(MustBuyOneActivity.this);
					}
				});
				ad.setPositiveButton("取消", null);
				ad.show();
				break;
			case SUBMITSUSSECE:
				UserInfoObject object = (UserInfoObject) msg.obj;
				// When hasAlix is true, the order number, topic and displayed total go to
				// ExternalPartner.pay and the screen stays open. Otherwise the server message is
				// shown in a toast and the activity finishes.
				if (ConfigSharedPreferences.hasAlix(MustBuyOneActivity.this)) {
					new ExternalPartner(MustBuyOneActivity.this).pay(object.getOrderNo(), submitProductObject.getTopic(),
							tvTotalPrice.getText().toString(), submitProductObject.getTopic());
				} else {
					Toast.makeText(MustBuyOneActivity.this, "" + object.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
}
