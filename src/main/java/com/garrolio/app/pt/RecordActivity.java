/*
 * Screen listing the stored period records. The top bar's back button closes it. onResume builds a
 * fresh adapter from a new SqlitUpdata query every time the screen returns.
 */
package com.garrolio.app.pt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.pt.util.SqlitUpdata;
import com.garrolio.app.view.util.ADThemeUtil;

/**
 * 经期记录：SqlitUpdata 里的每条记录一行（开始、结束、到下一条的天数）。
 * 每次回到前台重新读取，PTMainActivity 新选的日期随即出现。
 */
public class RecordActivity extends Activity {
	private ListView lvRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record);
		new ConfigSharedPreferences(this);
		ADThemeUtil.setHeadBg(this, (RelativeLayout) findViewById(R.id.top_bar_bg));
		((TextView) findViewById(R.id.tv_topBar_titles)).setText(R.string.commerce_record_title);
		findViewById(R.id.btn_topBar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is not set here because onResume runs right after onCreate and sets it.
		lvRecord = (ListView) findViewById(R.id.list_period);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This reads the whole table on the main thread on each resume, so any dates added while
		// the screen was away appear without an extra refresh hook.
		lvRecord.setAdapter(new RecordListAdapter(this, new SqlitUpdata(this).getAlltime()));
	}
}
