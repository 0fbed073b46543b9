package com.garrolio.app.view.util;

import android.app.Activity;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

/**
 * The detail screens' bottom bar (layout common_bottom_bar, included in their layouts): write a
 * comment, read the comments, collect, share. The screen sets the listeners.
 */
public class ADBottomBarView {
	public TextView text_note;
	public TextView text_notelsit;
	public TextView text_colletion;
	public TextView text_share;

	/**
	 * Build this only after the activity's setContentView with a layout that includes
	 * common_bottom_bar; otherwise findViewById leaves the fields null.
	 */
	public ADBottomBarView(Activity activity) {
		text_note = (TextView) activity.findViewById(R.id.text_note);
		text_notelsit = (TextView) activity.findViewById(R.id.text_notelsit);
		text_colletion = (TextView) activity.findViewById(R.id.text_colletion);
		text_share = (TextView) activity.findViewById(R.id.text_share);
	}
}
