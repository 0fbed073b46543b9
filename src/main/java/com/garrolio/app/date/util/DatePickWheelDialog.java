package com.garrolio.app.date.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.Calendar;

/**
 * A dialog with three wheels: year, month and day (layout time_layout). It opens on today; the
 * day wheel follows the length of the chosen month. The positive button's listener reads the
 * choice through getSetCalendar() and closes the dialog itself; the negative button closes it.
 */
public class DatePickWheelDialog extends Dialog {

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	private String positiveText;
	private View.OnClickListener positiveListener;
	private String negativeText;
	private View.OnClickListener negativeListener;

	private DatePickWheelDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_layout);
		Calendar today = Calendar.getInstance();

		yearPicker = (NumberPicker) findViewById(R.id.year);
		yearPicker.setMinValue(today.get(Calendar.YEAR) - 50);
		yearPicker.setMaxValue(today.get(Calendar.YEAR) + 50);
		yearPicker.setValue(today.get(Calendar.YEAR));
		yearPicker.setWrapSelectorWheel(false);

		monthPicker = (NumberPicker) findViewById(R.id.month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(today.get(Calendar.MONTH) + 1);

		dayPicker = (NumberPicker) findViewById(R.id.day);
		dayPicker.setMinValue(1);
		updateDays();
		dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));

		NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(monthChange);
		monthPicker.setOnValueChangedListener(monthChange);

		Button sure = (Button) findViewById(R.id.btn_datetime_sure);
		if (positiveText != null) {
			sure.setText(positiveText);
		}
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_datetime_cancel);
		if (negativeText != null) {
			cancel.setText(negativeText);
		}
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (negativeListener != null) {
					negativeListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	private void updateDays() {
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The chosen day at midnight. */
	public Calendar getSetCalendar() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
		return c;
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String positiveText;
		private View.OnClickListener positiveListener;
		private String negativeText;
		private View.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public DatePickWheelDialog create() {
			DatePickWheelDialog dialog = new DatePickWheelDialog(context);
			dialog.setTitle(title);
			dialog.positiveText = positiveText;
			dialog.positiveListener = positiveListener;
			dialog.negativeText = negativeText;
			dialog.negativeListener = negativeListener;
			return dialog;
		}
	}
}
