package com.garrolio.app.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.LogoActivitys;

import org.robolectric.Robolectric;

import standin.StandIn;

/** Steps the job tests share: start the app to its main screen, tap its entries, wait for loads. */
public final class JobSteps {
	private JobSteps() {
	}

	/**
	 * A condition that until polls.
	 */
	public interface Check {
		boolean done();
	}

	/** Runs the main looper until the check holds (loads run on worker threads), at most ten seconds. */
	public static void until(Check check) throws InterruptedException {
		// Allows up to 500 rounds of 20 ms, ten seconds in all. Idling comes before the check, so
		// results already posted count at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.done()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Runs the main looper for a while, so that late answers (if any) arrive. */
	public static void settle(int millis) throws InterruptedException {
		// millis / 20 rounds down: settle(1000) runs 50 rounds, and anything under 20 runs none.
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The splash on the stand-in's data, followed to the main screen. */
	public static TabMainActivity startMain() throws InterruptedException {
		// Starting the StandIn server before the splash sends the splash's requests there.
		StandIn.up();
		final Activity splash = Robolectric.buildActivity(LogoActivitys.class).setup().get();
		final Intent[] next = new Intent[1];
		// A lambda can't assign a local variable, so the intent is kept in a one-element array.
		until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// Robolectric does not start the next activity itself, so main is built from the splash's
		// intent.
		TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Starts the activity the given one opened last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		// Unchecked: the caller's T must match the started class, or the cast fails at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the first row of a list (or grid) whose texts contain the given text. */
	public static void tap(Activity activity, int listId, String text) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// With a null convertView, each row is built fresh and is not the view on screen.
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// The position doubles as the row id.
				list.performItemClick(row, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no entry " + text);
	}

	/** A home tile of the main screen: opens its page in TabManagerActivity. */
	public static TabManagerActivity tile(TabMainActivity main, String title) throws Exception {
		tap(main, R.id.gv_home, title);
		return follow(main);
	}

	/** The texts of a row, one per line. */
	public static String texts(View view) {
		// Any TextView subclass counts as text. Its children, if any, are not read.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The texts of every row of a list (or grid), in order. */
	public static String rows(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		// A list with no adapter yields an empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			b.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return b.toString();
	}

	/** A finger drawn down (toY &gt; fromY) or up over the view, as for pull-down refresh and pull-up paging. */
	public static void drag(View view, float fromY, float toY) {
		// Sends ten moves 10 ms apart, then the up at 120 ms, with x fixed at 50. drag(v, 100,
		// 600) steps 50 px per move.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + i * (toY - fromY) / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/** The text of one view in row i of a list. */
	public static String rowText(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}
}
