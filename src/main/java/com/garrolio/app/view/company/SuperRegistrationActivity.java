/*
 * Collects the fields for a super-member registration, checks them on submit, and sends them to
 * the server on a background thread. checkRegistrationInfo walks the fields in a fixed order and
 * shows a toast for the first failing check only. registration calls
 * UserInfoModel.superRegistration and posts the outcome to the handler on the main thread. On
 * success the worker saves the email, password, vid and session id to UserInfoSharedPreferences;
 * the handler then sets the static IS_REGISTRATION flag, closes the loading dialog and finishes
 * the screen.
 */
package com.garrolio.app.view.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.netutil.CheckNet;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoObject;
import com.garrolio.app.view.user.UserInfoSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.LoadDialogUtil;
import com.garrolio.app.view.util.ShowErrorDialog;

/**
 * 企业超级会员注册界面
 */
public class SuperRegistrationActivity extends Activity {
	
	private EditText edit_super_name;
	private EditText edit_super_pass;
	private EditText edit_super_sure_pass;
	private EditText edit_super_uname;
	private EditText edit_super_email;
	private RelativeLayout relat_submit;
	private AlertDialog alertDialog;
	private final static int LOADSUSSECE = 0;
	private final static int LOADFAIL = 1;
	/**
	 * Static, so it outlives this activity; this file only ever sets it to true, on a successful
	 * registration.
	 */
	public static boolean IS_REGISTRATION = false;
	private UserInfoSharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_super_registration);
		initView();
		
	}
	
	/**
	 * Initialize the data
	 */
	public void initView(){
		edit_super_sure_pass = (EditText) findViewById(R.id.edit_super_sure_pass);
		edit_super_name = (EditText) findViewById(R.id.edit_super_name);
		edit_super_uname = (EditText) findViewById(R.id.edit_super_uname);
		edit_super_pass = (EditText) findViewById(R.id.edit_super_pass);
		edit_super_email = (EditText) findViewById(R.id.edit_super_email);
		relat_submit = (RelativeLayout)findViewById(R.id.relative_submit);
		relat_submit.setOnClickListener(listener);
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("会员注册");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		sharedPreferences = new UserInfoSharedPreferences(this);
	}
	
	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {

			if (arg0 == relat_submit) {
				if(checkRegistrationInfo()){
					registration(edit_super_name.getText().toString(), edit_super_pass.getText().toString(), edit_super_sure_pass.getText().toString(),edit_super_uname.getText().toString(),edit_super_email.getText().toString());
				}
			}
		}
	};
	
	/**
	 * 判断注册信息是否填写正确
	 * @return
	 */
	private boolean checkRegistrationInfo(){
		// Stays false unless every check passes. The order is login name, password, confirmation,
		// display name, then email, and the first failure stops the rest.
		boolean flg=false;
		
		String nameString=edit_super_name.getText().toString();
		if(ADUtil.isNull(nameString)){
			Toast.makeText(SuperRegistrationActivity.this, "请输入登录名！", Toast.LENGTH_LONG).show();
		}else{
			// The login name must be 5 to 20 characters inclusive: "abcd" fails, "abcde" passes.
			if(nameString.length()>20||nameString.length()<5){
				Toast.makeText(SuperRegistrationActivity.this, "请输入正确长度的登录名（大于等于5小于等于20个字符）", Toast.LENGTH_LONG).show();
			}else{
		
				String passWord=edit_super_pass.getText().toString();
				if(ADUtil.isNull(passWord)){
					Toast.makeText(SuperRegistrationActivity.this, "请输入密码！", Toast.LENGTH_LONG).show();
				}else{
					// Only a minimum of 6 characters is enforced; there is no upper limit.
					if(passWord.length()<6){
						Toast.makeText(SuperRegistrationActivity.this, "请输入正确长度的密码（大于等于6个字符）！", Toast.LENGTH_LONG).show();
					}else{
						
						String rePassWord=edit_super_sure_pass.getText().toString();
						if(ADUtil.isNull(rePassWord)){
							Toast.makeText(SuperRegistrationActivity.this, "请输入确认密码！", Toast.LENGTH_LONG).show();
						}else{
							// The confirmation must match the password exactly, case included.
							if(!rePassWord.equals(passWord)){
								Toast.makeText(SuperRegistrationActivity.this, "密码不一致！", Toast.LENGTH_LONG).show();
							}else{
								
								String unameString=edit_super_uname.getText().toString();
								if(ADUtil.isNull(unameString)){
									Toast.makeText(SuperRegistrationActivity.this, "请输入名称！", Toast.LENGTH_LONG).show();
								}else{
									// The display name must be 5 to 18 characters inclusive: 18
									// passes, 19 fails.
									if(unameString.length()>18||unameString.length()<5){
										Toast.makeText(SuperRegistrationActivity.this, "请输入正确长度的名称（大于等于5小于18个字符）", Toast.LENGTH_LONG).show();
									}else{
										
										String emailString=edit_super_email.getText().toString();
										if(ADUtil.isNull(emailString)){
											Toast.makeText(SuperRegistrationActivity.this, "请输入邮箱！", Toast.LENGTH_LONG).show();
										}else{
											// ADUtil.isEmail alone decides whether the address
											// format is accepted.
											if(!ADUtil.isEmail(emailString)){
												Toast.makeText(SuperRegistrationActivity.this, "邮箱格式不对！", Toast.LENGTH_LONG).show();
											}else{
												flg=true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return flg;
	}
		
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case LOADSUSSECE:
				IS_REGISTRATION=true;
				Toast.makeText(SuperRegistrationActivity.this, "注册成功",
						Toast.LENGTH_LONG).show();
				LoadDialogUtil.cancel(alertDialog);
				// The screen closes right after a success, so the user returns to whichever screen
				// opened it.
				SuperRegistrationActivity.this.finish();
				break;
			case LOADFAIL:
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(SuperRegistrationActivity.this, "" + msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * pas is the password and pass the confirmation; both are sent to the server along with the
	 * login name, display name and email.
	 */
	private void registration(final String name,final String pas,final String pass,final String uname,final String email) {
		alertDialog = new LoadDialogUtil(SuperRegistrationActivity.this)
				.showDialog();
		Thread thread = new Thread() {
			public void run() {
				if (CheckNet
						.checkNetWorkInfo(SuperRegistrationActivity.this)) {
					UserInfoModel userInfoModel = new UserInfoModel();
			  HttpResultObject<UserInfoObject> postResults = userInfoModel
							.superRegistration(name, pas,pass,uname,email);
			
					if (postResults.isConnection()) {// 网络连接正常
						UserInfoObject obj = postResults.getResult(new UserInfoObject());
						if(obj.isFlg()){
							// The email, not the login name, is stored as the saved account key,
							// together with the password and the server-issued vid and session id.
							sharedPreferences.saveVipUserInfo(email, pas, obj.getVid(),obj.getSession_id(), false);
							handler.obtainMessage(LOADSUSSECE, "")
							.sendToTarget();
						}else{
							// The server answered but refused the registration; its message is
							// what the error dialog shows.
							handler.obtainMessage(LOADFAIL, obj.getMsg()).sendToTarget();
						}
					} else {
						handler.obtainMessage(LOADFAIL,
								postResults.getErrorInfo()).sendToTarget();
					}
				} else {
					// Without a network the request is skipped and the app's no-network text is
					// shown.
					handler.obtainMessage(
							LOADFAIL,
							SuperRegistrationActivity.this
									.getString(R.string.dialog_text_error_no_network))
							.sendToTarget();
				}
				
			};
		};
		thread.start();
	}
}
