// Stand-in for SlidingMenu (com.slidingmenu.lib.SlidingMenu), which no Maven registry serves: a
// small side menu. attachToActivity puts the activity's content above a left panel (setMenu) and
// a right panel (setSecondaryMenu); showMenu and showSecondaryMenu slide the content aside to show
// one panel, showContent (or a tap on the content left in view) slides it back. The behind width
// or offset sets the panels' width, the shadow runs along the content's edge, the fade dims a panel
// as it opens, and the touch mode tells where a swipe on the content opens a panel.
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** A swipe opens a panel only when it starts within a margin of that panel's edge. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A swipe anywhere on the content opens a panel. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** attachToActivity takes the activity's content view, below its title or action bar. */
	public static final int SLIDING_CONTENT = 1;
	public static final int LEFT = 0;
	public static final int LEFT_RIGHT = 2;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;
	private static final int MARGIN_DIP = 48;
	private static final long SLIDE_MILLIS = 250;

	private final FrameLayout menuHolder;
	private final FrameLayout secondaryHolder;
	private final FrameLayout above;
	private final View shadow;
	private final View secondaryShadow;
	private final int touchSlop;
	private final int margin;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private float fadeDegree;
	private int showing = SHOWING_CONTENT;
	private float downX;
	private boolean swiped;

	public SlidingMenu(Activity activity) {
		super(activity);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		margin = (int) (MARGIN_DIP * getResources().getDisplayMetrics().density);
		menuHolder = new FrameLayout(activity);
		secondaryHolder = new FrameLayout(activity);
		above = new FrameLayout(activity);
		shadow = new View(activity);
		secondaryShadow = new View(activity);
		addView(menuHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The shadows hang just outside the content's left and right edges and slide with it.
		setClipChildren(false);
		above.setClipChildren(false);
		above.addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		above.addView(secondaryShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		settle();
	}

	/** Moves the activity's content views into this menu and puts the menu in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and only the content view is taken; with SLIDING_WINDOW,
		// SlidingMenu moves the whole window decor, title or action bar included.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for (int i = 0; content.getChildCount() > 0; i++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child, i);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menuHolder.removeAllViews();
		menuHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(View view) {
		secondaryHolder.removeAllViews();
		secondaryHolder.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// RIGHT keeps the menu on the left here, whereas SlidingMenu then slides it in from the
		// right.
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** The part of the screen the content keeps in view when a panel shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		applyWidths();
	}

	/** The panels' width: the same setting as the offset, so the one set last counts. */
	public void setBehindWidth(int width) {
		behindOffset = getResources().getDisplayMetrics().widthPixels - width;
		applyWidths();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		applyWidths();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow.setBackgroundResource(resId);
	}

	/** How dim (0 to 1) a panel starts as it opens. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void showMenu() {
		show(SHOWING_MENU, true);
	}

	public void showSecondaryMenu(boolean animate) {
		if (mode == LEFT_RIGHT) {
			show(SHOWING_SECONDARY, animate);
		}
	}

	public void showContent() {
		show(SHOWING_CONTENT, true);
	}

	private int menuWidth() {
		return Math.max(0, getResources().getDisplayMetrics().widthPixels - behindOffset);
	}

	private void applyWidths() {
		menuHolder.getLayoutParams().width = menuWidth();
		secondaryHolder.getLayoutParams().width = menuWidth();
		shadow.getLayoutParams().width = shadowWidth;
		shadow.setTranslationX(-shadowWidth);
		secondaryShadow.getLayoutParams().width = shadowWidth;
		secondaryShadow.setTranslationX(shadowWidth);
		requestLayout();
		if (showing != SHOWING_CONTENT) {
			show(showing, false);
		}
	}

	private void show(int state, boolean animate) {
		showing = state;
		float x = state == SHOWING_MENU ? menuWidth() : state == SHOWING_SECONDARY ? -menuWidth() : 0;
		View panel = state == SHOWING_MENU ? menuHolder : state == SHOWING_SECONDARY ? secondaryHolder : null;
		above.animate().cancel();
		if (panel != null) {
			// A panel shows at once; the content left in view hides it again once it is back.
			settle();
			panel.setAlpha(1 - fadeDegree);
		}
		if (!animate) {
			above.setTranslationX(x);
			settle();
			return;
		}
		above.animate().translationX(x).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
			public void run() {
				settle();
			}
		});
		if (panel != null) {
			panel.animate().alpha(1).setDuration(SLIDE_MILLIS);
		}
	}

	/** Shows only the panel of the current state, at full strength. */
	private void settle() {
		menuHolder.setVisibility(showing == SHOWING_MENU ? VISIBLE : INVISIBLE);
		secondaryHolder.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
		if (showing != SHOWING_CONTENT) {
			(showing == SHOWING_MENU ? menuHolder : secondaryHolder).setAlpha(1);
		}
	}

	private boolean onContent(float x) {
		return showing == SHOWING_MENU ? x >= menuWidth() : x <= getWidth() - menuWidth();
	}

	/** Opens the panel a swipe from downX by dx asks for; true when it opened one. */
	private boolean swipeOpens(float dx) {
		// The content moves only once a swipe passes the touch slop, then slides all the way; in
		// SlidingMenu it follows the finger and settles by speed and distance.
		if (Math.abs(dx) <= touchSlop) {
			return false;
		}
		boolean anywhere = touchModeAbove == TOUCHMODE_FULLSCREEN;
		if (dx > 0 && (anywhere || downX <= margin)) {
			showMenu();
		} else if (dx < 0 && mode == LEFT_RIGHT && (anywhere || downX >= getWidth() - margin)) {
			showSecondaryMenu(true);
		} else {
			return false;
		}
		swiped = true;
		return true;
	}

	/** Follows a gesture; true when this menu takes it from the views inside. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			swiped = false;
			return showing != SHOWING_CONTENT && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			return showing == SHOWING_CONTENT && swipeOpens(ev.getX() - downX);
		case MotionEvent.ACTION_UP:
			if (!swiped && showing != SHOWING_CONTENT && onContent(downX)) {
				showContent();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}
}
