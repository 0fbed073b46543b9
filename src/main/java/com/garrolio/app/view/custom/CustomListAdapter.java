/*
 * Supplies list rows for custom content in one of two layouts, chosen by menuType. Custom rows use
 * one item layout and load the icon URL as is, while Link rows use a second layout and load a
 * 120x120 variant of the icon. getView inflates a row and stores a ViewHolder as its tag only when
 * no recycled view is given, then fills title, subtitle and image on every call.
 */
package com.garrolio.app.view.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.MenuType;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

public class CustomListAdapter extends BaseAdapter {
	private List<CustomObject> lists;
	private MenuType.BKHomePageType menuType;
	private Activity context;
	private int screenWidth;
	
	public CustomListAdapter(Activity context,List<CustomObject> lists,MenuType.BKHomePageType menuType){
		this.context=context;
		this.lists=lists;
		this.menuType=menuType;
		WindowManager wm = context.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	/**
	 * Only swaps the list; no change notification is sent here.
	 */
	public void setData(List<CustomObject> lists){
		this.lists=lists;
	}

	public int getCount() {
		return lists.size();
	}

	/**
	 * Returns the position itself rather than the row's object.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	private static class ViewHolder{
		private TextView title,subTitle;
		private ImageView iconImageView;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		final CustomObject object=lists.get(position);
		// A fresh holder is made on each call, but it is replaced by the recycled view's tag
		// whenever convertView exists.
		ViewHolder viewholder=new ViewHolder();
		if (convertView==null) {
			// Only Custom and Link inflate a layout; any other menuType leaves view null when
			// convertView is null.
			switch (menuType) {
			case Custom:
				view = LayoutInflater.from(context).inflate(R.layout.custom_content_lv_item, null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view.findViewById(R.id.custom_content_lv_item_tv_title);
				viewholder.iconImageView=(ImageView)view.findViewById(R.id.custom_content_lv_item_img_icon);
				viewholder.subTitle=(TextView)view.findViewById(R.id.custom_content_lv_item_tv_subtitle);
				break;
			case Link:
				view = LayoutInflater.from(context).inflate(R.layout.custom_content_lv_item_b,null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view.findViewById(R.id.customb_content_lv_item_tv_title);
				viewholder.iconImageView=(ImageView)view.findViewById(R.id.customb_content_lv_item_img_icon);
				viewholder.subTitle=(TextView)view.findViewById(R.id.customb_content_lv_item_tv_subtitle);
				break;
			}
		
		}else {
			   
				viewholder=(ViewHolder)convertView.getTag();
				
		}
		
		// Custom and Link rows fill in text.
		switch (menuType) {
		case Custom:
		case Link:
			// A blank topic or subtitle leaves that text view untouched.
			if (!ADUtil.isNull(object.getTopic())) {			
				viewholder.title.setText(object.getTopic());			
			}
			if (!ADUtil.isNull(object.getSubtitle())) {
				viewholder.subTitle.setText(object.getSubtitle());		
			}
			break;
		}
		switch (menuType) {
		case Custom: {
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView,
					HttpConnectionContent.getImageUrlString(object.getImg()), 0);
		}
			break;

		case Link: {	
			// Compares the last three characters of the image URL with "png": ".../a.png" loads
			// ".../a.png_120x120.png", while any other ending, such as ".../a.jpg", loads
			// ".../a.jpg_120x120.jpg".
			if(HttpConnectionContent.getImageUrlString(object.getImg())
					.substring(HttpConnectionContent.getImageUrlString(object.getImg())
							.length() - 3,
					HttpConnectionContent.getImageUrlString(object.getImg())
							.length()).equals("png"))
			{
				ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(object.getImg()) + "_120x120.png", 0);
			}else  {					
				ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(object.getImg()) + "_120x120.jpg", 0);
			}		}
			break;
		}			
		return view;
	}

	
}
