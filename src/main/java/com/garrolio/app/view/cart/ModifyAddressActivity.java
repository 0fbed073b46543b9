/*
 * Builds the address form, then fetches the place table in the background; handler stores it in
 * citysResult, enables the three place buttons and labels them. Picking a level clears the levels
 * below it, and the labels are recomputed from the table after each pick. Submit first runs check,
 * which marks every bad field at once, then builds an AddressObject and posts it from a worker
 * thread. handler turns the outcome into a toast and finish, or an error dialog. Both requests
 * share the alertDialog field, and only handler cancels it.
 */
package com.garrolio.app.view.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADThemeUtil;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/**
 * 新增或修改收货地址。extra address_id 为空时新增；否则修改静态 addressObject 这条地址。
 * 省、市、区存的是 AddressModel.getAllCitys 表里的下标（getCity/getArea 用它拼键）。
 * 保存成功后置 MODIFY，地址列表回到前台时据此重新加载。
 */
public class ModifyAddressActivity extends Activity {
	/**
	 * Only ever set to true here, never cleared; whoever reads it decides when to reset it.
	 */
	public static boolean MODIFY = false;
	/**
	 * Read only when the address_id extra is non-empty; this class never clears it, so a value
	 * from an earlier edit stays until replaced.
	 */
	public static AddressObject addressObject;

	/**
	 * Handler message codes; LOADFAIL covers both a failed place-table load and any submit failure
	 * except a login timeout.
	 */
	private static final int LOADCITYS = 0;
	private static final int LOADFAIL = 1;
	private static final int SUBMITSUSSECE = 2;
	private static final int NOLOGIN = 3;

	private EditText editName, editPhone, editContent, editZip;
	private TextView tvNameError, tvPhoneError, tvContentError, tvZipError;
	private Button btnProvince, btnCity, btnArea, btnSubmit;
	private AlertDialog alertDialog;
	private UserInfoSharedPreferences sharedPreferences;
	private AddressModel addressModel;

	/** 省市区表（json），加载完之前为 null（选择按钮此时不可用） */
	private String citysResult;
	/** 正在修改的地址的 ID，新增时为空 */
	private String addressId = "";
	/**
	 * Index strings into the place table, empty meaning not chosen; never null, because values
	 * copied from addressObject pass through nonNull.
	 */
	private String province = "";
	private String city = "";
	private String area = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_address);
		initView();
		loadCitys();
	}

	private void initView() {
		new ConfigSharedPreferences(this);
		ADThemeUtil.setHeadBg(this, (RelativeLayout) findViewById(R.id.top_bar_bg));
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tv_topBar_titles);

		editName = (EditText) findViewById(R.id.edit_address_name);
		editPhone = (EditText) findViewById(R.id.edit_address_phone);
		editContent = (EditText) findViewById(R.id.edit_address_content);
		editZip = (EditText) findViewById(R.id.edit_address_codezip);
		tvNameError = (TextView) findViewById(R.id.edit_address_name_error);
		tvPhoneError = (TextView) findViewById(R.id.edit_address_phone_error);
		tvContentError = (TextView) findViewById(R.id.edit_address_content_error);
		tvZipError = (TextView) findViewById(R.id.edit_address_codezip_error);
		btnProvince = (Button) findViewById(R.id.btn_address_province);
		btnCity = (Button) findViewById(R.id.btn_address_city);
		btnArea = (Button) findViewById(R.id.btn_address_area);
		btnSubmit = (Button) findViewById(R.id.btn_address_submit);

		sharedPreferences = new UserInfoSharedPreferences(this);
		addressModel = new AddressModel(this);

		// Edit mode needs both a non-empty address_id extra and the static addressObject; if
		// either is missing the form opens as a new address with an empty ID.
		String idString = getIntent().getStringExtra("address_id");
		if (!ADUtil.isNull(idString) && addressObject != null) {
			// The ID comes from addressObject, not from the extra, which only switches the mode.
			addressId = addressObject.getID();
			editName.setText(addressObject.getName());
			editPhone.setText(addressObject.getPhone());
			// The detail field shows addressLast, the same field submit writes back.
			editContent.setText(addressObject.getAddressLast());
			editZip.setText(addressObject.getZipCode());
			province = nonNull(addressObject.getProvince());
			city = nonNull(addressObject.getCity());
			area = nonNull(addressObject.getArea());
			tvTitle.setText(getString(R.string.commerce_address_title_modify));
		} else {
			tvTitle.setText(getString(R.string.commerce_address_title_add));
		}

		// 省市区表加载完之前不能选
		setPlacesEnabled(false);
		btnProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// citysResult is set by now, because the buttons are enabled only when LOADCITYS
				// stores it.
				choose(R.string.commerce_address_province, addressModel.getProvince(citysResult), 0);
			}
		});
		btnCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// City needs a chosen province, and area a chosen city; otherwise the tap does
				// nothing.
				if (!ADUtil.isNull(province)) {
					choose(R.string.commerce_address_city, addressModel.getCity(province, citysResult), 1);
				}
			}
		});
		btnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ADUtil.isNull(city)) {
					choose(R.string.commerce_address_area, addressModel.getArea(province, city, citysResult), 2);
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check runs every validation and shows all errors; submit starts only when all of
				// them pass.
				if (check()) {
					submit();
				}
			}
		});
	}

	private void setPlacesEnabled(boolean enabled) {
		btnProvince.setEnabled(enabled);
		btnCity.setEnabled(enabled);
		btnArea.setEnabled(enabled);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/** level 0 省、1 市、2 区；选上一级时清空下级 */
	private void choose(int title, final String[] items, final int level) {
		// An empty list opens no dialog, so the current choice stays.
		if (items.length == 0) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The tapped row's position becomes the stored value; for example, the
						// third province gives "2". It indexes the same array the matching
						// getProvince, getCity or getArea call returns, so those must keep their
						// order.
						String index = String.valueOf(which);
						if (level == 0) {
							province = index;
							city = "";
							area = "";
						} else if (level == 1) {
							city = index;
							area = "";
						} else {
							area = index;
						}
						// Relabels the buttons at once, so the cleared lower levels show their
						// placeholders.
						showPlaces();
					}
				}).show();
	}

	/** 按下标在按钮上显示地名，未选的显示"省份/城市/地区" */
	private void showPlaces() {
		btnProvince.setText(placeName(addressModel.getProvince(citysResult), province, R.string.commerce_address_province));
		btnCity.setText(ADUtil.isNull(province) ? getString(R.string.commerce_address_city)
				: placeName(addressModel.getCity(province, citysResult), city, R.string.commerce_address_city));
		btnArea.setText(ADUtil.isNull(city) ? getString(R.string.commerce_address_area)
				: placeName(addressModel.getArea(province, city, citysResult), area, R.string.commerce_address_area));
	}

	/**
	 * Returns the name at the index, or the placeholder text when the lookup fails. For example,
	 * an index of "" throws NumberFormatException, and "9" on a three-item array throws
	 * ArrayIndexOutOfBoundsException; both are caught here.
	 */
	private String placeName(String[] names, String index, int empty) {
		try {
			return names[Integer.parseInt(index)];
		} catch (RuntimeException e) {
			return getString(empty);
		}
	}

	/** 逐项检查，把错误写在该项下面；全部通过才返回 true */
	private boolean check() {
		// Using &= rather than && runs every showError, so each field's error line is updated even
		// after an earlier one fails.
		boolean ok = true;
		ok &= showError(tvNameError, ADUtil.isNull(editName.getText().toString().trim()) ? "请输入收货人姓名" : null);
		String phone = editPhone.getText().toString().trim();
		ok &= showError(tvPhoneError, ADUtil.isNull(phone) ? "请输入手机号码"
				: (phone.matches("[0-9+\\-]{7,20}") ? null : "手机号码格式不对"));
		String content = editContent.getText().toString().trim();
		// A missing province or city puts its message on the content error line, so the detail
		// text is checked only after both are chosen; area is not required.
		if (ADUtil.isNull(province) || ADUtil.isNull(city)) {
			ok &= showError(tvContentError, "请选择省份和城市");
		} else {
			ok &= showError(tvContentError, ADUtil.isNull(content) ? "请输入详细地址" : null);
		}
		String zip = editZip.getText().toString().trim();
		// The postcode is required as exactly six digits, so an empty field fails too.
		ok &= showError(tvZipError, zip.matches("[0-9]{6}") ? null : "请输入6位邮编");
		return ok;
	}

	/**
	 * A null error means the field is valid: the line is hidden and true returned. Any text is
	 * shown and gives false.
	 */
	private boolean showError(TextView tv, String error) {
		if (error == null) {
			tv.setVisibility(View.GONE);
			return true;
		}
		tv.setText(error);
		tv.setVisibility(View.VISIBLE);
		return false;
	}

	private void loadCitys() {
		// Shown on create and cancelled by handler on either LOADCITYS or LOADFAIL.
		alertDialog = new LoadDialogUtil(this).showDialog();
		new Thread() {
			@Override
			public void run() {
				HttpResultObject<String> resultObject = addressModel.getAllCitys();
				// An empty table counts as a failure; without a table the place buttons stay
				// disabled.
				if (resultObject.isConnection() && !ADUtil.isNull(resultObject.getResult(""))) {
					handler.obtainMessage(LOADCITYS, resultObject.getResult("")).sendToTarget();
				} else {
					// Falls back to the no-network text when the result carries no error info.
					handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo() == null
							? getString(R.string.dialog_text_error_no_network) : resultObject.getErrorInfo()).sendToTarget();
				}
			}
		}.start();
	}

	private void submit() {
		// Built on the UI thread from the current field values before the worker starts, so the
		// worker reads no views.
		final AddressObject object = new AddressObject();
		// Empty for a new address, otherwise the edited address's ID.
		object.setID(addressId);
		object.setName(editName.getText().toString().trim());
		object.setPhone(editPhone.getText().toString().trim());
		object.setProvince(province);
		object.setCity(city);
		object.setArea(area);
		object.setAddressLast(editContent.getText().toString().trim());
		object.setZipCode(editZip.getText().toString().trim());
		alertDialog = new LoadDialogUtil(this).showDialog();
		new Thread() {
			@Override
			public void run() {
				// The network check runs inside the worker; no network comes back as LOADFAIL with
				// the standard text.
				if (!CheckNet.checkNetWorkInfo(ModifyAddressActivity.this)) {
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget();
					return;
				}
				HttpResultObject<UserInfoObject> resultObject = addressModel.submitOrModifyAddress(sharedPreferences.getSessionId(), object);
				if (resultObject.isConnection()) {
					UserInfoObject result = resultObject.getResult(new UserInfoObject());
					if (result.isFlg()) {
						// Set before the success message is posted, so it is already true when the
						// screen finishes.
						MODIFY = true;
						handler.obtainMessage(SUBMITSUSSECE, result.getMsg()).sendToTarget();
					} else {
						handler.obtainMessage(LOADFAIL, result.getMsg()).sendToTarget();
					}
				} else if (resultObject.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
					// NOLOGIN carries no text; handler supplies its own message.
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
			// Every message first cancels the loading dialog, whichever request sent it.
			LoadDialogUtil.cancel(alertDialog);
			switch (msg.what) {
			case LOADCITYS:
				citysResult = (String) msg.obj;
				// Storing the table unlocks the place buttons, and showPlaces turns any indexes
				// loaded from an edited address into names.
				setPlacesEnabled(true);
				showPlaces();
				break;
			case LOADFAIL:
				new ShowErrorDialog(ModifyAddressActivity.this, "" + msg.obj);
				break;
			case NOLOGIN:
				new ShowErrorDialog(ModifyAddressActivity.this, "登录失败或者超时，请重新登录！");
				break;
			case SUBMITSUSSECE:
				Toast.makeText(ModifyAddressActivity.this, "" + msg.obj, Toast.LENGTH_SHORT).show();
				// Only success finishes the screen; after any failure the typed input stays for
				// another try.
				finish();
				break;
			default:
				break;
			}
		}
	};
}
