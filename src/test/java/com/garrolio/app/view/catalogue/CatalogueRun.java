package com.garrolio.app.view.catalogue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.view.TabMainActivity;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/**
 * Walks the app as a user does: the splash, the main screen, a bottom tab, a home tile or a side
 * menu entry, a list row, a button. Each step goes through the app's own listeners and the
 * intents it starts.
 */
final class CatalogueRun {
	/**
	 * Holds static helpers only; it is never instantiated.
	 */
	private CatalogueRun() {
	}

	/** Runs what the main looper has due after 50 ms more of clock. */
	static void tick() {
		try {
			// Real sleep gives worker threads wall time to run. idleFor only moves the main
			// looper's clock and runs what falls due on the main thread.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// An interrupt fails the test rather than letting it go on with a shortened wait.
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Lets worker threads finish and the main looper handle what they post, until done holds. */
	static void waitFor(String what, BooleanSupplier done) {
		boolean ok = done.getAsBoolean();
		// At most 200 ticks, so at least 10 s of real sleep before the assertion below fails. A
		// condition that already holds costs no tick.
		for (int i = 0; i < 200 && !ok; i++) {
			tick();
			ok = done.getAsBoolean();
		}
		assertTrue("timed out waiting for " + what, ok);
	}

	/**
	 * Waits (a few seconds at most) until no worker thread runs the app's code. The app opens a
	 * database connection per table object, so a list still caching its page can lock a write
	 * that a tap makes meanwhile.
	 */
	static void quiet() {
		// At most 100 ticks, about 5 s. Unlike waitFor it returns without failing if threads are
		// still busy.
		for (int i = 0; i < 100 && busy(); i++) {
			tick();
		}
	}

	private static boolean busy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// This class lives in com.garrolio.app too, so the test thread's own frames always
			// match and must be skipped.
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement f : e.getValue()) {
				// Any frame of the package counts, even one where the thread is parked or waiting.
				if (f.getClassName().startsWith("com.garrolio.app.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The splash, then the main screen it opens. */
	static TabMainActivity start() {
		StandIn.up();
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveSeeionId("");
		Activity splash = Robolectric.buildActivity(LogoActivitys.class).setup().get();
		// One-slot array, because a local written inside the lambda must be effectively final.
		final Intent[] next = new Intent[1];
		// started() consumes the intent, so it is kept on the first non-null read rather than
		// asked for again.
		waitFor("the main screen", () -> (next[0] = started(splash)) != null);
		TabMainActivity main = (TabMainActivity) open(next[0]);
		// Forgets dialogs shown during startup, so shownDialog and loading only see those the
		// test's own steps raise.
		ShadowDialog.reset();
		return main;
	}

	/** Registers a new user and keeps the session, as the login screen does. */
	static String logIn() {
		// nanoTime keeps each registered name unique across calls and runs.
		String name = "cat" + System.nanoTime() + "@example.com";
		String session = new UserInfoModel().registration(name, name, "123456").getResult(null).getSession_id();
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveUserInfo(name, session);
		return session;
	}

	/** Starts the activity an intent names, as the system would. */
	static Activity open(Intent intent) {
		assertNotNull("nothing was started", intent);
		try {
			// The intent must name its component explicitly; one without a component throws a
			// NullPointerException here.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives create, start, resume and visible; the tick then runs what those
			// posted.
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			tick();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** What the activity started last (and forgets it). */
	static Intent started(Activity activity) {
		// Consumes the intent: a second call does not return it again, and null means nothing is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens what the activity starts next. */
	static Activity follow(Activity activity) {
		return open(started(activity));
	}

	/** The page shown in the activity's content frame. */
	static Fragment page(FragmentActivity activity) {
		// Null when no fragment sits in that frame yet.
		return activity.getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	/** Taps a bottom tab of the main screen. */
	static Fragment tab(TabMainActivity main, String title) {
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.tab_radio_gp);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Every child of the bar is cast to RadioButton, and the title must match exactly.
			if (((RadioButton) bar.getChildAt(i)).getText().toString().equals(title)) {
				bar.getChildAt(i).performClick();
				// A fragment commit is posted to the main looper, so page() would see the old page
				// without this tick.
				tick();
				return page(main);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Taps a home tile by its title; the main screen then starts TabManagerActivity. */
	static FragmentActivity tile(TabMainActivity main, String title) {
		tapRow(list(main.getWindow().getDecorView(), title), title);
		return (FragmentActivity) follow(main);
	}

	/** Taps an entry of the left side menu. */
	static void leftMenu(TabMainActivity main, String title) {
		tapRow((AdapterView<?>) main.findViewById(R.id.sliding_lv_left_menu), title);
	}

	/** Taps an entry of the right side menu. */
	static void rightMenu(TabMainActivity main, String title) {
		tapRow((AdapterView<?>) main.findViewById(R.id.sliding_lv_right_menu), title);
	}

	/** The adapter view under root with a row showing text. */
	static AdapterView<?> list(View root, String text) {
		// isShown leaves out lists on pages that are not on screen, which may hold rows with the
		// same text.
		if (root instanceof AdapterView && root.isShown() && rowOf((AdapterView<?>) root, text) >= 0) {
			return (AdapterView<?>) root;
		}
		// An adapter view's children are only its laid-out rows, so rows are read through the
		// adapter in rowOf instead.
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				AdapterView<?> t = list(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static int rowOf(AdapterView<?> list, String text) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// Only the first 100 rows are checked. Each getView call builds a fresh row with no
		// recycled view.
		for (int i = 0; a != null && i < Math.min(100, a.getCount()); i++) {
			if (text(a.getView(i, null, list), text) != null) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row showing this text in an adapter view (header rows counted). */
	static void tapRow(AdapterView<?> list, String text) {
		assertNotNull("no list with " + text, list);
		int i = rowOf(list, text);
		assertTrue("no row " + text, i >= 0);
		ListAdapter a = (ListAdapter) list.getAdapter();
		// The position comes from getAdapter, which counts header rows, so it matches what the
		// item listener receives.
		list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
		tick();
	}

	/** The texts of the rows' first text views whose id is this one. */
	static List<String> rows(AdapterView<?> list, int id) {
		List<String> r = new ArrayList<String>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; a != null && i < Math.min(100, a.getCount()); i++) {
			View row = a.getView(i, null, list);
			// Rows lacking that id are skipped, so the result can be shorter than the adapter's
			// count.
			TextView t = (TextView) row.findViewById(id);
			if (t != null) {
				r.add(t.getText().toString());
			}
		}
		return r;
	}

	/** The view under root showing exactly this text (hidden views left out). */
	static TextView text(View root, String text) {
		// A GONE or INVISIBLE view hides its whole subtree from the search.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = text(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps the view showing this text (or its clickable parent) in the activity's window. */
	static void tap(Activity activity, String text) {
		// A tap may write to the database, so it waits first for lists still caching their pages.
		quiet();
		View v = text(activity.getWindow().getDecorView(), text);
		assertNotNull("nothing shows " + text, v);
		// Climbs to the nearest clickable ancestor. If none is clickable it ends at the decor
		// view.
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		tick();
	}

	/** The dialog in front, if it is still up. */
	static Dialog shownDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at. If that one was dismissed, an earlier dialog still
		// showing is not reported.
		return d != null && d.isShowing() ? d : null;
	}

	/** The message of an error dialog (ShowErrorDialog) in front. */
	static String errorShown() {
		Dialog d = shownDialog();
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.dialog_message);
		return t == null ? null : t.getText().toString();
	}

	/** Whether a loading dialog is up. */
	static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// All shown dialogs are checked, not only the latest, since an error dialog may sit in
			// front of the loading one.
			if (d.isShowing() && d.findViewById(R.id.p_dialog_tv) != null) {
				return true;
			}
		}
		return false;
	}

	/** Waits until no loading dialog is up. */
	static void loaded() {
		waitFor("the loading dialog to close", () -> !loading());
	}

	/** Taps the button of the item row (AboutItemView) whose title is this one. */
	static void tapItemRow(Activity activity, String title) {
		TextView t = text(activity.getWindow().getDecorView(), title);
		assertNotNull("no row " + title, t);
		// The button must be under the title's direct parent; if it is not found, the visibility
		// check throws.
		View button = ((View) t.getParent()).findViewById(R.id.common_list_item_button_right);
		assertTrue("no button on " + title, button.getVisibility() == View.VISIBLE);
		button.performClick();
		tick();
	}

	/** The text a share (the chooser's intent) carries. */
	static String shared(Activity activity) {
		Intent chooser = started(activity);
		assertNotNull("nothing was shared", chooser);
		// The chooser carries the actual share intent as its EXTRA_INTENT.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The text views of the comment page in front (the socialization dialog), joined. */
	static String commentPage() {
		Dialog d = shownDialog();
		assertNotNull("no comment page", d);
		return texts(d.getWindow().getDecorView());
	}

	/**
	 * Joins texts depth-first, each ending in "|". For example, views showing "a" and "b" give
	 * "a|b|". Adapter views are left out.
	 */
	static String texts(View root) {
		if (root instanceof TextView) {
			return ((TextView) root).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				b.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
