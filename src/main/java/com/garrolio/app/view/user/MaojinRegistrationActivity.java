/*
 * Runs the sign-up screen, which checks the email, nickname, password and confirmation fields in
 * that order and reports only the first failure, both in an inline label and in a toast. When
 * every check passes, a background thread checks the network and calls UserInfoModel.registration.
 * On success it saves the email as the user name, along with the password and the session id, then
 * posts a result code to the handler. On success the handler sets the static IS_REGISTRATION flag
 * and finishes this screen; MaoJinADLoginActivity.onResume reads that flag and closes itself as
 * well. On any failure the handler shows a fixed failure message.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

public class MaojinRegistrationActivity extends Activity{
	

	
	private EditText editEmail;
	
	private EditText editUname;

	private EditText editPassWord;
	
	private EditText editRePassWord;
	
	private TextView tvEmailErrorInfo;

	private TextView tvUnameErrorInfo;

	private TextView tvPassWordErrorInfo;

	
	private ImageButton btnRegistration;
	
	private AlertDialog alertDialog;
	private UserInfoSharedPreferences sharedPreferences;
	
	private final static int LOADSUSSECE = 0 ;
	private final static int LOADFAIL = 1 ;

	/**
	 * Shared with MaoJinADLoginActivity: it is set true here only on a successful registration and
	 * cleared by the login screen's onResume.
	 */
	public static boolean IS_REGISTRATION = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_registration);
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		editEmail = (EditText) findViewById(R.id.edit_registration_email);
		editUname = (EditText) findViewById(R.id.edit_registration_uname);
		editPassWord = (EditText) findViewById(R.id.edit_registration_password);
		editRePassWord = (EditText) findViewById(R.id.edit_registration_re_password);
		
		tvEmailErrorInfo = (TextView) findViewById(R.id.tv_registration_email_error_info);
		tvPassWordErrorInfo = (TextView) findViewById(R.id.tv_registration_password_error_info);
		tvUnameErrorInfo = (TextView) findViewById(R.id.tv_registration_uname_error_info);
		// All error labels start hidden and are shown only when their check fails.
		tvEmailErrorInfo.setVisibility(View.GONE);
		tvPassWordErrorInfo.setVisibility(View.GONE);
		tvUnameErrorInfo.setVisibility(View.GONE);
		btnRegistration = (ImageButton) findViewById(R.id.btn_registration);
		
		btnRegistration.setOnClickListener(new registrationOnClick());
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("注册");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		sharedPreferences = new UserInfoSharedPreferences(this);
	}
	
	/**
	 * 注册按钮监听
	 *
	 */
	class registrationOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The network call happens only when every check passes; the field values are read
			// again for the request.
			if(checkRegistrationInfo()){
				registration(editEmail.getText().toString(), editUname.getText().toString(), editPassWord.getText().toString());
			}
		}
	}

	/**
	 * 用户注册
	 * @param email
	 * @param uname
	 * @param password
	 */
	private void registration(final String email, final String uname,
			final String password) {
		alertDialog = new LoadDialogUtil(this).showDialog();
		// 开起线程
		Thread thread = new Thread(){
			public void run() {
				//判断网络是否可用
				if(CheckNet.checkNetWorkInfo(MaojinRegistrationActivity.this)){
					HttpResultObject<UserInfoObject> resultObject = new UserInfoModel().registration(email, uname, password);
					//是否访问成功
					if(resultObject.isConnection()){
						//获取用户bean
						UserInfoObject object = resultObject.getResult(new UserInfoObject());
						//该次请求是否成功
						if(object.isFlg()){
							//保存用户信息
							sharedPreferences.saveUserInfo(email, password, object.getSession_id(), false);
							handler.obtainMessage(LOADSUSSECE, "").sendToTarget();
						}else{
							handler.obtainMessage(LOADFAIL,object.getMsg()).sendToTarget();
						}						
					}else{
						handler.obtainMessage(LOADFAIL,resultObject.getErrorInfo()).sendToTarget();
					}
				}else{
					handler.obtainMessage(LOADFAIL,getString(R.string.dialog_text_error_no_network)).sendToTarget();
				}	
			};
		};
		thread.start();
	}

	/**
	 * 检测注册信息
	 * @return
	 */
	private boolean checkRegistrationInfo() {
		// The checks are nested, so a failure stops the later checks, and the labels of later
		// fields keep whatever visibility they had before.
		boolean flg = false;
		// 用户名
		String emailString = editEmail.getText().toString();
		if(ADUtil.isNull(emailString)){
			tvEmailErrorInfo.setVisibility(View.VISIBLE);
			tvEmailErrorInfo.setText("请输入用户名！");
			Toast.makeText(MaojinRegistrationActivity.this, "请输入用户名！", Toast.LENGTH_SHORT).show();
		}else if(!ADUtil.isEmail(emailString)){
			tvEmailErrorInfo.setVisibility(View.VISIBLE);
			tvEmailErrorInfo.setText("用户名不对！");
			Toast.makeText(MaojinRegistrationActivity.this, "用户名不对！", Toast.LENGTH_SHORT).show();
		}else{
			tvEmailErrorInfo.setVisibility(View.GONE);
			// 昵称
			String unameString = editUname.getText().toString();
			if(ADUtil.isNull(unameString)){
				tvUnameErrorInfo.setVisibility(View.VISIBLE);
				tvUnameErrorInfo.setText("请输入昵称！");
				Toast.makeText(MaojinRegistrationActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
			}else if(unameString.length()>18||unameString.length()<5){
				tvUnameErrorInfo.setVisibility(View.VISIBLE);
				tvUnameErrorInfo.setText("请输入正确长度的昵称（大于等于5小于18个字符）");
				Toast.makeText(MaojinRegistrationActivity.this, "请输入正确长度的昵称（大于等于5小于18个字符）", Toast.LENGTH_SHORT).show();
			}else{
				tvUnameErrorInfo.setVisibility(View.GONE);
				// 密码
				String passWord = editPassWord.getText().toString();
				if (ADUtil.isNull(passWord)) {
					tvPassWordErrorInfo.setVisibility(View.VISIBLE);
					tvPassWordErrorInfo.setText("请输入密码！");
					Toast.makeText(MaojinRegistrationActivity.this, "请输入密码！",
							Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					tvPassWordErrorInfo.setVisibility(View.VISIBLE);
					tvPassWordErrorInfo.setText("请输入正确长度的密码（大于等于6个字符）！");
					Toast.makeText(MaojinRegistrationActivity.this,
							"请输入正确长度的密码（大于等于6个字符）！", Toast.LENGTH_SHORT).show();
				} else {
					tvPassWordErrorInfo.setVisibility(View.GONE);
					// 确认密码
					String rePassWord = editRePassWord.getText().toString();
					// Confirmation errors reuse the password label, because there is no separate
					// label for the confirmation field.
					if (ADUtil.isNull(rePassWord)) {
						tvPassWordErrorInfo.setVisibility(View.VISIBLE);
						tvPassWordErrorInfo.setText("请输入确认密码！");
						Toast.makeText(MaojinRegistrationActivity.this, "请输入确认密码！",
								Toast.LENGTH_SHORT).show();
					} else if (!rePassWord.equals(passWord)) {
						tvPassWordErrorInfo.setVisibility(View.VISIBLE);
						tvPassWordErrorInfo.setText("密码不一致！");
						Toast.makeText(MaojinRegistrationActivity.this, "密码不一致！",
								Toast.LENGTH_SHORT).show();
					} else {
						tvPassWordErrorInfo.setVisibility(View.GONE);
						flg = true;
					}
				}
			}
			
		}
		return flg;
	}
	
	
	/*
	 * 异步回调处理
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				//修改是否注册
				IS_REGISTRATION = true ;
				//取消对话框
				LoadDialogUtil.cancel(alertDialog);
				//销毁注册界面
				finish();
				break;
			case LOADFAIL:
				//取消对话框
				LoadDialogUtil.cancel(alertDialog);
				// The failure reason carried in msg.obj is not shown; every failure displays the
				// same text.
				new ShowErrorDialog(MaojinRegistrationActivity.this, "注册失败");
				break;
			default:
				break;
			}
		};
	};

}
