/*
 * Keeps a page count and a current index, measures to fit one cell per page and draws one oval per
 * cell. A cell is padLeft + pointWidth + padRight dp wide, turned into pixels by dp(), and the row
 * is centered inside the view's padding. setPointCount and the size setters request layout because
 * they change the measured size; setPoint only redraws.
 */
package com.garrolio.app.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a carousel, one per page, the current one drawn solid. Sizes and padding
 * are given in dp.
 */
public class PointWidget extends View {

	private int count = 0;
	private int current = 0;
	private int pointWidth = 8;
	private int pointHeight = 8;
	private int padLeft = 2, padTop = 0, padRight = 2, padBottom = 0;

	private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public PointWidget(Context context) {
		super(context);
		init();
	}

	public PointWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		onPaint.setColor(0xFFFFFFFF);
		offPaint.setColor(0x80FFFFFF);
	}

	public void setPointPadding(int left, int top, int right, int bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
		requestLayout();
	}

	public void setPointSize(int width, int height) {
		pointWidth = width;
		pointHeight = height;
		requestLayout();
	}

	public int getPointLenth() {
		return count;
	}

	public void setPointCount(int count) {
		this.count = count;
		// When the count drops to the current index or below, the mark goes back to the first dot.
		if (current >= count) {
			current = 0;
		}
		requestLayout();
		invalidate();
	}

	public void setPoint(int index) {
		if (index >= 0 && index < count) {
			current = index;
			invalidate();
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: at density 2.0, 8 dp is 16 px; at 1.5, 3 dp is 4.5 and
		// becomes 5 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private int cellWidth() {
		return dp(padLeft + pointWidth + padRight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the default 8 dp dot and 2 dp side pads a cell is 12 dp, so five pages at density
		// 2.0 need 5 × 24 = 120 px plus the view's padding.
		int width = getPaddingLeft() + getPaddingRight() + count * cellWidth();
		int height = getPaddingTop() + getPaddingBottom() + dp(padTop + pointHeight + padBottom);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int total = count * cellWidth();
		// The spare width is halved to center the row; when the view is narrower than the row, the
		// max starts it at the left padding.
		float x = getPaddingLeft() + Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2);
		float top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - dp(padTop + pointHeight + padBottom)) / 2) + dp(padTop);
		for (int i = 0; i < count; i++) {
			float left = x + i * cellWidth() + dp(padLeft);
			rect.set(left, top, left + dp(pointWidth), top + dp(pointHeight));
			canvas.drawOval(rect, i == current ? onPaint : offPaint);
		}
	}
}
