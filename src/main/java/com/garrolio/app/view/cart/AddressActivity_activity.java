/*
 * Manages the user's saved addresses as a full-screen Activity. It fetches and deletes them
 * through AddressModel on worker threads and applies the results on the main thread through
 * handler. Each request opens a loading dialog kept in alertDialog, which the handler or a posted
 * Runnable cancels; a successful load rebuilds the adapter from addressObjects. Long-press offers
 * deletion, and a tap returns the address through static fields only when the launching intent
 * carries a non-empty "address_id". Editing opens ModifyAddressActivity, and its static MODIFY
 * flag makes onResume reload.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.umeng.analytics.MobclickAgent;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity_activity extends Activity {
	private ListView lvContent;
	private List<AddressObject> addressObjects;
	private AddressListAdapter aListAdapter;
	private UserInfoSharedPreferences sharedPreferences;
	private AlertDialog alertDialog;
	/**
	 * Filled with isSelect on a tap in selection mode. It is static so the choice is still
	 * readable after finish().
	 */
	public static AddressObject selectObject; 
	public static boolean isSelect = false;
	/**
	 * Handler codes. LOADFAIL and MODIFYSUSSECE put their text in msg.obj, NOLOGIN's error info is
	 * not displayed, and LOADSUSSECE has no payload.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int MODIFYSUSSECE = 3;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws. initView then
		// needs the inflated layout to find its views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_two);
		
		initView();
		// loadData relies on initView having set sharedPreferences and lvContent.
		loadData();
	}
	
	private void initView() {
		lvContent = (ListView) findViewById(R.id.lv_address_content);
		// Selection mode depends on this extra: a value that ADUtil.isNull does not report enables
		// tap-to-select and becomes the top bar title. Otherwise no title is set here.
		String addressIdString = getIntent().getExtras().getString("address_id");

		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		Button btn_share = (Button) findViewById(R.id.btn_share1);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddressActivity_activity.this, ModifyAddressActivity.class);
				// Clears the static address slot so an address left there by an earlier
				// modifyOnClick is not handed along with the empty id.
				ModifyAddressActivity.addressObject = null;
				intent.putExtra("address_id", "");
				startActivity(intent);
				
			}
		});
		sharedPreferences = new UserInfoSharedPreferences(this);
		lvContent.setOnItemLongClickListener(new removeAddressOnClick());

		
		if (!ADUtil.isNull(addressIdString)) {
			lvContent.setOnItemClickListener(new selectAddressOnClick());
			adTopBarView.setTitleText(addressIdString);

		}
	}
	
	class removeAddressOnClick implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				final int position, long arg3) {
			AlertDialog.Builder ad = new AlertDialog.Builder(AddressActivity_activity.this);
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			// The negative button performs the deletion, and the positive one just closes the
			// dialog. The address is taken from addressObjects at confirmation time.
			ad.setNegativeButton("删除",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							removeData(addressObjects.get(position));
						}
					});
			ad.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			ad.show();
			return true;
		}
		
	}

	class selectAddressOnClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			// Stores the choice in static fields before closing, so isSelect is already true when
			// the previous screen resumes.
			isSelect = true;
			selectObject = addressObjects.get(position);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddressActivity"); 
		// Refetches only after ModifyAddressActivity raised MODIFY, and resets it so the next
		// resume without an edit skips the reload.
		if (ModifyAddressActivity.MODIFY) {
			loadData();
		}
		ModifyAddressActivity.MODIFY = false;
		
	}
	
	private void removeData(final AddressObject object){
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread(){
			@Override
			public void run() {
				AddressModel addressModel = new AddressModel(AddressActivity_activity.this);
				HttpResultObject<UserInfoObject> resultObject = addressModel.removeAddress(sharedPreferences.getSessionId(), object);
				if (resultObject.isConnection()) {
					// Shadows the AddressObject parameter; from here on object is the server's
					// reply to the delete.
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					if (object.isFlg()) {
						// 删除成功：回到主线程关掉对话框再重新加载
						handler.post(new Runnable() {
							public void run() {
								// Runs on the main thread after the worker finishes, so it stops
								// if the activity is already finishing. loadData opens a fresh
								// dialog and overwrites alertDialog.
								if (isFinishing()) {
									return;
								}
								LoadDialogUtil.cancel(alertDialog);
								loadData();
							}
						});
					}else {
						handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
					}
				}else {
					// A session timeout leads to the login prompt, and every other connection
					// failure goes to a plain error dialog.
					if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
						handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
					}else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				}
			}
		};
		thread.start();
	
	}
	
	private void loadData(){
		alertDialog = new LoadDialogUtil(AddressActivity_activity.this).showDialog();
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Guarantees addressObjects is non-null even if this fetch fails, so a long-press
				// afterwards sees an empty list.
				if (addressObjects == null) {
					addressObjects = new ArrayList<AddressObject>();
				}
				if (CheckNet.checkNetWorkInfo(AddressActivity_activity.this)) {
					AddressModel addressModel = new AddressModel(AddressActivity_activity.this);
					HttpResultObject<List<AddressObject>> resultObject = addressModel.getAddress(sharedPreferences.getSessionId());
					if (resultObject.isConnection()) {
						// Written on the worker thread and read by the handler once LOADSUSSECE is
						// delivered, so the list view shows this fetch.
						addressObjects = resultObject.getResult(new ArrayList<AddressObject>());
						handler.obtainMessage(LOADSUSSECE).sendToTarget();
					}else {
						if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
							handler.obtainMessage(NOLOGIN, resultObject.getErrorInfo()).sendToTarget();
						}else {
							handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
						}
					}
				}else {
					// When there is no connection the server is not contacted, and the message
					// comes from string resources.
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
		};
		thread.start();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddressActivity"); 
	}
	
	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity. Both
	 * worker threads hand their results to it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Results that arrive while the activity is finishing are ignored, so no dialog is
			// shown on a closing window.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// Each successful load makes a new adapter and attaches the modify listener again.
				aListAdapter = new AddressListAdapter(AddressActivity_activity.this, addressObjects);
				aListAdapter.setModifyOnClick(new modifyAddressOnClick());
				lvContent.setAdapter(aListAdapter);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(AddressActivity_activity.this, msg.obj.toString()+"");
				break;
				
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				
				AlertDialog.Builder ad1 = new AlertDialog.Builder(AddressActivity_activity.this);
				ad1.setTitle("温馨提示：");
				ad1.setMessage("登录失败或者超时，请重新登录！");
				// The login action is on the negative slot, and the positive slot only dismisses.
				// The error info in msg.obj is not shown.
				ad1.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								CommonUtils.openADLogin(AddressActivity_activity.this);
							}
						});
				ad1.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				ad1.show();
				break;
				
			case MODIFYSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(AddressActivity_activity.this, msg.obj.toString()+"");
				break;


			default:
				break;
			}
		};
	};

	class modifyAddressOnClick implements AddressListAdapter.modifyAddressOnClickInterface{

		@Override
		public void modifyOnClick(AddressObject object) {
			Intent intent = new Intent();
			intent.setClass(AddressActivity_activity.this, ModifyAddressActivity.class);
			// The address goes to ModifyAddressActivity through its static field, and its id goes
			// in the extras.
			ModifyAddressActivity.addressObject = object;
			intent.putExtra("address_id", object.getID());
			startActivity(intent);
		}

	}

}
