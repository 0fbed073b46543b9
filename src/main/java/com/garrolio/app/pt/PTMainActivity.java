/*
 * Shows how many days remain until a saved start date and lets the user pick a new one. onCreate
 * sets the layout, then initView wires the views and calls judgeTime. judgeTime builds the
 * yyyy-MM-dd formatter and today's midnight date, reads the saved start date from
 * DateSharedPreferences and fills the two text views. The button opens a wheel date dialog whose
 * confirm handler rejects past dates, then passes the choice to preferences and SqlitUpdata and
 * refreshes the countdown. The two radio buttons open CalenderActivity and RecordActivity.
 */
package com.garrolio.app.pt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adrian.util.calendar.CalenderActivity;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.date.util.DatePickWheelDialog;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.pt.util.SqlitUpdata;
import com.garrolio.app.view.util.ADTopBarView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PTMainActivity extends Activity{
	private RadioButton radio_calenders;
	private RadioButton radio_records;
	private RadioGroup group;

	/**
	 * Last date picked in the dialog, in the yyyy-MM-dd form getFormatTime builds; the confirm
	 * handler stores it and also shows it on screen.
	 */
	private String Date_Str;
	private TextView text_surplu;
	/** 开始日期 */
	private TextView text_start;

	/** 系统日期 */
	private String Systemdate;
	/** 系统时间 */
	private Date Systemtime = null;

	private Button bt_onclik;
	/** 时间格式 */
	private SimpleDateFormat formatter;
	/** 系统日期 */
	private Date curDate;

	/**
	 * Kept in a field so the confirm handler, which runs inside the dialog, can read the picked
	 * calendar and dismiss the dialog.
	 */
	private DatePickWheelDialog datePickWheelDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ptmain);
		initView();
	}

	public void initView(){
		group=(RadioGroup)findViewById(R.id.shouye_groupbtn);
		radio_calenders=(RadioButton)findViewById(R.id.radio_calender); 
		radio_records = (RadioButton)findViewById(R.id.radio_record); 
		
		text_surplu = (TextView) findViewById(R.id.text_surplu);
		
		text_start = (TextView) findViewById(R.id.text_start);
		
		bt_onclik=(Button)findViewById(R.id.bt_onclik);
		bt_onclik.setOnClickListener(listener);
		
		ADTopBarView adTopBarView = new ADTopBarView(PTMainActivity.this);
		adTopBarView.btnBack.setVisibility(View.VISIBLE);
		
		
		// Must run during setup: it sets formatter, Systemdate and Systemtime, which the dialog's
		// confirm handler reads on a later click.
		judgeTime();
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){   
				case R.id.radio_calender:
					// Unchecking at once leaves the option unselected, so a later tap on the same
					// button counts as a change again and reopens that screen.
					radio_calenders.setChecked(false); 
					Intent intent=new Intent();   
					intent.setClass(PTMainActivity.this, CalenderActivity.class);
					startActivity(intent);
					break;
				case R.id.radio_record:
					radio_records.setChecked(false); 
					Intent intents=new Intent();   
					intents.setClass(PTMainActivity.this, RecordActivity.class);
					startActivity(intents);
					break;
				}
			}
		}); 
	}
	
	View.OnClickListener listener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) { 
			if(v==bt_onclik){

				// A new dialog is built on every click and replaces the one held in the field.
				datePickWheelDialog = new DatePickWheelDialog.Builder(PTMainActivity.this)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar c = datePickWheelDialog.getSetCalendar();

						Date_Str=getFormatTime(c);


						Date beginDate = null;
						try {
							beginDate = formatter.parse(Date_Str);
						} catch (ParseException e2) {
							e2.printStackTrace();
						}
						// Systemtime is today at midnight and beginDate is a midnight too, so
						// picking today itself passes this check. Only a date that passes is
						// stored and added, and the dialog stays open on a past one.
						if (Systemtime.after(beginDate)) {
							Toast.makeText(PTMainActivity.this, "不能为过去时间", 0).show();
						} else {
							DateSharedPreferences dateShare = new DateSharedPreferences(PTMainActivity.this);
							dateShare.saveStartTimeInfo(Date_Str);
							SqlitUpdata sql = new SqlitUpdata(PTMainActivity.this);
							sql.addAlltime(Date_Str);
							/** 一天的毫秒数 */
							long nd = 1000 * 24 * 60 * 60;
							long diff = 0;
							try {
								// Counts whole days from today to the chosen date: a date two days
								// ahead gives 172800000 ms, and dividing by nd gives 2.
								diff = formatter.parse(Date_Str).getTime() - formatter.parse(Systemdate).getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}
							long day = diff / nd; 
							text_start.setText("预计开始日期为："+Date_Str);
							text_surplu.setText("还剩 "+day+" 天"); 
							datePickWheelDialog.dismiss(); 
						}

					}
				}).setTitle("请选择日期").setNegativeButton("取消", null)
				.create();
				datePickWheelDialog.show();
			}
		} 
	};

	/**
	 * Builds the text the yyyy-MM-dd formatter expects. Calendar.MONTH counts from zero, so one is
	 * added, and the "00" pattern pads single digits: a month field of 2 and a day of 5 become
	 * "03" and "05".
	 */
	public String getFormatTime(Calendar c){
		String parten="00";
		DecimalFormat decimal=new DecimalFormat(parten); 
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		return new StringBuilder().append(year).append("-")
				.append(decimal.format(month + 1)).append("-")
				.append(decimal.format(day)).toString();
	}
	
	/**
	 * Recomputes the countdown from the saved start date against today and picks which labels to
	 * show.
	 */
	public void judgeTime(){  
		DateSharedPreferences dateShare = new DateSharedPreferences(this);
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		curDate = new Date(System.currentTimeMillis());
		// Formatting and then parsing back drops the time of day, so Systemtime is today at
		// midnight and differences come out in whole days.
		Systemdate = formatter.format(curDate);
		try {
			Systemtime = formatter.parse(Systemdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long nd = 1000 * 24 * 60 * 60;
		long diff = 0;
		try {
			// If the saved start time can't be parsed, the exception is caught and diff stays 0,
			// so the started branch below is taken.
			diff = formatter.parse(dateShare.getSTARTTIME()).getTime()-formatter.parse(Systemdate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long day = diff / nd;  
		// Zero or a negative count means the start date is today or already past, so the started
		// labels replace the countdown.
		if (0 >= day) {
			text_surplu.setText("经期日");
			text_start.setText("已开始");
		} else {
			text_surplu.setText("还剩 " + day + " 天"); 
			text_start.setText("预计开始日期为："+dateShare.getSTARTTIME());
		}
	} 
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Only the first press of Back closes this screen.
			if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() > 0) {
				return super.onKeyDown(keyCode, event);
			}
			finish();  
			return super.onKeyDown(keyCode, event); 
	}

}
