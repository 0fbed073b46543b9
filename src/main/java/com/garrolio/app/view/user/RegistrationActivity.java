/*
 * Collects email, nickname, password and confirmation, checks them on the UI thread, then sends
 * the registration request on a background thread. A click on the registration button runs
 * checkRegistrationInfo, and only when that returns true does registration show a loading dialog
 * and start a thread that checks connectivity, calls UserInfoModel.registration and posts a
 * success or failure message to the handler. The handler closes the dialog and then either records
 * the success and finishes the screen or shows an error dialog. alertDialog is shared by the click
 * path and the handler, so registration sets it before the thread can post anything.
 */
package com.garrolio.app.view.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class RegistrationActivity extends Activity
{
	private EditText editEmail ;
	private EditText editUname ;
	private EditText editPassWord ;
	private EditText editRePassWord ;
	private TextView tvEmailErrorInfo ;
	private TextView tvPassWordErrorInfo ;
	private TextView tvUnameErrorInfo ;
	private ImageButton	btnRegistration ;
	
	private AlertDialog alertDialog ;
	private UserInfoSharedPreferences sharedPreferences ;
	/**
	 * Static, so once a registration succeeds it stays true for the rest of the process; nothing
	 * in this class sets it back to false.
	 */
	public static boolean IS_REGISTRATION = false ;  //判断是否注册成功，默认没有注册
	/**
	 * Values for Message.what; the worker thread sends one of these and handleMessage branches on
	 * it.
	 */
	private static final int LOADSUSSECE = 0 ;
	private static final int LOADFAIL = 1 ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		setContentView(R.layout.activity_registration);
		initView();
	}
	
	private void initView()
	{
		editEmail = (EditText)findViewById(R.id.edit_registration_email);
		editUname = (EditText) findViewById(R.id.edit_registration_uname);
		editPassWord = (EditText)findViewById(R.id.edit_registration_password);
		editRePassWord = (EditText)findViewById(R.id.edit_registration_re_password);
		tvEmailErrorInfo = (TextView)findViewById(R.id.tv_registration_email_error_info);
		tvPassWordErrorInfo = (TextView)findViewById(R.id.tv_registration_password_error_info);
		tvUnameErrorInfo = (TextView)findViewById(R.id.tv_registration_uname_error_info);
		
		tvEmailErrorInfo.setVisibility(View.GONE);
		tvPassWordErrorInfo.setVisibility(View.GONE);
		tvUnameErrorInfo.setVisibility(View.GONE);
		
		btnRegistration = (ImageButton) findViewById(R.id.btn_registration);
		btnRegistration.setOnClickListener(new registrationOnClick());
		ADTopBarView adTopBarView = new ADTopBarView(this);
		adTopBarView.setTitleText("注册");
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		
		// The worker thread writes through this object after a successful reply, so it must exist
		// before the button can be clicked.
		sharedPreferences = new UserInfoSharedPreferences(this);
	}
	
	/**
	 * Created with no explicit Looper, so it binds to the thread that builds the activity; this
	 * lets the worker thread hand results back for view work such as closing the dialog and
	 * finishing.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case LOADSUSSECE:
				IS_REGISTRATION = true ; //注册成功
				sendBroadcast(new Intent("cn.abel.action.broadcast")); //已登录，同登录一样发送登录广播
				// The dialog is closed before finish() so it is not left showing over a closing
				// activity.
				LoadDialogUtil.cancel(alertDialog);
				finish();
				break;

			case LOADFAIL:
				// Every failure path ends here, whether there is no network, no connection or a
				// rejection by the server, and each one shows the same fixed text.
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(RegistrationActivity.this, "注册失败");
				break;
			}
		}
	};
	
	/**
	 * The parameters are final so the anonymous thread can capture them; results come back only
	 * through handler messages, never by touching views from the worker.
	 */
	private void registration(final String email , final String uname , final String password)
	{
		// Assigned before the thread starts, so the handler always has this dialog to cancel.
		alertDialog = new LoadDialogUtil(this).showDialog();
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				//是否有网
				if (CheckNet.checkNetWorkInfo(RegistrationActivity.this))
				{
					UserInfoModel model = new UserInfoModel();
					// A synchronous HTTP call, which is why it runs in this thread and not in
					// onClick.
					HttpResultObject<UserInfoObject> resultObject = model.registration(email, uname ,password);
					if (resultObject.isConnection())
					{
						UserInfoObject object = resultObject.getResult(new UserInfoObject());
						// isFlg is the server's success flag, so a reachable server can still
						// refuse. On success the email, not the nickname, is stored as the user
						// name with the session id, and passing false clears the stored password.
						if (object.isFlg())
						{	
							//注册成功 存储用户名和sessionid，不记住密码
							sharedPreferences.saveUserInfo(email,password,object.getSession_id(),false);
							handler.obtainMessage(LOADSUSSECE,"").sendToTarget(); //连接上网络&有返回数据
						}
						else
						{
							handler.obtainMessage(LOADFAIL, object.getMsg()).sendToTarget(); //连接上网络&返回错误提示信息
						}
					}
					else
					{
						// The device reported a network but the request did not connect, so the
						// HTTP layer's error text is forwarded.
						handler.obtainMessage(LOADFAIL, resultObject.getErrorInfo()).sendToTarget(); //未连接上网络
					}
				}
				else
				{
					handler.obtainMessage(LOADFAIL, getString(R.string.dialog_text_error_no_network)).sendToTarget(); //无网络提示
				}
			}
		};
		
			thread.start();
	}
	
	//验证注册信息
	private boolean checkRegistrationInfo()
	{
		// Starts false and is set to true only in the innermost branch, so any failed check
		// returns false.
		boolean result = false ;
		
		//验证邮箱地址
		String emailString = editEmail.getText().toString();
		// Checks run in the order email, nickname, password, confirmation and stop at the first
		// failure, so one error shows per click; labels of later fields keep whatever state they
		// had.
		if (ADUtil.isNull(emailString))
		{
			tvEmailErrorInfo.setVisibility(View.VISIBLE);
			tvEmailErrorInfo.setText("请输入邮箱！");
			Toast.makeText(RegistrationActivity.this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
			
		}else if (!ADUtil.isEmail(emailString))
		{
			tvEmailErrorInfo.setVisibility(View.VISIBLE);
			tvEmailErrorInfo.setText("邮箱格式不对！");
			Toast.makeText(RegistrationActivity.this, "邮箱格式不对！", Toast.LENGTH_SHORT).show();
		}else
		{
			// Each passed check hides its own label, clearing an error left over from an earlier
			// click.
			tvEmailErrorInfo.setVisibility(View.GONE);
		
			//验证昵称
			String unameString = editUname.getText().toString();
			if (ADUtil.isNull(unameString))
			{
				tvUnameErrorInfo.setVisibility(View.VISIBLE);
				tvUnameErrorInfo.setText("请输入昵称！");
				Toast.makeText(RegistrationActivity.this, "请输入昵称！", Toast.LENGTH_SHORT).show();
			}
			
			else if (unameString.length() > 18 || unameString.length() < 5)
			{
				// Reached when the length is above 18 or below 5, so 5 to 18 characters pass:
				// "abcd" (4) fails and an 18-character name passes.
				tvUnameErrorInfo.setVisibility(View.VISIBLE);
				tvUnameErrorInfo.setText("请输入正确长度的昵称（大于等于5小于18个字符）");
				Toast.makeText(RegistrationActivity.this, "请输入正确长度的昵称（大于等于5小于18个字符）", Toast.LENGTH_SHORT).show();
			}
			else
			{
				tvUnameErrorInfo.setVisibility(View.GONE);
				//验证密码
				String passWord = editPassWord.getText().toString();
				if (ADUtil.isNull(passWord))
				{
					tvPassWordErrorInfo.setVisibility(View.VISIBLE);
					tvPassWordErrorInfo.setText("请输入密码！");
					Toast.makeText(RegistrationActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
				}else if (passWord.length() < 6)
				{
					// Only a minimum is enforced, so "12345" (5 characters) fails and "123456"
					// passes, with no upper limit.
					tvPassWordErrorInfo.setVisibility(View.VISIBLE);
					tvPassWordErrorInfo.setText("请输入正确长度的密码（大于等于6个字符）！");
					Toast.makeText(RegistrationActivity.this, "请输入正确长度的密码（大于等于6个字符）！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					tvPassWordErrorInfo.setVisibility(View.GONE);
					//验证确认密码
					String rePassWord = editRePassWord.getText().toString();
					if (ADUtil.isNull(rePassWord))
					{
						// Confirmation errors reuse the password label, as the confirmation field
						// has no label of its own.
						tvPassWordErrorInfo.setVisibility(View.VISIBLE);
						tvPassWordErrorInfo.setText("请输入确认密码！");
						Toast.makeText(RegistrationActivity.this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
					}else if (!rePassWord.equals(passWord))
					{
						// Compared with equals, so case and trailing spaces must match exactly.
						tvPassWordErrorInfo.setVisibility(View.VISIBLE);
						tvPassWordErrorInfo.setText("密码不一致！");
						Toast.makeText(RegistrationActivity.this, "密码不一致！", Toast.LENGTH_SHORT).show();
					}
					else
					{
						tvPassWordErrorInfo.setVisibility(View.GONE);
						result = true ;
					}
				}
			}
		}
		return result ;
	}
	
	class registrationOnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{	
			//验证注册信息
			if (checkRegistrationInfo()) 
			{
				// Reads the fields again instead of reusing the checked values; both reads happen
				// in the same click on the UI thread, so the text is the same.
				registration(editEmail.getText().toString(), editUname.getText().toString(), editPassWord.getText().toString());
			}
		}
		
	}
	
}
