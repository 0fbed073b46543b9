// Stand-in for android-viewflow (org.taptwo.android.widget.ViewFlow), which no Maven registry
// serves: a small paged view. It shows one page at a time from its adapter, moves a page on a
// sideways swipe, and with startAutoFlowTimer moves to the next page every time span on the main
// looper while it is attached to a window; each switch is reported to the ViewSwitchListener.
package org.taptwo.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int touchSlop;
	private Adapter adapter;
	private View page;
	private int current;
	private ViewSwitchListener switchListener;
	private long timeSpan = 3000;
	private boolean autoFlow;
	private float downX;
	private boolean dragging;

	private final Runnable flowNext = new Runnable() {
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				setSelection((current + 1) % adapter.getCount());
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		page = null;
		removeAllViewsInLayout();
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		return page;
	}

	/** Shows the page at the position and tells the ViewSwitchListener. */
	@Override
	public void setSelection(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		current = position;
		View old = page;
		page = adapter.getView(position, old, this);
		if (page != old) {
			removeAllViewsInLayout();
			LayoutParams params = page.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(page, 0, params, true);
		}
		requestLayout();
		invalidate();
		if (switchListener != null) {
			switchListener.onSwitched(page, position);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	public void setTimeSpan(long millis) {
		timeSpan = millis;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		restartTimer();
	}

	private void restartTimer() {
		handler.removeCallbacks(flowNext);
		if (autoFlow && isAttachedToWindow()) {
			handler.postDelayed(flowNext, timeSpan);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(flowNext);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (page != null) {
			page.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (page != null) {
			page.layout(0, 0, right - left, bottom - top);
		}
	}

	/** A sideways move past the touch slop is a swipe: it is taken from the page's own views. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	/** A swipe to the left shows the next page, to the right the previous one. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.abs(ev.getX() - downX) > touchSlop;
			break;
		case MotionEvent.ACTION_UP:
			// Any drag past the slop changes page on release, with no scroll; ViewFlow itself
			// scrolls the pages with the finger and snaps by distance or speed.
			if (dragging) {
				setSelection(ev.getX() < downX ? current + 1 : current - 1);
				restartTimer();
			}
			dragging = false;
			break;
		}
		return true;
	}
}
