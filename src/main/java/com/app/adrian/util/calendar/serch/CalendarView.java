package com.app.adrian.util.calendar.serch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.adrian.util.calendar.MonthGridAdapter;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * Picks a day for the search screens' date range: shows a month, the arrows change it, a tap on a
 * day leaves it in dataString ("yyyy-MM-dd") and closes. Leaving without a pick leaves dataString
 * null.
 */
public class CalendarView extends Activity {

	public static String dataString;

	private MonthGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_main_serch);
		dataString = null;

		adapter = new MonthGridAdapter(this);
		GridView grid = (GridView) findViewById(R.id.gridviews);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = adapter.getDate(position);
				if (date != null) {
					dataString = date;
					finish();
				}
			}
		});
		adapter.bindMonthControls(this, (TextView) findViewById(R.id.day_message));
	}
}
