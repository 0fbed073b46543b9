/*
 * Checks that after moving CalendarView one month forward, tapping the 9th of that month puts its
 * date string in the static CalendarView.dataString and finishes the activity.
 */
package com.app.adrian.util.calendar.serch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.GridView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	@Test
	public void tappingADayOfTheNextMonthLeavesItInDataStringAndCloses() {
		CalendarView activity = Robolectric.buildActivity(CalendarView.class).setup().get();
		activity.findViewById(R.id.right_button).performClick();

		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// Calendar months start at 0, hence the + 1, and %02d pads it, so month index 2 gives 03
		// in the yyyy-MM-09 string the grid holds.
		String expected = String.format("%d-%02d-09", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1);

		GridView grid = (GridView) activity.findViewById(R.id.gridviews);
		Adapter adapter = grid.getAdapter();
		int position = -1;
		// The loop keeps the last matching index; if no item matches, position stays -1.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (expected.equals(adapter.getItem(i))) {
				position = i;
			}
		}
		grid.performItemClick(null, position, position);

		assertEquals(expected, CalendarView.dataString);
		assertTrue(activity.isFinishing());
	}
}
