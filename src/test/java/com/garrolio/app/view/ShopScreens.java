package com.garrolio.app.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigMode;
import com.garrolio.app.LogoActivitys;
import com.garrolio.app.view.user.UserInfoModel;
import com.garrolio.app.view.user.UserInfoSharedPreferences;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

/** Shared steps of the account, address, cart and order screen tests (not a test). */
public final class ShopScreens {
	private ShopScreens() {
	}

	/** Registers a new user on the stand-in; returns its e-mail login. */
	public static String newUser(String tag) {
		StandIn.up();
		// A nanoTime suffix in base 36 makes the login differ on every run, so registration never
		// meets an existing user.
		String name = tag + Long.toString(System.nanoTime(), 36) + "@example.com";
		assertTrue(new UserInfoModel().registration(name, tag + "_nick", "123456").getResult(null).isFlg());
		return name;
	}

	/** Logs the user in with the app's model and keeps the session as the login screen does. */
	public static String logIn(String name, String pass) {
		StandIn.up();
		// A failed login leaves no session, which fails the test here.
		String session = new UserInfoModel().login(name, pass).getResult(null).getSession_id();
		assertNotNull(session);
		// Saving the session makes the screens see the user as logged in.
		new UserInfoSharedPreferences(RuntimeEnvironment.getApplication()).saveUserInfo(name, session);
		return session;
	}

	/** The main screen as the splash leaves it: menus and settings loaded from the stand-in. */
	public static ActivityController<TabMainActivity> mainScreen() {
		StandIn.up();
		// postResults is static and must be set before the main screen is built, since the screen
		// reads it at start.
		LogoActivitys.postResults = new ConfigMode().getResultFromHttp(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class).putExtra("boolean", "one");
		ActivityController<TabMainActivity> main = Robolectric.buildActivity(TabMainActivity.class, intent).setup();
		idle();
		return main;
	}

	/** Taps the entry with this title in the right side menu (the first list holds log in / out). */
	public static void rightMenu(TabMainActivity main, String title) {
		// Checks the first list (log in / out) before the main list, and stops at the first match.
		for (int list : new int[] { R.id.sliding_lv_right_fristmenu, R.id.sliding_lv_right_menu }) {
			ListView lv = (ListView) main.findViewById(list);
			// populateItems creates the rows that getChildCount and getChildAt see, with no layout
			// pass.
			shadowOf(lv).populateItems();
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (hasText(lv.getChildAt(i), title)) {
					shadowOf(lv).performItemClick(i);
					idle();
					return;
				}
			}
		}
		throw new AssertionError("no side menu entry " + title);
	}

	private static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			// Matches the whole text exactly, unlike JobSteps.texts, which is used with contains.
			return text.equals(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (hasText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the app's worker threads reach the stand-in). */
	public static void waitFor(BooleanSupplier done) {
		// Allows up to 200 rounds of 25 ms, five seconds in all. A condition that already holds
		// returns without sleeping.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		// Checks again, so a condition met on the last round still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits for a started activity and returns its intent. */
	public static Intent started(final Activity from) {
		// peek leaves the intent queued, so the get after it returns the same one.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The message of the dialog now showing (an error dialog or an alert), once one with a message shows. */
	public static String dialogText() {
		waitFor(() -> shownText() != null);
		return shownText();
	}

	/** The newest showing dialog with a message (a loading dialog may have opened after it). */
	private static String shownText() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog back, skipping hidden dialogs and those without a message,
		// such as loading dialogs.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			View message = d.findViewById(R.id.dialog_message);
			// Reads the app's own dialog layout first, and falls back to the AlertDialog message.
			CharSequence text = message != null ? ((TextView) message).getText()
					: d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage() : null;
			if (d.isShowing() && text != null && text.length() > 0) {
				return text.toString();
			}
		}
		return null;
	}

	/** Closes every dialog still showing, as the user's taps on their buttons would. */
	public static void closeDialogs() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		idle();
	}

	/** Presses a button of the newest alert (e.g. "删除", "登录/注册", "退出"). */
	public static void press(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Idles so the button's effects run before the caller checks them.
		idle();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
