/*
 * Collects a booking form, validates it on the UI thread and sends it from a worker thread. For
 * the result it reuses BrandAdviceActivity's postAnswer, answer and showLogin: success toasts and
 * closes the form, a login timeout offers login, and other failures show an error dialog.
 */
package com.garrolio.app.view.brand;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.cart.AddressModel;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/**
 * 在线预约: books a visit at a company (extras "companyId", "Topic") through
 * AddressModel.BrandSubscribModify and shows the server's answer. A logged-in user is needed;
 * name and phone are required.
 */
public class BrandSubscribActivity extends Activity {
	private String companyId;
	/**
	 * Taken from the Topic extra; it is shown at the top of the form and also sent with the
	 * booking.
	 */
	private String companyName;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subscribe);
		companyId = getIntent().getStringExtra("companyId");
		companyName = getIntent().getStringExtra("Topic");
		((TextView) findViewById(R.id.tv_topBar_titles)).setText("在线预约");
		((TextView) findViewById(R.id.text_company)).setText(companyName);
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Reads the field's current text, trimmed, at submit time.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/**
	 * Only name and phone are required; age, date, beautician, project and remark may be empty and
	 * are sent as typed.
	 */
	private void submit() {
		final String username = text(R.id.edit_name);
		final String phone = text(R.id.edit_phone);
		if (ADUtil.isNull(username) || ADUtil.isNull(phone)) {
			Toast.makeText(this, "请填写姓名和电话！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String sessionId = new UserInfoSharedPreferences(this).getSessionId();
		if (ADUtil.isNull(sessionId)) {
			BrandAdviceActivity.showLogin(this, "您尚未登录，请登录后再预约！");
			return;
		}
		if (!CheckNet.checkNetWorkInfo(this)) {
			new ShowErrorDialog(this, getString(R.string.dialog_text_error_no_network));
			return;
		}
		final String age = text(R.id.edit_old);
		final String date = text(R.id.edit_date);
		final String beautician = text(R.id.edit_beautician);
		final String project = text(R.id.edit_project);
		final String remark = text(R.id.edit_remark);
		// Each yes/no value is true only when its yes button is checked; no choice or the other
		// button gives false.
		final boolean first = ((RadioGroup) findViewById(R.id.frist_radio)).getCheckedRadioButtonId() == R.id.frist_radio_yes;
		final boolean parkcar = ((RadioGroup) findViewById(R.id.car_radio)).getCheckedRadioButtonId() == R.id.car_radio_yes;
		// Shown only after every check passes, so handler is the single place that cancels it.
		alertDialog = new LoadDialogUtil(this).showDialog();
		new Thread() {
			@Override
			public void run() {
				HttpResultObject<UserInfoObject> result = new AddressModel(BrandSubscribActivity.this)
						.BrandSubscribModify(sessionId, companyId, username, companyName, age, first, date,
								phone, beautician, parkcar, project, remark);
				// The shared postAnswer maps the result to the message codes that answer
				// understands.
				BrandAdviceActivity.postAnswer(handler, result);
			}
		}.start();
	}

	/**
	 * Bound to the main thread at construction; it cancels the loading dialog, then lets answer
	 * act on this activity, which finishes it on success.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialogUtil.cancel(alertDialog);
			BrandAdviceActivity.answer(BrandSubscribActivity.this, msg);
		}
	};
}
