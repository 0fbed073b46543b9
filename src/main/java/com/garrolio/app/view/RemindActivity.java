/*
 * Lets the user record the date of the last store visit and plan the next one, storing both
 * through DateSharedPreferences as "yyyy-MM-dd" strings. initView shows the saved dates and the
 * days left until the next visit, and the button listener opens a date wheel for either date or
 * confirms a visit. A chosen next date stays in subStr and is saved only in onDestroy. Confirming
 * a visit saves the last-visit date at once and clears the next date.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.date.util.DatePickWheelDialog;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.util.ADTopBarView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RemindActivity extends Activity {

	private DateSharedPreferences share;
	private SimpleDateFormat formatter;
	private Button remind_bt_day;
	private Button remind_bt_finish;
	private Button sub_bt_day;
	private DatePickWheelDialog datePickWheelDialog;
	private String Systemdate;
	private boolean PsatTime;
	private String remindStr;
	private TextView note_text_day;
	/**
	 * Starts empty so onDestroy can compare it without a null check; non-empty means a next-visit
	 * date was chosen this session and still has to be saved.
	 */
	private String subStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_remind);
		initView();
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		TextView remind_text_day = (TextView) findViewById(R.id.remind_text_day);
		TextView sub_text_days = (TextView) findViewById(R.id.sub_text_days);
		sub_bt_day = (Button) findViewById(R.id.sub_bt_day);
		note_text_day = (TextView) findViewById(R.id.note_text_days);

		share = new DateSharedPreferences(RemindActivity.this);
		// Called for its side effect: SubTime sets Systemdate to today, which the confirm button
		// saves when no last-visit date was picked.
		SubTime(share.getSUBTIME());
		if (!share.getSUBTIME().equals("")) {
			note_text_day.setText("您还有 " + SubTime(share.getSUBTIME())
					+ " 天就该到店护理了，赶紧在线预约吧！");
		}

		remind_bt_day = (Button) findViewById(R.id.remind_bt_day);
		remind_bt_finish = (Button) findViewById(R.id.remind_bt_finish);

		if (share.getFINISHTIME().equals("")) {
			remind_bt_day.setText("请选择日期");
		} else {
			remind_bt_day.setText(share.getFINISHTIME());
		}
		if (share.getSUBTIME().equals("")) {
			sub_bt_day.setText("请选择日期");
		} else {
			sub_bt_day.setText(share.getSUBTIME());
		}

		// 设置监听器
		remind_bt_day.setOnClickListener(listener);
		remind_bt_finish.setOnClickListener(listener);
		sub_bt_day.setOnClickListener(listener);
		// 标题栏
		ADTopBarView view = new ADTopBarView(this);
		view.setTitleText("预约提醒到店");
		view.btnBack.setVisibility(View.VISIBLE);

	}

	View.OnClickListener listener = new View.OnClickListener() {
		// 日期选择
		@Override
		public void onClick(View v) {
			// 最近一次到店
			if (v == remind_bt_day) {
				datePickWheelDialog = new DatePickWheelDialog.Builder(
						RemindActivity.this)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Calendar c = datePickWheelDialog
										.getSetCalendar();
								remindStr = getFormatTime(c);
								remind_bt_day.setText(remindStr);
								datePickWheelDialog.dismiss();
							}
						}).setTitle("请选择日期").setNegativeButton("取消", null)
						.create();
				datePickWheelDialog.show();
			}
			// 下次到店
			else if (v == sub_bt_day) {
				datePickWheelDialog = new DatePickWheelDialog.Builder(
						RemindActivity.this)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Calendar c = datePickWheelDialog
										.getSetCalendar();
								// 选了过去的日期时对话框保持打开
								if (Pasttime(getFormatTime(c))) {
									subStr = getFormatTime(c);
									sub_bt_day.setText(subStr);
									int substr = SubTime(subStr);
									note_text_day.setText("您还有 " + substr
											+ " 天就该到店护理了，赶紧在线预约吧！");
									datePickWheelDialog.dismiss();
								}
							}
						}).setTitle("请选择日期").setNegativeButton("取消", null)
						.create();
				datePickWheelDialog.show();
			}

			// 到店确认
			else if (v == remind_bt_finish) {

				// Clearing subStr as well as the stored value stops onDestroy from writing the old
				// next-visit date back.
				DateSharedPreferences share = new DateSharedPreferences(
						RemindActivity.this);
				subStr = "";
				share.saveSubTimeInfo(subStr);
				// Saves the picked last-visit date, or today's date when nothing was picked in
				// this session.
				if (remindStr == null) {
					share.saveFinishTimeInfo(Systemdate);
				} else {
					if (remindStr.equals(Systemdate)) {
						share.saveFinishTimeInfo(Systemdate);
					} else {
						share.saveFinishTimeInfo(remindStr);
					}

				}

				Toast.makeText(RemindActivity.this, "到店确认成功", Toast.LENGTH_LONG)
						.show();
			}
		}

	};

	/**
	 * 转换日期格式
	 */
	public String getFormatTime(Calendar c) {
		// Calendar.MONTH counts from 0, hence the +1; the "00" pattern pads to two digits, so
		// month index 0 and day 7 become "01" and "07".
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return year + "-" + decimal.format(month + 1) + "-"
				+ decimal.format(day);
	}

	/**
	 * 判断所选日期是否不早于今天，早于今天时提示并返回 false
	 */
	public Boolean Pasttime(String time) {

		formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Systemdate = formatter.format(curDate);
		Date beginDate = null;
		Date Systemtime = null;
		try {
			beginDate = formatter.parse(time);
			Systemtime = formatter.parse(Systemdate);

		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		// Both dates are parsed from day-only strings, so the time of day is dropped; after() is
		// strict, so today is allowed and only earlier days fail.
		if (Systemtime.after(beginDate)) {
			Toast.makeText(RemindActivity.this, "不能为过去时间", Toast.LENGTH_SHORT)
					.show();
			PsatTime = false;
		} else {
			PsatTime = true;
		}

		return PsatTime;
	}

	/**
	 * Returns whole days from today to endtime, truncated toward zero and negative for past dates.
	 * Both values are midnight, so a date three days ahead gives 259,200,000 ms / 86,400,000 = 3.
	 * An unparsable string leaves diff at 0 and returns 0, as happens for an empty saved date.
	 */
	public int SubTime(String endtime) {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Systemdate = sd.format(curDate);
		long diff = 0;
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数

		try {
			diff = sd.parse(endtime).getTime() - sd.parse(Systemdate).getTime();// 获得两个时间的毫秒时间差异
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day = diff / nd;// 计算差多少天
		return (int) day;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Saves the next-visit date only if one was picked and not cleared by a visit
		// confirmation.
		if (!subStr.equals("")) {
			share.saveSubTimeInfo(subStr);
		}

	}

}
