/*
 * Builds a DatePickWheelDialog on a bare Activity, sets its year, month and day NumberPickers, and
 * presses the confirm button to check that the listener receives that date and closes the dialog.
 */
package com.garrolio.app.date.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickWheelDialogTest {

	/**
	 * A field rather than a local, so the anonymous listener, created before create() returns, can
	 * reach the dialog when it is clicked.
	 */
	private DatePickWheelDialog dialog;

	@Test
	public void theSureButtonHandsBackThePickedDay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the listener pass the picked Calendar out of the anonymous
		// class.
		final Calendar[] picked = new Calendar[1];
		dialog = new DatePickWheelDialog.Builder(activity).setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picked[0] = dialog.getSetCalendar();
				dialog.dismiss();
			}
		}).setTitle("请选择日期").setNegativeButton("取消", null).create();
		dialog.show();

		((NumberPicker) dialog.findViewById(R.id.year)).setValue(2031);
		((NumberPicker) dialog.findViewById(R.id.month)).setValue(2);
		((NumberPicker) dialog.findViewById(R.id.day)).setValue(14);
		dialog.findViewById(R.id.btn_datetime_sure).performClick();

		assertEquals(2031, picked[0].get(Calendar.YEAR));
		// The month picker shows 2 while Calendar months start at 0, so FEBRUARY is expected.
		assertEquals(Calendar.FEBRUARY, picked[0].get(Calendar.MONTH));
		assertEquals(14, picked[0].get(Calendar.DAY_OF_MONTH));
		assertFalse(dialog.isShowing());
	}
}
