/*
 * Checks PullToRefreshView's gestures on a bare activity holding a three-row list. drag sends a
 * finger press, ten moves and a release, and the header's top margin shows its state: negative
 * when hidden, 0 while refreshing. A pull down past the header's height calls the header listener,
 * and completing the refresh hides the header again. A pull up calls the footer listener until
 * hideFooterView(true) turns loading more off.
 */
package com.garrolio.app.view.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	/**
	 * Splits the drag into ten equal moves. For example, from 100 to 140 the moves land on 104,
	 * 108 … 140, followed by a release at 140.
	 */
	private static void drag(PullToRefreshView view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		float step = (toY - fromY) / 10;
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullingDownRefreshesThenCompletingResetsTheHeader_pullingUpLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = (PullToRefreshView) LayoutInflater.from(activity).inflate(R.layout.liststyle_listview, null);
		ListView list = (ListView) view.findViewById(R.id.liststyle_lv_content);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		activity.setContentView(view);
		// The footer is switched on, since the pull up below must load more.
		view.hideFooterView(false);
		// Idling the looper lets layout run so the header's hidden margin is set before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		final List<String> calls = new ArrayList<String>();
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				calls.add("header");
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView v) {
				calls.add("footer");
			}
		});
		ViewGroup.MarginLayoutParams header = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.pull_to_refresh_header).getLayoutParams();
		TextView headerText = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		// hidden is the header's negative top margin at rest, so -hidden is the header's height.
		int hidden = header.topMargin;
		assertTrue(hidden < 0);

		// a short pull springs back without refreshing
		drag(view, 100, 100 - hidden / 2f);
		assertEquals(0, calls.size());
		assertEquals(hidden, header.topMargin);

		// Dragging three header heights down starts a refresh: the header is fully shown at margin
		// 0 and reads "refreshing".
		drag(view, 100, 100 - 3 * hidden);
		assertEquals(Arrays.asList("header"), calls);
		assertEquals(0, header.topMargin);
		assertEquals(activity.getString(R.string.refreshing), headerText.getText().toString());

		// Completing the refresh hides the header again and restores its text, and setLastUpdated
		// fills the time line.
		view.onHeaderRefreshComplete();
		view.setLastUpdated("10:30");
		assertEquals(hidden, header.topMargin);
		assertEquals(activity.getString(R.string.pull_to_refresh), headerText.getText().toString());
		assertEquals("10:30", ((TextView) view.findViewById(R.id.pull_to_refresh_updated_at)).getText().toString());

		// hidden is negative, so 300 + 4 * hidden moves the finger up by four header heights,
		// which calls the footer listener.
		drag(view, 300, 300 + 4 * hidden);
		assertEquals(Arrays.asList("header", "footer"), calls);
		view.onFooterRefreshComplete();
		assertEquals(hidden, header.topMargin);

		// nothing more to load: pulling up does nothing
		view.hideFooterView(true);
		drag(view, 300, 300 + 4 * hidden);
		assertEquals(2, calls.size());
	}
}
