/*
 * Keeps two arrow views in step with the horizontal scroll position. setSomeParam stores the views
 * and sets their first state, and each onScrollChanged recomputes visibility from the first
 * child's width against this view's own width.
 */
package com.garrolio.app.view.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The scrolling row of navigation tabs; its left and right arrows show while there is more to
 * scroll on that side.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View leftArrow;
	private View rightArrow;
	private View navLayout;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Until this runs, navLayout is null and updateArrows returns at once, so the arrows stay in
	 * their layout state.
	 */
	public void setSomeParam(RelativeLayout navLayout, ImageView leftArrow, ImageView rightArrow, Activity activity) {
		this.navLayout = navLayout;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		updateArrows(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows(l);
	}

	private void updateArrows(int scrollX) {
		if (navLayout == null || getChildCount() == 0) {
			return;
		}
		// Example: a view 320 wide and content 800 wide. At scrollX 0 only the right arrow shows,
		// and at 480 only the left shows. Before layout, getWidth is 0 and the arrows stay hidden.
		int contentWidth = getChildAt(0).getWidth();
		boolean scrolls = contentWidth > getWidth() && getWidth() > 0;
		if (leftArrow != null) {
			leftArrow.setVisibility(scrolls && scrollX > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightArrow != null && scrolls) {
			rightArrow.setVisibility(scrollX + getWidth() < contentWidth ? View.VISIBLE : View.GONE);
		}
	}
}
