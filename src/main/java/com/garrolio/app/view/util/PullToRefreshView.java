/*
 * Moves both panels by changing one value, the header's top margin: −headerHeight is rest, 0 shows
 * the whole header, and −headerHeight − footerHeight lifts the content by the footer's height.
 * onInterceptTouchEvent takes a gesture from the content once it passes the touch slop toward an
 * edge the content has reached. onTouchEvent turns later moves into margin and state changes and,
 * on release, starts a refresh or springs back. While header or footer is REFRESHING, touches are
 * left to the content until the owner's complete call resets margin and state.
 */
package com.garrolio.app.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * A vertical LinearLayout around one list, grid or scroll view. A header sits above it, pushed out
 * of sight by a negative top margin, and a footer below it. Dragging down while the content is at
 * its top pulls the header in; released once the header is fully shown, it stays and
 * onHeaderRefresh is called. Dragging up while the content shows its last row pulls the footer in
 * the same way and calls onFooterRefresh. The owner ends either with the matching *Complete call.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Panel states; header and footer each keep their own, and REFRESHING in either one blocks
	 * every new drag.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/** The finger moves twice as far as the header. */
	private static final float DRAG_RATIO = 0.5f;

	private View mHeaderView;
	public View mFooterView;
	private View mContentView;

	/**
	 * Pixel heights measured when each panel is inflated; every margin limit below is built from
	 * them.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;

	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private TextView mHeaderUpdated;
	private ImageView mFooterImage;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;

	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	private boolean mFooterHidden = false;

	/**
	 * mDownY is where the gesture began and decides its direction; mLastY is the previous move
	 * point, from which each move's margin step is taken.
	 */
	private float mLastY;
	private float mDownY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		// Knowing the height before the first layout lets the negative top margin hide the header
		// exactly, e.g. a 100 px header gets margin −100.
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// header, the content from XML, then the footer
		mContentView = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImage = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private int measureHeight(View view) {
		int height = 0;
		// A fixed positive height in the layout params wins; otherwise the view is measured
		// without limits and its natural height is used.
		if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
			height = view.getLayoutParams().height;
		}
		if (height <= 0) {
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = view.getMeasuredHeight();
		}
		return height;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = e.getRawY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float delta = e.getRawY() - mDownY;
			// During a refresh moves are never intercepted, so the content keeps scrolling.
			if (isRefreshing()) {
				return false;
			}
			// Past the slop downward with the content at its top, the gesture is taken from the
			// content and onTouchEvent gets the rest.
			if (delta > mTouchSlop && contentAtTop()) {
				mPullState = PULL_DOWN;
				mLastY = e.getRawY();
				return true;
			}
			if (delta < -mTouchSlop && canPullUp() && contentAtBottom()) {
				mPullState = PULL_UP;
				mLastY = e.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (isRefreshing()) {
			return false;
		}
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// the content did not take the touch; keep it so a drag can start here
			mDownY = mLastY = y;
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the down reached this view because the content ignored it, the direction is
			// decided here by the same slop rules; until it is, moves are consumed and change
			// nothing.
			if (mPullState == PULL_NONE) {
				float delta = y - mDownY;
				if (delta > mTouchSlop && contentAtTop()) {
					mPullState = PULL_DOWN;
				} else if (delta < -mTouchSlop && canPullUp() && contentAtBottom()) {
					mPullState = PULL_UP;
				} else {
					return true;
				}
				mLastY = y;
			}
			// Each move shifts the margin by half the finger step, truncated: 40 px gives 20 and 3
			// px gives 1. Since mLastY advances on every move, slow drags lose those fractions and
			// move the panel less than half.
			int move = (int) ((y - mLastY) * DRAG_RATIO);
			mLastY = y;
			if (mPullState == PULL_DOWN) {
				// The margin runs from −headerHeight up to +headerHeight; with a 100 px header it
				// stops 100 px past fully shown, and any value of 0 or more marks the header as
				// fully in view, ready to refresh on release.
				int margin = Math.max(-mHeaderHeight, Math.min(getHeaderTopMargin() + move, mHeaderHeight));
				setHeaderTopMargin(margin);
				setHeaderState(margin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			} else if (mPullState == PULL_UP) {
				// Pulling up lowers the margin from −headerHeight to at most −headerHeight − 2 ×
				// footerHeight: with a 100 px header and a 60 px footer the range is −100 to −220.
				// From −160 down, where the whole footer has come up, release loads more.
				int margin = Math.min(-mHeaderHeight, Math.max(getHeaderTopMargin() + move, -mHeaderHeight - 2 * mFooterHeight));
				setHeaderTopMargin(margin);
				setFooterState(margin <= -mHeaderHeight - mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The drag direction is cleared before the branches, so the next gesture always starts
			// fresh.
			int pull = mPullState;
			mPullState = PULL_NONE;
			if (pull == PULL_DOWN) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			} else if (pull == PULL_UP) {
				if (mFooterState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
			}
			return true;
		default:
			return true;
		}
	}

	private boolean isRefreshing() {
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	private boolean canPullUp() {
		return !mFooterHidden && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE;
	}

	private boolean contentAtTop() {
		// A list or grid is at its top when its first item is showing and not scrolled above the
		// top padding; a list with no children counts as at the top.
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View first = list.getChildAt(0);
			if (first == null) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() <= 0;
		}
		// Content of any other kind always counts as at its top, and contentAtBottom likewise
		// counts it as at its bottom.
		return true;
	}

	private boolean contentAtBottom() {
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			if (last == null) {
				return true;
			}
			// Only when the adapter's last item is on screen and its bottom edge stays above the
			// list's bottom padding.
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// Reached when the scrolled child ends inside the view: a 2000 px child in an 800 px
			// view is at its bottom from scrollY 1200.
			return child == null || child.getMeasuredHeight() <= mContentView.getScrollY() + mContentView.getHeight();
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = margin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private void setHeaderState(int state) {
		// Ignoring a repeat of the current state keeps every move event from resetting the texts
		// and the arrow.
		if (mHeaderState == state) {
			return;
		}
		mHeaderState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeaderImage.setVisibility(View.VISIBLE);
			mHeaderImage.setRotation(0);
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(R.string.pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			mHeaderImage.setRotation(180);
			mHeaderText.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			mHeaderImage.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderText.setText(R.string.refreshing);
			break;
		default:
			break;
		}
	}

	private void setFooterState(int state) {
		if (mFooterState == state) {
			return;
		}
		mFooterState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mFooterImage.setVisibility(View.VISIBLE);
			mFooterImage.setRotation(0);
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(R.string.pull_footview_refresh_start);
			break;
		case RELEASE_TO_REFRESH:
			mFooterImage.setRotation(180);
			mFooterText.setText(R.string.widgets_release_to_load);
			break;
		case REFRESHING:
			mFooterImage.setVisibility(View.GONE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.pull_footview_refresh_loading);
			break;
		default:
			break;
		}
	}

	private void headerRefreshing() {
		// The state is set before the listener runs, so a listener that finishes at once with
		// onHeaderRefreshComplete leaves the view at rest.
		setHeaderTopMargin(0);
		setHeaderState(REFRESHING);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		// This margin lifts the content by exactly the footer's height, holding the footer in view
		// during the load.
		setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
		setFooterState(REFRESHING);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderHeight);
		setFooterState(PULL_TO_REFRESH);
	}

	/** The "last updated" line under the header text; hidden while empty. */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated == null || lastUpdated.length() == 0) {
			mHeaderUpdated.setVisibility(View.GONE);
		} else {
			mHeaderUpdated.setVisibility(View.VISIBLE);
			mHeaderUpdated.setText(lastUpdated);
		}
	}

	/** true when there is nothing more to load: the footer is hidden and pulling up does nothing. */
	public void hideFooterView(boolean hide) {
		// Called before the footer is inflated, only the flag is kept; it still stops pull-up,
		// although the footer later appears.
		mFooterHidden = hide;
		if (mFooterView != null) {
			mFooterView.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
