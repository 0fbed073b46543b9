/*
 * Runs the login screen, prefilling its fields from the values stored by
 * UserInfoSharedPreferences. On a login click, a background thread checks the network, calls
 * UserInfoModel.login, saves the user name, password, session id and the remember checkbox state,
 * then posts a result code to the handler. The handler runs on the main thread, dismisses the wait
 * dialog, and either opens TabMainActivity and finishes or shows the error text. onResume works
 * with the static MaojinRegistrationActivity.IS_REGISTRATION flag, so this screen closes itself
 * after a registration that stored a session id. The back key exits the app only on a quick second
 * press.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.util.ExitApplication;
import com.garrolio.app.util.FastClickTime;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class MaoJinADLoginActivity extends Activity {
	

	private CheckBox cbRemember;
	private EditText editUserName;
	private EditText editPassWord;

	private ImageButton btnLogin;
	private ImageButton btnRegistration;

	private AlertDialog alertDialog;
	private UserInfoSharedPreferences sharedPreferences;

	/**
	 * Message codes shared by the worker thread and the handler's switch, so each value must stay
	 * distinct.
	 */
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;
	private static final int NOLOGIN = 2;
	private static final int PRIZSSLOADSUSSECE = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_maojin);
		initView();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The registration screen sets this flag only after a successful sign-up, which has also
		// saved a session id, so coming back from it closes this screen too.
		if (!ADUtil.isNull(sharedPreferences.getSessionId())&&MaojinRegistrationActivity.IS_REGISTRATION) {
			finish();
		}
        // The flag is cleared on every resume, so a later return to this screen does not finish it
        // again.
        MaojinRegistrationActivity.IS_REGISTRATION = false;

	}

	private void initView() {
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassWord = (EditText) findViewById(R.id.edit_password);
		cbRemember = (CheckBox) findViewById(R.id.cb_login_remember);

		btnLogin = (ImageButton) findViewById(R.id.btn_login_login);
		btnRegistration = (ImageButton) findViewById(R.id.btn_login_registration);
		TextView maojin_text = (TextView) findViewById(R.id.maojin_text);
		maojin_text.setText("欢迎访问 "
				+ getString(org.taptwo.android.widget.viewflow.R.string.app_name));

		btnLogin.setOnClickListener(new loginOnClick());
		btnRegistration.setOnClickListener(new registrationOnClick());
		// 构建头部信息
		new ADTopBarView(this).setTitleText("登录");
		// Created in initView, which onCreate calls before onResume, so onResume can read the
		// session id safely.
		sharedPreferences = new UserInfoSharedPreferences(this);
		editUserName.setText(sharedPreferences.getUserName());
		// The user name is always refilled, but the password only when the saved remember state is
		// true.
		if (sharedPreferences.isRemember()) {
			cbRemember.setChecked(true);
			editPassWord.setText(sharedPreferences.getPassWord());
		} else {
			cbRemember.setChecked(false);
		}
	}

	private void login(String userName, String passWord) {
		// 弹出等待框
		alertDialog = new LoadDialogUtil(this).showDialog();
		// 开起线程
		Thread thread = new Thread() {
			public void run() {
				// 判断网络是否可用
				if (CheckNet.checkNetWorkInfo(MaoJinADLoginActivity.this)) {
					HttpResultObject<UserInfoObject> resultObject = new UserInfoModel()
							.login(userName, passWord);
					// 是否访问成功
					if (resultObject.isConnection()) {
						// 获取用户bean
						UserInfoObject object = resultObject
								.getResult(new UserInfoObject());
						// 该次请求是否成功
						if (object.isFlg()) {
							// 保存用户信息
							sharedPreferences.saveUserInfo(userName, passWord,
									object.getSession_id(), cbRemember
											.isChecked());
							handler.obtainMessage(LOADSUSSECE, "")
									.sendToTarget();
						} else {
							handler.obtainMessage(LOADFAIL, object.getMsg())
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL,
								resultObject.getErrorInfo()).sendToTarget();
					}
				} else {
					handler.obtainMessage(
							LOADFAIL,
							getString(R.string.dialog_text_error_no_network))
							.sendToTarget();
				}
			};
		};
		thread.start();
	}

	class loginOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String userName = editUserName.getText().toString();
			String passWord = editPassWord.getText().toString();
			// Both fields must pass ADUtil.isNull; otherwise a toast says that the user name and
			// password cannot be empty, and no request is made.
			if (!ADUtil.isNull(userName) && !ADUtil.isNull(passWord)) {
				login(userName, passWord);
			} else {
				Toast.makeText(MaoJinADLoginActivity.this, "用户名和密码不能为空！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class registrationOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(MaoJinADLoginActivity.this, MaojinRegistrationActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Created with no Looper argument during the activity's construction, so the handler is bound
	 * to the main thread and can safely touch views posted from the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				LoadDialogUtil.cancel(alertDialog);
				Intent intent = new Intent();
				intent.setClass(MaoJinADLoginActivity.this, TabMainActivity.class);
				intent.putExtra("boolean", "one");
				MaoJinADLoginActivity.this.startActivity(intent);
				MaoJinADLoginActivity.this.finish();
				break;
			case LOADFAIL:
				// 取消对话框
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj holds the server's message, the connection error info or the no-network
				// string, depending on which branch of login failed.
				new ShowErrorDialog(MaoJinADLoginActivity.this, "" + msg.obj.toString());
				break;
			case NOLOGIN:
				// 取消对话框
				LoadDialogUtil.cancel(alertDialog);
				// Offers a button that calls CommonUtils.openADLogin and a cancel button that does
				// nothing but close the dialog.
				AlertDialog.Builder ad = new AlertDialog.Builder(MaoJinADLoginActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				ad.setNegativeButton("登录/注册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CommonUtils.openADLogin(MaoJinADLoginActivity.this);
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
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press only shows the "press again to exit" toast; a press that FastClickTime
			// counts as a quick repeat clears the VIP session id and then exits.
			if (FastClickTime.isFastDoubleClick()) {
				// 清除sessionid
				UserInfoSharedPreferences sharedPreferences = new UserInfoSharedPreferences(
						this);
				sharedPreferences.saveVipSeeionId("");
				new ExitApplication(this);
			} else {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			}
			// Consuming the back key stops the default handling, which would otherwise finish this
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
