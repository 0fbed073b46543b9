package com.app.adrian.util.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The cells of one month for a seven-column GridView: the weekday names, blanks up to the first
 * day's weekday (weeks start on Sunday), then the days. Today and the marked days are coloured.
 */
public class MonthGridAdapter extends BaseAdapter {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final Context context;
	private final Calendar month = Calendar.getInstance();
	private int offset;
	private int days;
	private Set<String> marked = new HashSet<String>();

	public MonthGridAdapter(Context context) {
		this.context = context;
		setMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
	}

	/** monthIndex counts from 0, as Calendar.MONTH does. */
	public void setMonth(int year, int monthIndex) {
		month.clear();
		month.set(year, monthIndex, 1);
		offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		notifyDataSetChanged();
	}

	public void setMarked(Set<String> marked) {
		this.marked = marked;
		notifyDataSetChanged();
	}

	public void moveMonth(int by) {
		Calendar c = (Calendar) month.clone();
		c.add(Calendar.MONTH, by);
		setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
	}

	/**
	 * Wires the page's month arrows (left_button, right_button) to this grid and keeps the shown
	 * month's name in title.
	 */
	public void bindMonthControls(Activity activity, final TextView title) {
		View.OnClickListener arrows = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveMonth(v.getId() == R.id.left_button ? -1 : 1);
				showTitle(title);
			}
		};
		activity.findViewById(R.id.left_button).setOnClickListener(arrows);
		activity.findViewById(R.id.right_button).setOnClickListener(arrows);
		showTitle(title);
	}

	private void showTitle(TextView title) {
		title.setText(getYear() + "年" + (getMonthIndex() + 1) + "月");
	}

	public int getYear() {
		return month.get(Calendar.YEAR);
	}

	/** From 0. */
	public int getMonthIndex() {
		return month.get(Calendar.MONTH);
	}

	/** The day of the month at this cell, or 0 for a name or a blank. */
	public int getDay(int position) {
		int day = position - WEEK.length - offset + 1;
		return day >= 1 && day <= days ? day : 0;
	}

	/** "yyyy-MM-dd" of the cell, or null. */
	public String getDate(int position) {
		int day = getDay(position);
		if (day == 0) {
			return null;
		}
		return dateString(getYear(), getMonthIndex(), day);
	}

	public static String dateString(int year, int monthIndex, int day) {
		return year + "-" + NumberHelper.LeftPad_Tow_Zero(monthIndex + 1) + "-" + NumberHelper.LeftPad_Tow_Zero(day);
	}

	@Override
	public int getCount() {
		return WEEK.length + offset + days;
	}

	@Override
	public Object getItem(int position) {
		return getDate(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getDay(position) > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(context.getResources().getColor(R.color.widgets_text_dark));
		cell.setBackgroundColor(Color.TRANSPARENT);
		if (position < WEEK.length) {
			cell.setText(WEEK[position]);
			cell.setTextColor(context.getResources().getColor(R.color.gray));
			return cell;
		}
		String date = getDate(position);
		if (date == null) {
			cell.setText("");
			return cell;
		}
		cell.setText(String.valueOf(getDay(position)));
		Calendar today = Calendar.getInstance();
		if (date.equals(dateString(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)))) {
			cell.setTextColor(context.getResources().getColor(R.color.widgets_calendar_today));
		}
		if (marked.contains(date)) {
			cell.setBackgroundColor(context.getResources().getColor(R.color.widgets_calendar_marked));
		}
		return cell;
	}
}
