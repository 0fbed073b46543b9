/*
 * Adds zoom and pan to an ImageView through three matrices. baseMatrix places the picture for the
 * scale type, suppMatrix holds the user's zoom and drag, and drawMatrix is base followed by supp,
 * which show hands to the view. Touch events go to both detectors. Pinch and double-tap reach
 * zoomBy, drag posts a translation, and each change ends in checkBoundsAndShow, which clamps
 * suppMatrix and redraws. A layout change in size or drawable rebuilds the base matrix and drops
 * any zoom.
 */
package com.garrolio.app.simple;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Makes an ImageView zoomable: pinch or double-tap to zoom (1x to 3x), drag to move a zoomed
 * picture. The picture is placed by the chosen scale type first; the zoom is applied on top of
 * that. A single tap is reported to the select interface with position 0.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * These bound the zoom held in suppMatrix. Double tap cycles through MIN, MID and MAX.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] values = new float[9];

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	private boolean zoomEnabled = true;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private selectImageSimpleItemInterface selectInterface;

	/**
	 * A snapshot from the last update, compared in onGlobalLayout so the view is only re-placed
	 * when something changed.
	 */
	private int lastWidth, lastHeight;
	private Drawable lastDrawable;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// ImageView applies setImageMatrix only under ScaleType.MATRIX; the chosen placement is
		// kept separately in scaleType.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (selectInterface != null) {
					selectInterface.selectImageSimpletemOnClick(0);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (!zoomEnabled) {
					return false;
				}
				float scale = getScale();
				// Example: a scale of 1 goes to 1.75 with factor 1.75, 2 goes to 3 with factor
				// 1.5, and 3 goes back to 1 with factor 1/3.
				float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
				zoomBy(target / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Drags are ignored during a pinch, so the two gestures do not both move the
				// picture.
				if (!zoomEnabled || scaleDetector.isInProgress()) {
					return false;
				}
				// distanceX is the previous minus the current position, so negating it moves the
				// picture with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkBoundsAndShow();
				return true;
			}
		});
		update();
	}

	public void setZoomable(boolean zoomable) {
		zoomEnabled = zoomable;
		if (!zoomable) {
			// Turning zoom off drops any zoom and drag at once.
			suppMatrix.reset();
			show();
		}
	}

	public boolean canZoom() {
		return zoomEnabled;
	}

	/** Where the picture sits before zooming; MATRIX is not a placement and is ignored. */
	public void setScaleType(ScaleType type) {
		// MATRIX would let the view's own matrix handling clash with this class, and re-setting
		// the same type would needlessly reset the zoom.
		if (type == null || type == ScaleType.MATRIX || type == scaleType) {
			return;
		}
		scaleType = type;
		update();
	}

	public void setSelectInterface(selectImageSimpleItemInterface selectInterface) {
		this.selectInterface = selectInterface;
	}

	/** The zoom on top of the placement: 1 when not zoomed. */
	private float getScale() {
		// X scale alone is enough because suppMatrix only ever gets uniform scales and
		// translations.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector still runs when zoom is off, so single taps are still reported.
		if (zoomEnabled) {
			scaleDetector.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every event, so the view's own click listeners never see them.
		return true;
	}

	@Override
	public void onGlobalLayout() {
		// picks up a new size and a picture set after the attacher was made
		if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight
				|| imageView.getDrawable() != lastDrawable) {
			update();
		}
	}

	/** Places the current picture afresh for the current size and scale type, unzoomed. */
	private void update() {
		lastWidth = imageView.getWidth();
		lastHeight = imageView.getHeight();
		lastDrawable = imageView.getDrawable();
		updateBaseMatrix();
		// Any zoom is discarded, since it was relative to the old placement.
		suppMatrix.reset();
		show();
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// Example: at 2.5 a pinch factor of 1.5 would give 3.75, which is clamped to 3, so the
		// applied factor becomes 1.2.
		float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkBoundsAndShow();
	}

	/** Keeps a zoomed picture covering the view where it is larger than the view, centred where smaller;
	 * unzoomed it goes back to its placement. */
	private void checkBoundsAndShow() {
		Drawable d = imageView.getDrawable();
		// The small margin absorbs float drift after zooming in and back out, so the picture snaps
		// exactly to its placement.
		if (getScale() <= MIN_SCALE + 0.001f) {
			// unzoomed: back to the scale type's own placement
			suppMatrix.reset();
		} else if (d != null) {
			// The picture's bounds in view pixels after both matrices.
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			getDrawMatrix().mapRect(rect);
			int width = imageView.getWidth();
			int height = imageView.getHeight();
			float dx = 0, dy = 0;
			// If the view is 1080 wide and the picture 800 wide at left 100, dx = 140 - 100 = 40
			// centres it. If the picture is 1500 wide at left 50, dx = -50 closes the gap on the
			// left.
			if (rect.width() <= width) {
				dx = (width - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < width) {
				dx = width - rect.right;
			}
			if (rect.height() <= height) {
				dy = (height - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < height) {
				dy = height - rect.bottom;
			}
			suppMatrix.postTranslate(dx, dy);
		}
		show();
	}

	private Matrix getDrawMatrix() {
		// Base comes first and supp is post-concatenated, so zoom focus points and drags act in
		// view coordinates.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private void show() {
		imageView.setImageMatrix(getDrawMatrix());
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Without a drawable or a laid-out size the base stays identity; onGlobalLayout calls
		// update again once these exist.
		if (d == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		float widthScale = viewWidth / dw;
		float heightScale = viewHeight / dh;
		switch (scaleType) {
		case CENTER:
			// CENTER only shifts the picture and never scales it.
			baseMatrix.postTranslate((viewWidth - dw) / 2, (viewHeight - dh) / 2);
			break;
		case CENTER_CROP: {
			float scale = Math.max(widthScale, heightScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
			break;
		}
		case CENTER_INSIDE: {
			// The cap at 1 means CENTER_INSIDE shrinks large pictures but never enlarges small
			// ones.
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
			break;
		}
		default: {
			RectF src = new RectF(0, 0, dw, dh);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// FIT_CENTER and any other unlisted type fall through to ScaleToFit.CENTER.
			Matrix.ScaleToFit fit = scaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
					: scaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
					: scaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
			baseMatrix.setRectToRect(src, dst, fit);
			break;
		}
		}
	}

	/**
	 * Receives single taps, always with position 0.
	 */
	public interface selectImageSimpleItemInterface {
		void selectImageSimpletemOnClick(int position);
	}
}
