/*
 * Drives a PhotoViewAttacher on a 200x200 ImageView in a Robolectric activity with synthetic touch
 * events, and reads the zoom back from the image matrix. The single test checks four things in
 * order: the fit scale after the bitmap is laid out, the zoom after a double tap, the scale after
 * zoom is turned off, and a later lone tap reaching the select callback with position 0.
 */
package com.garrolio.app.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewAttacherTest {

	/**
	 * The attacher's zoom is only visible in the view's image matrix, and MSCALE_X indexes the
	 * horizontal scale among its nine row-major values.
	 */
	private static float scale(ImageView view) {
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The down and the up both carry downTime at, so they form one gesture, with the up 50 ms
	 * after the down.
	 */
	private static void tap(ImageView view, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void doubleTapZoomsAndASingleTapIsReported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView imageView = new ImageView(activity);
		activity.setContentView(imageView, new FrameLayout.LayoutParams(200, 200));
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		final List<Integer> taps = new ArrayList<Integer>();
		// Each single tap the attacher reports is recorded here with its position.
		attacher.setSelectInterface(new PhotoViewAttacher.selectImageSimpleItemInterface() {
			@Override
			public void selectImageSimpletemOnClick(int position) {
				taps.add(position);
			}
		});
		imageView.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Drains the main looper so the matrix update that follows setImageBitmap is applied
		// before the scale is read: a 100x100 bitmap in the 200x200 view fits at 2.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2f, scale(imageView), 0.01f);

		long t = SystemClock.uptimeMillis();
		tap(imageView, t);
		// The second tap comes 120 ms after the first, inside the double-tap window, so it zooms
		// to 3.5, which is 1.75 times the fit scale of 2.
		tap(imageView, t + 120);
		assertEquals(3.5f, scale(imageView), 0.01f);

		// Turning zoom off resets the matrix to the fit scale.
		attacher.setZoomable(false);
		assertFalse(attacher.canZoom());
		assertEquals(2f, scale(imageView), 0.01f);

		// Lets any delayed tap callback left by the double tap run before the list is cleared, so
		// only the next tap is counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		taps.clear();
		tap(imageView, SystemClock.uptimeMillis());
		// A single tap is only reported once the double-tap timeout has passed, hence the second
		// wait before counting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, taps.size());
		assertEquals(0, (int) taps.get(0));
	}
}
