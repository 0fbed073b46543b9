/*
 * Runs the app's start outside any assertion. It starts the StandIn server, builds the launcher
 * activity LogoActivitys and polls for the Intent it starts. It then builds the activity that
 * Intent names, and draws both screens to PNG files under target/start.
 */
package com.garrolio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIn;

/**
 * The start command's host (not a test): starts the stand-in server, then the app's launcher
 * activity as a user's tap would, follows it to the main screen and saves a picture of each.
 * Run with: mvn -B -q -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		StandIn.up();
		Activity splash = Robolectric.buildActivity(LogoActivitys.class).setup().get();
		picture(splash, "splash.png");
		Intent next = null;
		// Polls up to 300 times at 100 ms, about 30 seconds, and lets the main looper run queued
		// work between sleeps so results from worker threads are delivered; it stops as soon as an
		// Intent appears.
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(splash).getNextStartedActivity();
		}
		// No Intent means the splash stopped elsewhere, such as at a dialog; the method prints a
		// line and returns without a second picture.
		if (next == null) {
			System.out.println("The splash screen did not open the main screen.");
			return;
		}
		// The class is resolved from the Intent's component name, so whichever activity the splash
		// chose is the one built, with that same Intent.
		Class<? extends Activity> main = Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity mainActivity = Robolectric.buildActivity(main, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		picture(mainActivity, "main.png");
	}

	private static void picture(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at a fixed 480 by 800 pixels before it is drawn
		// into a bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates target/start when missing; FileOutputStream overwrites the file on each run.
		File file = new File("target/start", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + ": " + file.getAbsolutePath());
	}
}
