/*
 * Adapts a list of MenuObject entries into icon-and-title grid cells whose layout depends on
 * ProjectConfig.BK_APP_STYLE. getView inflates one of three item layouts when no view is recycled,
 * keeps its child views in a ViewHolder stored as the view's tag, and applies the title colour and
 * visibility from ConfigSharedPreferences once, at inflation. On every call it then resizes the
 * icon, title or containers from ProjectConfig.SCREEN_WIDTH. It binds the title text and loads the
 * picture through ImageManager2. setData only swaps the list reference and does not itself call
 * notifyDataSetChanged.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

public class TabMenuAdapter extends BaseAdapter {
	private Activity context;
	private List<MenuObject> lists;

	public TabMenuAdapter(Activity context, List<MenuObject> lists) {
		super();
		this.context = context;
		this.lists = lists;

	}
	public void setData(List<MenuObject> lists){
		this.lists=lists;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		MenuObject menu = lists.get(position);
		// This holder is kept only for a fresh inflation; on reuse it is replaced by the one in
		// the recycled view's tag.
		ViewHolder viewholder = new ViewHolder();
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(context);
		if (convertView == null) {

			if( ProjectConfig.BK_APP_STYLE == 1 || ProjectConfig.BK_APP_STYLE == 3 || ProjectConfig.BK_APP_STYLE == 8 ){
				
				 view = LayoutInflater.from(context).inflate(
							R.layout.gv_home_menu_v1_item, null);
				
			}else if(ProjectConfig.BK_APP_STYLE == 4) {
				 view = LayoutInflater.from(context).inflate(
							R.layout.gv_home_menu_v4_item, null);
				
				
			}else{
				
				view = LayoutInflater.from(context).inflate(
						 R.layout.gv_home_menu_item, null);
				
				// Only this default style looks up the two containers, and only the final else
				// branch of the sizing below uses them.
				viewholder.linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
				viewholder.relativeLayout2 = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
				
			}
					
			

			// The tag holds the same holder object, so the fields filled in after this line are
			// still seen on reuse.
			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.tv_home_menu_itme_title);

			// Colour and visibility are set only when a view is inflated; recycled views keep
			// them. Color.parseColor throws IllegalArgumentException on text it cannot parse.
			if (!ADUtil.isNull(cSP.getMidColor())) {
				viewholder.title.setTextColor(Color.parseColor(cSP
						.getMidColor()));
			}
			// The title is hidden when a mid status is stored and is anything other than "1".
			if(!ADUtil.isNull(cSP.getMidStatus())&&!cSP.getMidStatus().equals("1")){
				viewholder.title.setVisibility(View.GONE);
			}
			
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.img_home_item_img);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Starts as a square a third of the screen wide, but each branch that uses it overwrites
		// both sides.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ProjectConfig.SCREEN_WIDTH / 3, ProjectConfig.SCREEN_WIDTH / 3);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
	             LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		//动态设置宽度和高度 
		
		
		
		if(ProjectConfig.BK_APP_STYLE == 1){
			// Style 1 repeats every five cells: positions with remainder 2 or 3 get a half-width
			// icon, the rest a quarter-width square. With SCREEN_WIDTH 720, position 7 gives
			// 360x180 and position 5 gives 180x180.
			if (position % 5 == 2 || position % 5 == 3) {
				params1.width = ProjectConfig.SCREEN_WIDTH / 2;
				params1.height = ProjectConfig.SCREEN_WIDTH / 4;

				viewholder.iconImageView.setLayoutParams(params1);

			} else {
				params1.width = ProjectConfig.SCREEN_WIDTH / 4;
				params1.height = ProjectConfig.SCREEN_WIDTH / 4;
				
				viewholder.iconImageView.setLayoutParams(params1);
			}
			
		}else if(ProjectConfig.BK_APP_STYLE == 3 || ProjectConfig.BK_APP_STYLE == 8){
			params1.width = ProjectConfig.SCREEN_WIDTH / 2;
			params1.height = ProjectConfig.SCREEN_WIDTH / 4;
			viewholder.iconImageView.setLayoutParams(params1);
			
			params.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			params.leftMargin = ProjectConfig.SCREEN_WIDTH / 4;
			viewholder.title.setLayoutParams(params);	
			
		}else if(ProjectConfig.BK_APP_STYLE == 4) {
			params.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			params.leftMargin = ProjectConfig.SCREEN_WIDTH / 2;
			viewholder.title.setLayoutParams(params);	
			
		}else{
			// Default style: the outer layout is a square a third of the width, and the inner one
			// is a third wide and a quarter tall, so 240x240 and 240x180 at width 720.
			params3.width = ProjectConfig.SCREEN_WIDTH / 3;
			params3.height = ProjectConfig.SCREEN_WIDTH / 3;
			
            params2.width = ProjectConfig.SCREEN_WIDTH / 3;
			params2.height = ProjectConfig.SCREEN_WIDTH / 4;

			viewholder.relativeLayout2.setLayoutParams(params2);
			viewholder.linearLayout1.setLayoutParams(params3);
		}
		
		viewholder.title.setText(menu.getTitle());
		ImageManager2.from(context).displayImage(viewholder.iconImageView,menu.getPicUrl(),0);

		return view;
	}
	private static class ViewHolder {
		private TextView title;
		private ImageView iconImageView;
		private LinearLayout linearLayout1;
		private RelativeLayout relativeLayout2;


	}

}
