/*
 * Shows a pushed message as a full screen. onCreate reads the title and body from the launching
 * Intent's "texttitle" and "textcontent" extras into two text views, then tints the header from
 * the stored colour scheme. Both the header back button and the hardware back key close the
 * screen.
 */
package com.baidu.push.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.view.util.ADThemeUtil;

/**
 * 推送消息展示页
 * 
 */

public class CustompushActivity extends Activity {
	public static final String TAG = CustompushActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_baidupush);

		Intent intent=getIntent();
		// A missing extra makes getStringExtra return null, so the matching view gets null text.
		String texttitle=intent.getStringExtra("texttitle");
		String content=intent.getStringExtra("textcontent");
		RelativeLayout push_Rlayout = (RelativeLayout) this.findViewById(R.id.push_Rlayout);// 主背景
		Button push_back = (Button) findViewById(R.id.push_back);// 标题返回按钮
		TextView push_text = (TextView) findViewById(R.id.push_text_title);
		TextView push_text_content = (TextView) findViewById(R.id.push_text_content);
		push_text.setText(texttitle);
		push_text_content.setText(content);
		//加载配色方案
		new ConfigSharedPreferences(CustompushActivity.this);
		// The ConfigSharedPreferences instance created just above is discarded; its constructor
		// only opens the shared static preferences handle, and it does so before the header
		// background is applied.
		ADThemeUtil.setHeadBg(CustompushActivity.this, push_Rlayout);

		push_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustompushActivity.this.finish();
			}
		});
		
	}
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling never runs; finish()
		// closes the screen in its place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustompushActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
