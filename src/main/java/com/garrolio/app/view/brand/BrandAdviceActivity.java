/*
 * Collects a free-text opinion and a type from a radio group, checks the text, the login session
 * and the network on the UI thread, then sends the request from a worker thread. The worker hands
 * the HttpResultObject to postAnswer, which turns it into one of three message codes. The handler
 * field closes the loading dialog and passes the message to answer, which toasts and closes the
 * form, offers login, or shows an error. postAnswer, answer and showLogin are static and
 * package-visible, so BrandSubscribActivity runs the same flow with its own handler.
 */
package com.garrolio.app.view.brand;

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
import android.widget.RadioButton;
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
 * 宝贵意见: sends a feedback or complaint about a company (extras "companyId", "Topic") through
 * AddressModel.BrandAdviceModify and shows the server's answer. A logged-in user is needed.
 */
public class BrandAdviceActivity extends Activity {
	/** The login screen; named here so this form stays out of the start-up classes. */
	static final String LOGIN_ACTIVITY = "com.garrolio.app.view.user.ADLoginActivity";
	/**
	 * Message codes shared by postAnswer and answer, and so also used by BrandSubscribActivity;
	 * the three values must stay distinct.
	 */
	private static final int SUBMITSUSSECE = 0;
	private static final int SUBMITFAIL = 1;
	private static final int NOLOGIN = 2;

	/**
	 * Taken from the launching intent and passed on unchecked; a missing extra reaches
	 * BrandAdviceModify as null.
	 */
	private String companyId;
	private EditText editAdvice;
	private RadioGroup typeGroup;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_brand_advice);
		companyId = getIntent().getStringExtra("companyId");
		((TextView) findViewById(R.id.tv_topBar_titles)).setText("宝贵意见");
		((TextView) findViewById(R.id.text_topname)).setText(getIntent().getStringExtra("Topic"));
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editAdvice = (EditText) findViewById(R.id.edit_advice);
		typeGroup = (RadioGroup) findViewById(R.id.group_rocord);
		((Button) findViewById(R.id.but_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Checks run in this order: empty text only toasts, a missing session offers the login dialog,
	 * and no network shows an error. The loading dialog and the request start only after all three
	 * pass, so no early return leaves a dialog open.
	 */
	private void submit() {
		final String content = editAdvice.getText().toString().trim();
		if (ADUtil.isNull(content)) {
			Toast.makeText(this, "请输入您的意见！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String sessionId = new UserInfoSharedPreferences(this).getSessionId();
		if (ADUtil.isNull(sessionId)) {
			showLogin(this, "您尚未登录，请登录后再提交！");
			return;
		}
		if (!CheckNet.checkNetWorkInfo(this)) {
			new ShowErrorDialog(this, getString(R.string.dialog_text_error_no_network));
			return;
		}
		// The label text of the checked radio button, not its id, is what the server receives as
		// the type.
		final String type = ((RadioButton) findViewById(typeGroup.getCheckedRadioButtonId())).getText().toString();
		alertDialog = new LoadDialogUtil(this).showDialog();
		// The request runs off the UI thread; its result comes back only through handler, which is
		// also the one place the loading dialog is cancelled.
		new Thread() {
			@Override
			public void run() {
				HttpResultObject<UserInfoObject> result = new AddressModel(BrandAdviceActivity.this)
						.BrandAdviceModify(sessionId, type, content, companyId);
				postAnswer(handler, result);
			}
		}.start();
	}

	/** Posts SUBMITSUSSECE, SUBMITFAIL or NOLOGIN with the text to show. */
	static void postAnswer(Handler handler, HttpResultObject<UserInfoObject> result) {
		// A connected result is judged by the server's flg: true gives SUBMITSUSSECE and false
		// gives SUBMITFAIL, both carrying the server's msg. A failed connection becomes NOLOGIN
		// only for ERROR_LOGIN_TIMEOUT; any other code becomes SUBMITFAIL with the error text.
		if (result.isConnection()) {
			UserInfoObject object = result.getResult(new UserInfoObject());
			handler.obtainMessage(object.isFlg() ? SUBMITSUSSECE : SUBMITFAIL, object.getMsg()).sendToTarget();
		} else if (result.getErrorCode() == HttpResultObject.ERROR_LOGIN_TIMEOUT) {
			handler.obtainMessage(NOLOGIN, "登录失败或者超时，请重新登录！").sendToTarget();
		} else {
			handler.obtainMessage(SUBMITFAIL, result.getErrorInfo()).sendToTarget();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; it cancels the dialog before showing the answer.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialogUtil.cancel(alertDialog);
			answer(BrandAdviceActivity.this, msg);
		}
	};

	/** Shows the server's answer: a success closes the form. */
	static void answer(final Activity activity, Message msg) {
		// A null obj becomes empty text so the fallbacks below apply: an empty success shows 已提交
		// and an empty failure 提交失败.
		String text = msg.obj == null ? "" : msg.obj.toString();
		switch (msg.what) {
		case SUBMITSUSSECE:
			Toast.makeText(activity, ADUtil.isNull(text) ? "已提交" : text, Toast.LENGTH_SHORT).show();
			// Only success closes the form; on a failure or a login prompt the typed input stays.
			activity.finish();
			break;
		// A login timeout offers the login dialog with the message text instead of an error
		// dialog.
		case NOLOGIN:
			showLogin(activity, text);
			break;
		default:
			new ShowErrorDialog(activity, ADUtil.isNull(text) ? "提交失败" : text);
			break;
		}
	}

	/**
	 * A two-button prompt: the negative button opens login and the positive button only dismisses
	 * the dialog.
	 */
	static void showLogin(final Activity activity, String text) {
		AlertDialog.Builder ad = new AlertDialog.Builder(activity);
		ad.setTitle("温馨提示：");
		ad.setMessage(text);
		ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// The calling form is not finished, so it stays on the back stack beneath the
				// login screen.
				intent.setClassName(activity, LOGIN_ACTIVITY);
				activity.startActivity(intent);
			}
		});
		ad.setPositiveButton("取消", null);
		ad.show();
	}
}
