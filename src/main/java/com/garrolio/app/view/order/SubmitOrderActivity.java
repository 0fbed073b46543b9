/*
 * Order confirmation screen for the products placed in the static productObjects list before it
 * opens. It shows their total and loads the user's first saved address on a background thread. It
 * then submits the order through OrderModel.submitOrders, also off the main thread. Both threads
 * report back only through Handler messages, so all view changes happen on the main thread. After
 * a successful submit, the screen either starts a payment through ExternalPartner or clears the
 * list and closes.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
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

public class SubmitOrderActivity extends Activity {

	/**
	 * Message codes for the handler's what field; LOADFAIL and NOLOGIN carry the text to show in
	 * msg.obj.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int SUBMITSUSSECE = 3;
	private Button btnModifyAddress;
	private TextView tvAddressName,tvAddressPhone,tvAddressConten;
	private EditText editBody;
	private TextView tvTotalPrice;
	private ImageButton btnSubmit;
	/**
	 * Static, so it outlives this screen. It must be filled and non-empty before start, since
	 * initView, submitObject and the success branch all read it.
	 */
	public static List<ProductObject> productObjects;
	private AddressObject addressObject;
	
	/**
	 * Replaced by each load or submit; the handler always cancels whichever dialog was stored
	 * last.
	 */
	private AlertDialog alertDialog;
	private UserInfoSharedPreferences sharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
		setContentView(R.layout.activity_buy);
		initView();
		// Must follow initView: the loading thread reads sharedPreferences, and its handler writes
		// to the address views, which initView creates.
		loadData();
	}

	private void initView() 
	{
		btnModifyAddress = (Button) findViewById(R.id.btn_buy_address_modify);
		tvAddressName = (TextView) findViewById(R.id.tv_buy_address_name);
		tvAddressPhone = (TextView) findViewById(R.id.tv_buy_address_phone);
		tvAddressConten = (TextView) findViewById(R.id.tv_buy_address_content);
		editBody = (EditText) findViewById(R.id.edit_buy_content);
		tvTotalPrice = (TextView) findViewById(R.id.tv_buy_total_price);
		btnSubmit = (ImageButton) findViewById(R.id.btn_buy_submit);
		btnModifyAddress.setOnClickListener(new modifyAddressOnClick());
		btnSubmit.setOnClickListener(new submitOnClick());
		
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		sharedPreferences = new UserInfoSharedPreferences(this);
		
		// Address fields stay blank until an address arrives through LOADSUSSECE.
		tvAddressName.setText("");
		tvAddressPhone.setText("");
		tvAddressConten.setText("");
		// Total = sum of unit price * quantity, with an empty price counted as 0. For example,
		// 2.5*3 + 4*1 gives the text "11.5". The quantity must parse as a decimal number. This displayed
		// text is later sent as the order total.
		if (productObjects != null) {
			BigDecimal totalPrice = BigDecimal.ZERO;
			for (ProductObject object:productObjects) {
				String priceString = object.getPrice();
				if (ADUtil.isNull(priceString)) {
					priceString = "0";
				}
				//单价*数量
				totalPrice = totalPrice.add(new BigDecimal(priceString.trim()).multiply(new BigDecimal(object.getProNum().trim())));
			}
			// Trailing zeros are stripped, then at least one decimal place is kept. For example,
			// 12.00 becomes 12 and then "12.0", and 100 becomes 1E+2 and then "100.0".
			totalPrice = totalPrice.stripTrailingZeros();
			if (totalPrice.scale() < 1) {
				totalPrice = totalPrice.setScale(1);
			}
			tvTotalPrice.setText(totalPrice.toPlainString());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on return from the address picker; a chosen address
		// replaces the current one and is shown through the same LOADSUSSECE path.
		if (AddressActivity_activity.isSelect) {
			addressObject = AddressActivity_activity.selectObject;
			handler.obtainMessage(LOADSUSSECE).sendToTarget();
		}
	}

	class modifyAddressOnClick implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent	intent = new Intent();
			intent.setClass(SubmitOrderActivity.this, AddressActivity_activity.class);
			intent.putExtra("address_id", "选择地址");
			startActivity(intent);
		}
	}
	
	class submitOnClick implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Submitting needs both an address and a non-empty remark; otherwise a toast is shown
			// and nothing is sent.
			if (addressObject == null) {
				Toast.makeText(SubmitOrderActivity.this, "请点击修改添加地址", Toast.LENGTH_SHORT).show();
			}else if (ADUtil.isNull(editBody.getText().toString())) {
				Toast.makeText(SubmitOrderActivity.this, "备注不能为空", Toast.LENGTH_SHORT).show();
			}
			else {
				submitObject();
			}
		}
	}
	
	private void loadData()
	{
		alertDialog = new LoadDialogUtil(SubmitOrderActivity.this).showDialog();
		Thread	thread = new Thread()
		{
			@Override
			public void run() {
				// Without a network, no request is made and the no-network text is shown as a load
				// failure.
				if (CheckNet.checkNetWorkInfo(SubmitOrderActivity.this)) {
					AddressModel	addressModel = new AddressModel( SubmitOrderActivity.this);
					HttpResultObject<List<AddressObject>> resultObject = addressModel.getAddress(sharedPreferences.getSessionId());
					if (resultObject.isConnection()) {
						List<AddressObject> addressObjects = resultObject.getResult(new ArrayList<AddressObject>());
						// The first saved address becomes the default. With none, addressObject
						// stays null, but LOADSUSSECE is still sent so the loading dialog closes.
						if (addressObjects.size()>0) {
							addressObject = addressObjects.get(0);
						}
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}
					else {
						
						// An expired session is routed to the login prompt; every other failure
						// shows its error text.
						if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
							handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
						}
						else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
					}
				}
				else {
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
			
		};
		thread.start();
	}
	
	private void submitObject()
	{
		alertDialog = new LoadDialogUtil(SubmitOrderActivity.this).showDialog();
		Thread	thread = new Thread()
		{
			@Override
			public void run() {
				String body = editBody.getText().toString();
				OrderModel model = new OrderModel();
				// The total is the text shown in tvTotalPrice, and the subject is the first
				// product's topic, so the list must hold at least one product.
				HttpResultObject<UserInfoObject> resultObject = model.submitOrders(productObjects, addressObject.getID(),
						tvTotalPrice.getText().toString(), productObjects.get(0).getTopic(), body, sharedPreferences.getSessionId());
				if (resultObject.isConnection()) {
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					// The request can go through yet the server can still refuse it; a false flag
					// shows the server's message as a failure.
					if (object.isFlg()) {
						handler.obtainMessage(SUBMITSUSSECE,object).sendToTarget();
					}
					else {
						handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
					}
				}
				else {
					
					if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
					}
					else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}
				
			}
			
		};
		thread.start();
	}
	
	/**
	 * Built when the activity is constructed on the main thread, so its messages run there and may
	 * touch views.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				if (addressObject!= null) {
					tvAddressName.setText(addressObject.getName());
					tvAddressPhone.setText(addressObject.getPhone());
					tvAddressConten.setText(addressObject.getContent());
				}
				LoadDialogUtil.cancel(alertDialog);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj must be non-null here: every LOADFAIL sender passes error text or a
				// server message.
				new ShowErrorDialog(SubmitOrderActivity.this, ""+msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				// Offers a login screen; the other button only closes the dialog.
				AlertDialog.Builder	ad = new AlertDialog.Builder(SubmitOrderActivity.this);
				ad.setTitle("温馨提示："); 
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtils.openADLogin(SubmitOrderActivity.this);
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				ad.show();
				break;
			case SUBMITSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				UserInfoObject	temInfoObject = (UserInfoObject) msg.obj;
				// With payment configured, pays using the returned order number, the first topic
				// with "..." added, and the displayed total, and the screen stays open.
				if (ConfigSharedPreferences.hasAlix(SubmitOrderActivity.this)) {
					ExternalPartner partner = new ExternalPartner(SubmitOrderActivity.this);
					partner.pay(temInfoObject.getOrderNo(),productObjects.get(0).getTopic()+"...", tvTotalPrice.getText().toString(), productObjects.get(0).getTopic()+"...");
				}else {
					// Only this branch clears the shared product list before finishing, so the
					// payment branch leaves the list in place.
					productObjects = null;
					Toast.makeText(SubmitOrderActivity.this, ""+temInfoObject.getMsg(), Toast.LENGTH_SHORT).show();
					finish();
				}
				
				break;
			default:
				break;
			}
		}
	};

}
