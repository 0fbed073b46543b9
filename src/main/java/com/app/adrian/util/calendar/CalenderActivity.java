package com.app.adrian.util.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.pt.util.RecordObj;
import com.garrolio.app.pt.util.SqlitUpdata;
import com.garrolio.app.view.util.ADUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The diary's month view. Marks each recorded period (its start day through its end day, or the
 * start day alone while it has no end) and the expected start date kept in DateSharedPreferences.
 * A tap on a day says what it holds.
 */
public class CalenderActivity extends Activity {

	private MonthGridAdapter adapter;
	private TextView dayMessage;
	private Set<String> recorded = new HashSet<String>();
	private String expectedStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_main);

		dayMessage = (TextView) findViewById(R.id.select_day_message);
		adapter = new MonthGridAdapter(this);
		GridView grid = (GridView) findViewById(R.id.gridviews);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = adapter.getDate(position);
				if (date != null) {
					showDay(date);
				}
			}
		});
		adapter.bindMonthControls(this, (TextView) findViewById(R.id.day_message));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMarks();
	}

	private void loadMarks() {
		recorded = new HashSet<String>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (RecordObj record : new SqlitUpdata(this).getAlltime()) {
			String start = record.getStarttime();
			if (ADUtil.isNull(start)) {
				continue;
			}
			recorded.add(start);
			if (ADUtil.isNull(record.getEndtime())) {
				continue;
			}
			try {
				Calendar day = Calendar.getInstance();
				day.setTime(format.parse(start));
				Calendar end = Calendar.getInstance();
				end.setTime(format.parse(record.getEndtime()));
				while (!day.after(end)) {
					recorded.add(format.format(day.getTime()));
					day.add(Calendar.DAY_OF_MONTH, 1);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		expectedStart = new DateSharedPreferences(this).getSTARTTIME();
		Set<String> marked = new HashSet<String>(recorded);
		if (!ADUtil.isNull(expectedStart)) {
			marked.add(expectedStart);
		}
		adapter.setMarked(marked);
	}

	private void showDay(String date) {
		StringBuilder text = new StringBuilder(date);
		if (recorded.contains(date)) {
			text.append(getString(R.string.widgets_calendar_recorded));
		}
		if (date.equals(expectedStart)) {
			text.append(getString(R.string.widgets_calendar_expected));
		}
		dayMessage.setText(text);
	}
}
