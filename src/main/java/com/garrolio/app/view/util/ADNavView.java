/*
 * Builds a horizontally scrolling row of tab buttons from a list of titles and slides an indicator
 * image under the selected one. initView must run first: it finds the views in the activity, sizes
 * the indicator and, if the indicator view exists, calls initNavigationHSV to inflate one button
 * per title and decide whether the row is wider than the screen. A selection, from a button tap or
 * setSelectIndex, resizes the indicator through setIndicatorWeight, animates it from
 * currentIndicatorLeft to the button's left edge, reports the title and index to the
 * ADNavSelectOnClick listener and scrolls the strip. The listener must be set before any selection
 * happens.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.product.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class ADNavView {

	private LayoutInflater mInflater;

	public RelativeLayout rl_nav;
	

	private SyncHorizontalScrollView mHsv;

	private RadioGroup rg_nav_content;

	private LinearLayout linearLayout;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;

	/**
	 * At most this many tabs share the screen width when the indicator is first sized; TABCOUNT -
	 * 2 also picks the button whose left edge offsets scrolling.
	 */
	private static final int TABCOUNT = 4;
	protected ADNavSelectOnClick mAdNavSelectOnClick;

	private List<String> tabTitles;
	private Activity content;

	/**
	 * Pixel position the indicator animates from; each selection then stores the chosen button's
	 * left edge here.
	 */
	private int currentIndicatorLeft = 0;
	private int indicatorWidth;
	/**
	 * True when the summed estimated widths of all titles exceed the screen width; the indicator
	 * then follows each selected title's text width instead of a fixed share.
	 */
	private boolean isOutWeight=false;

	public ADNavView(Activity content) {
		this.content = content;
	}

	public void initView(List<String> tabTitles) {
		if (content != null) {
			// Copies the titles into a new list, so adding to or removing from the caller's list
			// later does not change the tabs.
			this.tabTitles = new ArrayList<String>();
			this.tabTitles.addAll(tabTitles);
			
			mInflater = LayoutInflater.from(content);
			rl_nav = (RelativeLayout) content.findViewById(R.id.rl_nav);
			mHsv = (SyncHorizontalScrollView)content. findViewById(R.id.mHsv);
			linearLayout = (LinearLayout)content. findViewById(R.id.linear_nav_content);
			if (iv_nav_indicator == null) {
				iv_nav_indicator = (ImageView)content.findViewById(R.id.iv_nav_indicator);
			}
			iv_nav_left =(ImageView) content.findViewById(R.id.iv_nav_left);
			iv_nav_right =(ImageView) content.findViewById( R.id.iv_nav_right);
			// Example: SCREEN_WIDTH 1080 with 3 titles gives 360; with 6 titles the divisor is
			// capped at 4, giving 270. An empty list divides by zero.
			indicatorWidth =  ProjectConfig.SCREEN_WIDTH / (this.tabTitles.size() >= TABCOUNT ? TABCOUNT : this.tabTitles.size());
			if (iv_nav_indicator != null) {
				ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
				cursor_Params.width = indicatorWidth;
				iv_nav_indicator.setLayoutParams(cursor_Params);
				
				mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, content);
				initNavigationHSV();
			}
		}
	}

	public void setSelectOnClick(ADNavSelectOnClick click) {
		this.mAdNavSelectOnClick = click;
	}

	/**
	 * index must be an existing button position, and the listener must already be set, since it is
	 * called unconditionally.
	 */
	public void setSelectIndex(final int index) {
		setIndicatorWeight((Button) linearLayout.getChildAt(index));
		TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((Button) linearLayout.getChildAt(index)).getLeft(), 0f, 0f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_nav_indicator.startAnimation(animation);
		mAdNavSelectOnClick.select(tabTitles.get(index), index);
		currentIndicatorLeft = ((Button) linearLayout.getChildAt(index)).getLeft();
		// With TABCOUNT 4 this scrolls only when there are at least three tabs. The target is the
		// selected button's left minus the third button's left, e.g. 600 - 240 = 360; index 0
		// gives a negative target, which scrolls to the start.
		if (tabTitles.size() > TABCOUNT - 2) {
			mHsv.smoothScrollTo((index > 0 ? ((Button) linearLayout.getChildAt(index)).getLeft() : 0) - ((Button) linearLayout.getChildAt(2)).getLeft(), 0);
		}

	}

	/**
	 * Rebuilds the strip; each button's id equals its position, which btnonClick uses to find the
	 * child again.
	 */
	private void initNavigationHSV() {
		linearLayout.removeAllViews();
		Button rButton;
		float countWeight = 0;
		for (int i = 0; i < tabTitles.size(); i++) {
			Button rb = (Button) mInflater.inflate( R.layout.nav_button_item, null);
			rb.setId(i);
			rb.setText(tabTitles.get(i));
			rb.setPadding(10, 0, 10, 0);
			rb.setTextSize(14);
			rb.setLayoutParams(new ViewGroup.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			if(i==0){
				// isOutWeight still holds its previous value here (false on the first build), so
				// the first tab's indicator gets indicatorWidth.
				setIndicatorWeight(rb);
			}
			
			rb.setOnClickListener(new btnonClick(rb.getId()));
			linearLayout.addView(rb);
			
			Paint paint = new Paint();
			paint.setTextSize(rb.getTextSize());
			// Estimated button width: the title measured at the button's text size plus 20 for the
			// 10-pixel padding on each side.
			float text_width = paint.measureText(rb.getText().toString())+20;
			countWeight+=text_width;
		}
		// Overflow shows the right arrow; otherwise every button is stretched to an equal share,
		// e.g. 1080 / 3 = 360, which replaces the cap of four applied in initView.
		if(countWeight>ProjectConfig.SCREEN_WIDTH){
				iv_nav_right.setVisibility(View.VISIBLE);
				isOutWeight=true;
		}else{
			iv_nav_right.setVisibility(View.GONE);
			isOutWeight=false;
			 indicatorWidth =  ProjectConfig.SCREEN_WIDTH / tabTitles.size();
			for (int i = 0; i < tabTitles.size(); i++) {
				rButton = (Button) linearLayout.getChildAt(i);
				ViewGroup.LayoutParams cursor_Params = rButton.getLayoutParams();
				cursor_Params.width = indicatorWidth;
				rButton.setLayoutParams(cursor_Params);
				
				setIndicatorWeight(rButton);
			}
		}
		
	}
	private void setIndicatorWeight(Button rb){
		if(isOutWeight){
			Paint paint = new Paint();
			paint.setTextSize(rb.getTextSize());
			float text_width = paint.measureText(rb.getText().toString())+20;
			ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
			cursor_Params.width = (int) text_width;
			iv_nav_indicator.setLayoutParams(cursor_Params);
		}else{
			ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
			cursor_Params.width = indicatorWidth;
			iv_nav_indicator.setLayoutParams(cursor_Params);
		}
		
	}
	/**
	 * Same steps as setSelectIndex for the button at btnId, but does nothing when no child exists
	 * at that position.
	 */
	class btnonClick implements View.OnClickListener {
		int btnId;

		public btnonClick(int btnId) {
			this.btnId = btnId;
		}

		public void onClick(View arg0) {
			if (linearLayout.getChildAt(btnId) != null) {
				setIndicatorWeight((Button) linearLayout.getChildAt(btnId));
				TranslateAnimation animation = new TranslateAnimation(
						currentIndicatorLeft,
						((Button) linearLayout.getChildAt(btnId)).getLeft(),
						0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);
				mAdNavSelectOnClick.select(tabTitles.get(btnId), btnId);
				currentIndicatorLeft = ((Button) linearLayout.getChildAt(btnId))
						.getLeft();
				if (tabTitles.size() > TABCOUNT - 2) {
					mHsv.smoothScrollTo((btnId > 0 ? ((Button) linearLayout
							.getChildAt(btnId)).getLeft() : 0)
							- ((Button) linearLayout.getChildAt(TABCOUNT - 2))
									.getLeft(), 0);
				}
			}
		}
	}
}
