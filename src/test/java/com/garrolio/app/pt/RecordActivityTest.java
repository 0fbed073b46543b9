/*
 * Stores start dates through SqlitUpdata, opens RecordActivity and checks its list. Dates appear
 * oldest first whatever the insert order, each with the days to the next start and a slash for the
 * last entry. A second build shows a record added later.
 */
package com.garrolio.app.pt;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.pt.util.SqlitUpdata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RecordActivity lists what SqlitUpdata holds, with the days from each start to the next. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	@Test
	public void listsTheStoredRecordsWithTheirCycles() {
		SqlitUpdata sql = new SqlitUpdata(RuntimeEnvironment.getApplication());
		sql.addAlltime("2024-02-26");
		// Inserted out of order; the list is expected oldest first.
		sql.addAlltime("2024-01-29");

		RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_period);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());

		View first = adapter.getView(0, null, list);
		assertEquals("2024-01-29", ((TextView) first.findViewById(R.id.text_starts)).getText().toString());
		// The 29th to the 26th of the next month across a 31-day month is 2 + 26 = 28 days.
		assertEquals("28", ((TextView) first.findViewById(R.id.text_cycle)).getText().toString());
		View last = adapter.getView(1, null, list);
		assertEquals("2024-02-26", ((TextView) last.findViewById(R.id.text_starts)).getText().toString());
		// The newest record has no next start, so its cycle shows a slash.
		assertEquals("/", ((TextView) last.findViewById(R.id.text_cycle)).getText().toString());

		// a date added while the screen is away shows when it comes back
		sql.addAlltime("2024-03-25");
		// A new build of the activity lists the record added after the first one was built.
		activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
		assertEquals(3, ((ListView) activity.findViewById(R.id.list_period)).getAdapter().getCount());
	}
}
