/*
 * Opens SimpleSampleActivity with a picture URL in the "imgurl" extra and waits for the 450-pixel
 * picture to load. It then drives the viewer with synthetic taps and menu clicks and checks the
 * image matrix after each step. The fit scale read after loading is the base that the later scales
 * are compared to.
 */
package com.garrolio.app.simple;

import static com.garrolio.app.view.JobSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The image viewer on a picture of the stand-in: zoom, the scale menu, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleSampleActivityTest {

	/**
	 * Copies all nine matrix values so that the X and Y scales can be compared with each other.
	 */
	private static float[] matrix(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values;
	}

	private static void tap(ImageView view, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void viewZoomRescaleAndTapToClose() throws Exception {
		// Called before the activity is built, so that the image URL can be served when the viewer
		// starts loading.
		StandIn.up();
		Intent intent = new Intent().putExtra("imgurl", HttpConnectionContent.getImageUrlString("product_1.png"));
		SimpleSampleActivity viewer = Robolectric.buildActivity(SimpleSampleActivity.class, intent).setup().get();
		final ImageView photo = (ImageView) viewer.findViewById(R.id.iv_photo);
		// The picture loads off the main thread, so until() keeps draining the looper until a
		// drawable is set.
		until(() -> photo.getDrawable() != null);
		assertEquals(450, photo.getDrawable().getIntrinsicWidth()); // the "_450x450" picture
		// Lets layout fit the picture before its scale is recorded as the baseline.
		shadowOf(Looper.getMainLooper()).idle();
		float fit = matrix(photo)[Matrix.MSCALE_X];

		long t = SystemClock.uptimeMillis();
		tap(photo, t);
		tap(photo, t + 120);
		// A double tap zooms to 1.75 times the fit scale.
		assertEquals(fit * 1.75f, matrix(photo)[Matrix.MSCALE_X], 0.01f);

		shadowOf(viewer).clickMenuItem(R.id.menu_zoom_toggle);
		// Turning zoom off through the menu returns the matrix to the fit scale.
		assertEquals(fit, matrix(photo)[Matrix.MSCALE_X], 0.01f);
		shadowOf(viewer).clickMenuItem(R.id.menu_scale_fit_xy);
		// Fit-XY scales each axis on its own, so on this view the X and Y scales no longer match.
		assertNotEquals(matrix(photo)[Matrix.MSCALE_X], matrix(photo)[Matrix.MSCALE_Y], 0.01f);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		tap(photo, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once the double-tap window has passed, a single tap counts as a click, and the click
		// finishes the viewer.
		assertTrue(viewer.isFinishing());
	}
}
