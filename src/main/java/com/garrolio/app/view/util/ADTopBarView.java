/*
 * Finds the top bar's views in an activity, wires their clicks, paints the bar background and
 * hides most controls. Scroll-arrow clicks go to a listener shared by all instances through a
 * static field; the search button opens ADFragmentManager with adfragment_type set to "search";
 * back finishes the activity. After construction the title, background and scroll icons stay
 * visible, and callers use the public fields to show or change the rest.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.view.search.ADFragmentManager;

public class ADTopBarView {
	private Activity tContent;

	public Button btnBack;
	public Button btn_ListMenu_left;
	public Button btnShare;

	public TextView tvTitle;

	public CheckBox cbCollection;

	public RelativeLayout topBg;
	public ImageView top_logo;
	public ImageButton  top_imagebt_search;
	public ImageView scroll_left_icon;
	public ImageView scroll_right_icon;
	/**
	 * The activity's layout must already be set, because initView looks up views immediately.
	 */
	public ADTopBarView(Activity content) {
		tContent = content;
		initView();
	}

	private void initView() {
		btnBack = (Button) tContent.findViewById(R.id.btn_topBar_left);
		btn_ListMenu_left = (Button) tContent
				.findViewById(R.id.btn_ListMenu_left);
		btnShare = (Button) tContent.findViewById(R.id.btn_share);

		tvTitle = (TextView) tContent.findViewById(R.id.tv_topBar_titles);

		cbCollection = (CheckBox) tContent
				.findViewById(R.id.collection_checkBox);
		topBg=(RelativeLayout)tContent.findViewById(R.id.top_bar_bg);
		top_logo=(ImageView)tContent.findViewById(R.id.img_top_logo);
		top_imagebt_search=(ImageButton)tContent.findViewById(R.id.top_imagebt_search);
		scroll_left_icon=(ImageView)tContent.findViewById(R.id.scroll_left_icon);
		scroll_right_icon=(ImageView)tContent.findViewById(R.id.scroll_right_icon);
		// The listener is read at click time, so it can be set after construction; both arrows
		// pass the clicked view so it can tell them apart.
		scroll_left_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftrightMenuOnclik.getOnclik(v);
				
			}
		});
		scroll_right_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				leftrightMenuOnclik.getOnclik(v);
				
			}
		});
		top_imagebt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(tContent, ADFragmentManager.class);
				intent.putExtra("adfragment_type", "search");
				tContent.startActivity(intent);
				
			}
		});
		
		new ConfigSharedPreferences(tContent);
		// Paints the bar from the stored head theme, scaled to screen width and 40dp height.
		ADThemeUtil.setHeadBg(tContent, topBg);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				tContent.finish();
			}
		});

			// Hidden by default; the back button's finish handler only runs if a caller makes it
			// visible again.
			btn_ListMenu_left.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			btnShare.setVisibility(View.GONE);
			cbCollection.setVisibility(View.GONE);
			top_logo.setVisibility(View.GONE);
			top_imagebt_search.setVisibility(View.GONE);



	}


	public void setTitleText(String title) {
		tvTitle.setText(title);
	}
	/**
	 * Static, so the last listener set on any instance serves every top bar.
	 */
	protected static LeftRightMenuOnclik leftrightMenuOnclik;
	public interface LeftRightMenuOnclik{
		public void getOnclik(View v);
	}
	public  void  setLeftRightMenuOnclikInterface(LeftRightMenuOnclik l){
		leftrightMenuOnclik=l;
	}
}
