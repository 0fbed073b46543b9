/*
 * Works like TabMenuAdapter and shares its style-based inflation, ViewHolder reuse and title
 * colour and visibility rules. getView also accepts a position at or past the list size and then
 * builds a placeholder MenuObject from fixed values, so that cell still shows a title. Only styles
 * 1, 3, 8 and 4 get size changes, and other styles keep the sizes from gv_home_menu_item. There is
 * no setData, so the list passed to the constructor is the one used for the adapter's whole life.
 * getItem and getItemId both return the position.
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

public class TabMenuAdapter4 extends BaseAdapter {
	private Activity context;
	private List<MenuObject> lists;

	public TabMenuAdapter4(Activity context, List<MenuObject> listss) {
		super();
		this.context = context;
		this.lists = listss;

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
		MenuObject menu;
		// For such positions the placeholder uses the text "title" followed by the position, so
		// position 9 gives "title9".
		if (position>=lists.size()) {//补缺
			menu = new MenuObject();
			menu.setMenuObject("1", "", "title"+position, "1", "1");
		}else {
			menu = lists.get(position);
		}
		
		// Used only when inflating; a recycled view brings its own holder through the tag.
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
				// Unlike TabMenuAdapter, no container views are looked up here, because no sizing
				// branch below touches them.
				view = LayoutInflater.from(context).inflate(
						 R.layout.gv_home_menu_item, null);
				
		
			}
					
			

			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.tv_home_menu_itme_title);

			// Applied only at inflation; recycled cells keep the colour and visibility they were
			// given then.
			if (!ADUtil.isNull(cSP.getMidColor())) {
				viewholder.title.setTextColor(Color.parseColor(cSP
						.getMidColor()));
			}
			// The title is hidden when a stored mid status exists and is not "1".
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
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ProjectConfig.SCREEN_WIDTH / 3, ProjectConfig.SCREEN_WIDTH / 3);
		
		
		// Same five-cell pattern as TabMenuAdapter: remainders 2 and 3 are half-width and a
		// quarter tall, the others a quarter-width square, so at width 720 position 3 gives
		// 360x180.
		if(ProjectConfig.BK_APP_STYLE == 1){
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
			
		}
		
		viewholder.title.setText(menu.getTitle());
		// Placeholder entries go through the same image call with whatever picture URL the
		// placeholder holds.
		ImageManager2.from(context).displayImage(viewholder.iconImageView,menu.getPicUrl(),0);

		return view;
	}
	private static class ViewHolder {
		private TextView title;
		private ImageView iconImageView;


	}

}
