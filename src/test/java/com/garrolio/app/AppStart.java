package com.garrolio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.garrolio.app.view.TabMainActivity;

import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper (not a test): the app's start as a user sees it, splash then main screen. */
public final class AppStart {
	private AppStart() {
	}

	/** Runs the main looper until what() gives a value (worker threads talk to the stand-in). */
	public static <T> T await(Supplier<T> what) throws InterruptedException {
		// At most 300 rounds with a 50 ms sleep each, so roughly 15 s plus idle time, before the
		// timeout.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = what.get();
			// FALSE counts as "not yet", so a condition such as () -> x > 0 can be awaited like a
			// value.
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	public static LogoActivitys splash() {
		return Robolectric.buildActivity(LogoActivitys.class).setup().get();
	}

	/** What the splash does once loaded: the Intent it starts, or the dialog it shows. */
	public static Object outcome(final Activity splash) throws InterruptedException {
		return await(() -> {
			Intent next = shadowOf(splash).getNextStartedActivity();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// A started Intent takes precedence over a dialog. A dialog counts only while it is
			// showing.
			return next != null ? next : d != null && d.isShowing() ? d : null;
		});
	}

	/** Splash, then the main screen it opens. */
	public static TabMainActivity mainScreen() throws InterruptedException {
		Object next = outcome(splash());
		assertTrue("the splash opens the main screen, not " + next, next instanceof Intent);
		return open((Intent) next, TabMainActivity.class);
	}

	public static <A extends Activity> A open(Intent intent, Class<A> type) throws InterruptedException {
		assertNotNull(intent);
		// The failure message is the class name the Intent actually targets.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		A a = Robolectric.buildActivity(type, intent).setup().get();
		// Lets work posted during setup run before the screen is handed back.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Presses a dialog button (BUTTON_POSITIVE, ...) and lets its click run. */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
