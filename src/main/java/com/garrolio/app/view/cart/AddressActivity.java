/*
 * Shows the signed-in user's saved addresses inside a fragment. It loads and deletes them through
 * AddressModel on background threads, and the results come back through a main-thread Handler.
 * Each request first shows a loading dialog held in alertDialog; the handler or a posted Runnable
 * cancels it, and a successful load rebuilds the adapter from the shared addressObjects field.
 * Long-pressing a row offers deletion, and a tap selects the row only when the host intent carries
 * a non-empty "address_id". Editing goes to ModifyAddressActivity through its static fields, and
 * its MODIFY flag tells onResume to reload.
 */
package com.garrolio.app.view.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AddressActivity extends Fragment {
	private ListView lvContent;
	private List<AddressObject> addressObjects;
	private AddressListAdapter aListAdapter;
	private UserInfoSharedPreferences sharedPreferences;
	private AlertDialog alertDialog;
	/**
	 * Set together with isSelect when a row is tapped in selection mode. It is static so other
	 * classes can read the choice after the host activity finishes.
	 */
	public static AddressObject selectObject; 
	public static boolean isSelect = false;
	/**
	 * Handler codes. LOADFAIL and MODIFYSUSSECE carry display text in msg.obj, NOLOGIN's error
	 * info is not shown, and LOADSUSSECE carries nothing.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int MODIFYSUSSECE = 3;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreate", "------------Address");
		return inflater.inflate(R.layout.activity_address, container, false);
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before loadData, because the worker reads sharedPreferences and the
		// handler writes to lvContent, and initView assigns both.
		initView();
		loadData();
	}

	private void initView() {
		lvContent = (ListView) getActivity().findViewById(R.id.lv_address_content);
		// This extra turns on selection mode: when ADUtil.isNull does not report it, taps pick an
		// address and the value replaces the title set just below.
		String addressIdString = getActivity().getIntent().getExtras().getString("address_id");

		ADTopBarView adTopBarView = new ADTopBarView(getActivity());
		adTopBarView.setTitleText("地址管理");
		Button btn_share = (Button) getActivity().findViewById(R.id.btn_share1);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ModifyAddressActivity.class);
				// The empty "address_id" opens ModifyAddressActivity without an id. The static
				// ModifyAddressActivity.addressObject is left as it is.
				intent.putExtra("address_id", "");
				startActivity(intent);
				
			}
		});
		sharedPreferences = new UserInfoSharedPreferences(getActivity());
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
			AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
			ad.setTitle("温馨提示：");
			ad.setMessage("确认删除这条记录么？删除后将无法恢复！");
			// Delete sits on the negative button, and the positive button only dismisses. position
			// is final so the callback can use it, and the row is read from addressObjects when
			// the user confirms.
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
			// The results go into static fields before finish(), so readers see isSelect true and
			// the tapped address once the host has closed.
			isSelect = true;
			selectObject = addressObjects.get(position);
			getActivity().finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddressActivity"); 
		// Reloads only when ModifyAddressActivity set MODIFY, then clears the flag so a return
		// without changes does not fetch again.
		if (ModifyAddressActivity.MODIFY) {
			loadData();
		}
		ModifyAddressActivity.MODIFY = false;
		
	}
	
	private void removeData(final AddressObject object){
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread(){
			@Override
			public void run() {
				AddressModel addressModel = new AddressModel(getActivity());
				HttpResultObject<UserInfoObject> resultObject = addressModel.removeAddress(sharedPreferences.getSessionId(), object);
				if (resultObject.isConnection()) {
					// This local object shadows the AddressObject parameter, so from here on
					// object means the server's reply.
					UserInfoObject object = resultObject.getResult(new UserInfoObject());
					if (object.isFlg()) {
						// 删除成功：回到主线程关掉对话框再重新加载
						handler.post(new Runnable() {
							public void run() {
								// The Runnable runs later on the main thread, so it returns when
								// the fragment has been detached by then. loadData then opens its
								// own dialog and replaces alertDialog.
								if (getActivity() == null) {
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
					// A login timeout is kept apart from other failures so the user is offered a
					// login dialog rather than a plain error.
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
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Makes sure addressObjects is not null even when the fetch fails, so a later
				// long-press finds an empty list instead of null.
				if (addressObjects == null) {
					addressObjects = new ArrayList<AddressObject>();
				}
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					AddressModel addressModel = new AddressModel(getActivity());
					HttpResultObject<List<AddressObject>> resultObject = addressModel.getAddress(sharedPreferences.getSessionId());
					if (resultObject.isConnection()) {
						// Assigned on the worker thread and read by the handler after the message
						// arrives, so the adapter is built from this fetch's result.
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
					// With no network the request is skipped, and the error text comes from string
					// resources.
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
	 * Created as a field without a Looper argument, so it runs handleMessage on the thread that
	 * builds the fragment. All UI changes from the worker threads go through it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Messages can arrive after the fragment is detached, when getActivity() is null. They
			// are dropped then, so no dialog or adapter is built without a context.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				// A new adapter is built on every successful load, so the modify listener is
				// attached again each time.
				aListAdapter = new AddressListAdapter(getActivity(), addressObjects);
				aListAdapter.setModifyOnClick(new modifyAddressOnClick());
				lvContent.setAdapter(aListAdapter);
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), msg.obj.toString()+"");
				break;
				
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				
				AlertDialog.Builder ad1 = new AlertDialog.Builder(getActivity());
				ad1.setTitle("温馨提示：");
				ad1.setMessage("登录失败或者超时，请重新登录！");
				// The login action sits on the negative slot, and the positive one only dismisses.
				ad1.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								CommonUtils.openADLogin(getActivity());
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
				new ShowErrorDialog(getActivity(), msg.obj.toString()+"");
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
			intent.setClass(getActivity(), ModifyAddressActivity.class);
			// The address goes to ModifyAddressActivity through its static field, and its id goes
			// in the intent extras.
			ModifyAddressActivity.addressObject = object;
			intent.putExtra("address_id", object.getID());
			startActivity(intent);
		}

	}

}
