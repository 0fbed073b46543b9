/*
 * Provides a fragment for changing the logged-in user's password. It inflates its layout, and once
 * the host activity is created it finds its views through the activity and greets the stored user
 * name. A click checks that all three fields are filled and that the new password matches its
 * confirmation. A background thread then reads the user name and session id from
 * UserInfoSharedPreferences and calls UserInfoModel.modifyPass. The main-thread handler dismisses
 * the wait dialog, and on success it clears the fields and shows a completion dialog; on failure
 * it shows the error text.
 */
package com.garrolio.app.view.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ModifyUserPassActivity extends Fragment {
	
	private EditText editOldPass;
	private EditText editNewPass;
	private EditText editReNewPass;
	private ImageButton btnModifyPass;
	private TextView tvUserName;
	private UserInfoSharedPreferences sharedPreferences;
	private AlertDialog alertDialog;
	private static final int LOADSUSSECE = 0;
	private static final int LOADFAIL = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("onCreate", "------------ModifyUserPass");
		return inflater.inflate(R.layout.activity_modify_userinfo, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the inflated layout is already in the
		// activity's view tree when initView looks it up.
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Views are found through getActivity(), which searches the whole activity hierarchy
		// rather than only this fragment's view.
		tvUserName = (TextView) getActivity().findViewById(R.id.tv_modify_pass_username);
		editOldPass = (EditText) getActivity().findViewById(R.id.edit_modify_old_pass);
		editNewPass = (EditText) getActivity().findViewById(R.id.edit_modify_new_pass);
		editReNewPass = (EditText) getActivity().findViewById(R.id.edit_modify_re_new_pass);
		btnModifyPass = (ImageButton) getActivity().findViewById(R.id.btn_modify_pass);
		btnModifyPass.setOnClickListener(new modifyPassOnClick());
		// 构建头部信息
		new ADTopBarView(getActivity()).setTitleText("修改密码");
		sharedPreferences = new UserInfoSharedPreferences(getActivity());
		tvUserName.setText("你好,"+sharedPreferences.getUserName());
	}

	
	class modifyPassOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(checkEditStirng()){
				// The confirmation field is sent as the new password; checkEditStirng has already
				// made it equal to the new-password field.
				modifyUserPass(editOldPass.getText().toString(), editReNewPass.getText().toString());
			}
		}
	}

	/**
	 * 修改用户密码
	 * @param oldPass 
	 * @param newPass 
	 */
	private void modifyUserPass(final String oldPass, final String newPass) {
		alertDialog = new LoadDialogUtil(getActivity()).showDialog();
		// 开起线程
		Thread thread = new Thread() {
			public void run() {
				// 判断网络是否可用
				if (CheckNet.checkNetWorkInfo(getActivity())) {
					// The user name and session id come from stored preferences at request time,
					// not from the screen.
					String sessionId = sharedPreferences.getSessionId();
					String userName = sharedPreferences.getUserName();
					HttpResultObject<UserInfoObject> resultObject = new UserInfoModel()
							.modifyPass(userName, oldPass, newPass,sessionId);
					// 是否访问成功
					if (resultObject.isConnection()) {
						// 获取用户bean
						UserInfoObject object = resultObject
								.getResult(new UserInfoObject());
						// 该次请求是否成功
						if (object.isFlg()) {
							// 保存用户信息
							sharedPreferences.saveUserInfo(userName);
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
	
	
	/**
	 * 检查编辑框字符串
	 * @return
	 */
	private boolean checkEditStirng() {
		// Only emptiness and matching are checked here; no minimum length is enforced, unlike in
		// registration.
		boolean flg = false;
		String oldPassString = editOldPass.getText().toString();
		if(ADUtil.isNull(oldPassString)){
			Toast.makeText(getActivity(), "请输入旧密码", Toast.LENGTH_SHORT).show();
		}else{
			String newPassString = editNewPass.getText().toString();
			if(ADUtil.isNull(newPassString)){
				Toast.makeText(getActivity(), "请输入新密码", Toast.LENGTH_SHORT).show();
			}else{
				String newRePassString = editReNewPass.getText().toString();
				if(ADUtil.isNull(newRePassString)){
					Toast.makeText(getActivity(), "请输入确认新密码", Toast.LENGTH_SHORT).show();
				}else if(!newPassString.equals(newRePassString)){
					Toast.makeText(getActivity(), "两次密码不一致", Toast.LENGTH_SHORT).show();
				}else{
					flg = true;
				}
			}
		}
		return flg;
	}

	/*
	 * 异步回调处理
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADSUSSECE:
				//清空编辑框
				editNewPass.setText("");
				editOldPass.setText("");
				editReNewPass.setText("");
				// 取消对话框
				LoadDialogUtil.cancel(alertDialog);
				new ShowErrorDialog(getActivity(), "修改完成");
				break;
			case LOADFAIL:
				// 取消对话框
				LoadDialogUtil.cancel(alertDialog);
				// msg.obj is the server message, the connection error info or the no-network
				// string.
				new ShowErrorDialog(getActivity(), "" + msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
}
