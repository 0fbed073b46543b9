/*
 * Member login screen that works like the ordinary login screen but calls UserInfoModel.Viplogin
 * and stores its results under the VIP getters and setters of UserInfoSharedPreferences. The click
 * listener checks the fields, and login shows a loading dialog and runs the request on a worker
 * thread. The thread posts LOADSUSSECE or LOADFAIL to the Handler, which cancels the dialog and
 * either closes the screen or shows the error. Unlike the ordinary screen, success sends no
 * broadcast. Registration opens SuperRegistrationActivity, whose static flag onResume reads and
 * then clears.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.util.CommonUtils;
import com.garrolio.app.view.company.SuperRegistrationActivity;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/**
 * 会员登陆界面，登陆信息保存在UserInfoSharedPreferences中
 * 与普通登录界面（UserInfoModel.login）是不同的登陆，请注意区分
 * 
 */
public class ADVipLoginActivity extends Activity {
	private EditText editUserName;// 用户编辑框
	private EditText editPassWord;// 密码编辑框
	private CheckBox cbRemember;// 记住我的状态
	private ImageButton btnLogin;// 登陆按钮
	private ImageButton btnRegistration;// 注册按钮
	private UserInfoSharedPreferences sharedPreferences;// 共享对象

	/**
	 * Values of Message.what that handler dispatches on.
	 */
	private static final int LOADSUSSECE = 0;// 加载回调
	private static final int LOADFAIL = 1;// 加载回调
	private static final int NOLOGIN = 2;// 跳转到登录界面
	private static final int PRIZSSLOADSUSSECE = 3;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_viplogin);
		initView();
	}

	/***
	 * 初始化页面
	 */
	private void initView() {
		editUserName = (EditText) findViewById(R.id.edit_username);
		editPassWord = (EditText) findViewById(R.id.edit_password);
		cbRemember = (CheckBox) findViewById(R.id.cb_login_remember);
		btnLogin = (ImageButton) findViewById(R.id.btn_login_login);
		btnRegistration = (ImageButton) findViewById(R.id.btn_login_registration);
		// 点击登录事件
		btnLogin.setOnClickListener(new loginOnClick());
		// 点击注册事件
		btnRegistration.setOnClickListener(new registrationOnClick());
		// 返回按钮
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("企业会员登录");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		sharedPreferences = new UserInfoSharedPreferences(this);

		// 判断是否使用记住我的功能
		editUserName.setText(sharedPreferences.getUSER_VIPNAME());
		if (sharedPreferences.isRemember()) {
			cbRemember.setChecked(true);
			editPassWord.setText(sharedPreferences.getVIP_PASS_WORD());
		} else {
			cbRemember.setChecked(false);
		}
	}

	/**
	 * Built on the main thread with the Activity, so handleMessage runs on the UI thread and may
	 * touch the dialog and finish the screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success only cancels the dialog and closes the screen; the saved VIP session is left
			// for other screens to read.
			case LOADSUSSECE:// 加载成功，关闭界面
				LoadDialogUtil.cancel(alertDialog);
				ADVipLoginActivity.this.finish();
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj is the server's message, the connection error info, or the no-network
				// string posted by login.
				new ShowErrorDialog(ADVipLoginActivity.this, "" + msg.obj.toString());
				break;
			case NOLOGIN:
				LoadDialogUtil.cancel(alertDialog);
				AlertDialog.Builder ad = new AlertDialog.Builder(ADVipLoginActivity.this);
				ad.setTitle("温馨提示：");
				ad.setMessage("登录失败或者超时，请重新登录！");
				// The negative button hands off to CommonUtils.openADLogin; the positive button
				// only dismisses the dialog.
				ad.setNegativeButton("登录/注册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						CommonUtils.openADLogin(ADVipLoginActivity.this);
					}
				});
				ad.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				ad.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 登陆事件
	 * 
	 */
	class loginOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String userName = editUserName.getText().toString();
			String passWord = editPassWord.getText().toString();
			// Blank fields stop here, before any dialog or thread is started.
			if (ADUtil.isNull(userName) || ADUtil.isNull(passWord)) {// 判断是不是空
				Toast.makeText(ADVipLoginActivity.this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				login(userName, passWord);
			}
		}
	}

	/**
	 * 注册事件
	 * 
	 */
	class registrationOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(ADVipLoginActivity.this, SuperRegistrationActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 如果是掉转到注册界面，则需要销毁此界面
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Checks the VIP session id rather than the ordinary one. The shared static flag is
		// cleared on every resume, so only a return straight from registration closes this screen.
		if (!ADUtil.isNull(sharedPreferences.getVIP_SESSION_ID()) && SuperRegistrationActivity.IS_REGISTRATION) {
			finish();
		}
		SuperRegistrationActivity.IS_REGISTRATION = false;
	}

	// 登录事件
	private void login(final String userName, final String passWord) {
		// Opened before the thread starts and closed only in handler, so each branch of run posts
		// a message.
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread() {
			@Override
			public void run() {
				// With no network the request is skipped and the no-network text goes through
				// LOADFAIL.
				if (CheckNet.checkNetWorkInfo(ADVipLoginActivity.this)) {
					UserInfoModel UserInfoModel = new UserInfoModel();
					HttpResultObject<UserInfoObject> resultObject = UserInfoModel.Viplogin(userName, passWord);
					if (resultObject.isConnection()) {// 请求成功，处理业务
						UserInfoObject object = resultObject.getResult(new UserInfoObject());
						if (object.isFlg()) {// 登录成功
							// Besides the credentials and session id, the vid from the reply is
							// stored, and the checkbox state is passed along with them.
							sharedPreferences.saveVipUserInfo(userName, passWord, object.getVid(), object.getSession_id(),
									cbRemember.isChecked());
							handler.obtainMessage(LOADSUSSECE, "").sendToTarget();// 加载成功
						} else {// 登录失败
							handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget();
					}
				} else {
					// 显示没网提示
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}
			}
		};
		thread.start();
	}
}
