/*
 * Displays the activity_super_login layout and does nothing else; no views are looked up and no
 * listeners are attached.
 */
package com.garrolio.app.view.company;

import android.app.Activity;
import android.os.Bundle;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * 超级会员登录界面
 */
public class SuperUserLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_super_login);
	}

}
