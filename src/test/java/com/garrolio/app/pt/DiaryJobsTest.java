/*
 * Runs the diary screen PTMainActivity and the reminder RemindActivity through their date wheels,
 * checking what each saves to DateSharedPreferences and shows. pick opens the wheel, shifts the
 * year from its preset value and confirms. A past date is refused with a toast and leaves the
 * wheel open, while a date one year ahead is accepted. dayIn builds the expected dates in
 * yyyy-MM-dd from today, and the reminder screens are taken through pause, stop and destroy before
 * their preferences are read.
 */
package com.garrolio.app.pt;

import static com.garrolio.app.view.JobSteps.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.adrian.util.calendar.CalenderActivity;
import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.DateSharedPreferences;
import com.garrolio.app.view.RemindActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The diary (start date, calendar, records) and the visit reminder, from their own screens. */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

	/** Opens the date wheel with the button, moves the year by the given years and confirms. */
	private static Dialog pick(Activity screen, int button, int years) {
		// The click shows the wheel, and getLatestDialog takes it as the newest dialog shown.
		screen.findViewById(button).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		NumberPicker year = (NumberPicker) wheel.findViewById(R.id.year);
		// Moves relative to the preset year; dayIn's expected dates assume the wheel starts at
		// today, so -1 is past and 1 is future.
		year.setValue(year.getValue() + years);
		wheel.findViewById(R.id.btn_datetime_sure).performClick();
		// Lets work posted to the main looper by the confirm run before the caller checks the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		return wheel;
	}

	/**
	 * Today shifted by the given years in yyyy-MM-dd; dayIn(0) is today.
	 */
	private static String dayIn(int years) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, years);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void theDiaryTakesAComingStartDateAndOpensTheCalendarAndTheRecords() throws Exception {
		PTMainActivity diary = Robolectric.buildActivity(PTMainActivity.class).setup().get();
		assertEquals("已开始", ((TextView) diary.findViewById(R.id.text_start)).getText().toString());

		Dialog wheel = pick(diary, R.id.bt_onclik, -1);
		assertEquals("不能为过去时间", ShadowToast.getTextOfLatestToast());
		assertTrue(wheel.isShowing());
		// A refused date leaves the saved start time empty.
		assertEquals("", new DateSharedPreferences(diary).getSTARTTIME());

		wheel = pick(diary, R.id.bt_onclik, 1);
		assertFalse(wheel.isShowing());
		assertEquals("预计开始日期为：" + dayIn(1), ((TextView) diary.findViewById(R.id.text_start)).getText().toString());
		// A year ahead is 365 or 366 days, depending on a leap day in between, so both are
		// accepted.
		assertTrue(((TextView) diary.findViewById(R.id.text_surplu)).getText().toString().matches("还剩 36[56] 天"));

		((RadioButton) diary.findViewById(R.id.radio_calender)).performClick();
		// follow builds the activity the diary just started: CalenderActivity for the calendar
		// tab, RecordActivity for the record tab.
		CalenderActivity calendar = follow(diary);
		assertFalse(calendar.isFinishing());
		((RadioButton) diary.findViewById(R.id.radio_record)).performClick();
		RecordActivity records = follow(diary);
		ListView list = (ListView) records.findViewById(R.id.list_period);
		// The accepted start date is the only record listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(dayIn(1), ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_starts)).getText().toString());
	}

	@Test
	public void theReminderKeepsTheNextVisitAndAVisitClearsIt() throws Exception {
		ActivityController<RemindActivity> controller = Robolectric.buildActivity(RemindActivity.class).setup();
		RemindActivity remind = controller.get();
		assertEquals("请选择日期", ((TextView) remind.findViewById(R.id.sub_bt_day)).getText().toString());

		Dialog wheel = pick(remind, R.id.sub_bt_day, -1);
		assertEquals("不能为过去时间", ShadowToast.getTextOfLatestToast());
		wheel.findViewById(R.id.btn_datetime_cancel).performClick();
		// After cancelling the refused pick and closing the screen, no visit day is stored.
		controller.pause().stop().destroy();
		assertEquals("", new DateSharedPreferences(remind).getSUBTIME());

		controller = Robolectric.buildActivity(RemindActivity.class).setup();
		remind = controller.get();
		// A fresh screen takes the day a year ahead; its day count begins with 36 for 365 or 366
		// days.
		pick(remind, R.id.sub_bt_day, 1);
		assertEquals(dayIn(1), ((TextView) remind.findViewById(R.id.sub_bt_day)).getText().toString());
		assertTrue(((TextView) remind.findViewById(R.id.note_text_days)).getText().toString().startsWith("您还有 36"));
		controller.pause().stop().destroy();
		// After destroy the chosen day is in preferences as SUBTIME.
		assertEquals(dayIn(1), new DateSharedPreferences(remind).getSUBTIME());

		remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		// A new screen reads the saved day back into its button.
		assertEquals(dayIn(1), ((TextView) remind.findViewById(R.id.sub_bt_day)).getText().toString());
		// Confirming the visit stores today as FINISHTIME and clears SUBTIME.
		remind.findViewById(R.id.remind_bt_finish).performClick();
		assertEquals("到店确认成功", ShadowToast.getTextOfLatestToast());
		assertEquals(dayIn(0), new DateSharedPreferences(remind).getFINISHTIME());
		assertEquals("", new DateSharedPreferences(remind).getSUBTIME());
	}
}
