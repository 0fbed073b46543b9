/*
 * Adapter for a Gallery of remote images that draws the selected item larger than the others.
 * Callers pass in the item list and can replace it with setData(). setSelectItem() records which
 * position to enlarge and redraws the gallery. getView() sets each image's size and starts loading
 * its picture through ImageManager2.
 */
package com.garrolio.app.view.liststyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomGalleryAdapter extends BaseAdapter {
	private List<ListCommonObject> lists ;
	private Context context;
	/**
	 * Starts at 0, so the first item is enlarged until setSelectItem() picks another.
	 */
	private int selectItem;
	
	public void setData(List<ListCommonObject> lists){
		this.lists = lists;
	}
	public CustomGalleryAdapter(Context context,List<ListCommonObject> titles) {
		this.context = context;
		this.lists = titles;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every item and 0 for every id, so callers must read items from their
		// own list.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	public void setSelectItem(int selectItem) {
		// Calls notifyDataSetChanged() only when the selection really changes, so that selecting
		// the same item again does not rebuild every view.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewholder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
			convertView.setTag(viewholder);
			viewholder.iv =(ImageView) convertView.findViewById(R.id.gridview_ivs);
			viewholder.tv =(TextView) convertView.findViewById(R.id.tv);
			viewholder.price  = (TextView) convertView.findViewById(R.id.product_grid_price);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		// Every cell shows the fixed text "面议" as its price.
		viewholder.price.setVisibility(View.VISIBLE);
    	viewholder.price.setText("面议");
		 viewholder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
		 // 创建图片容器
		 Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(ProjectConfig.SCREEN_WIDTH/3,ProjectConfig.SCREEN_WIDTH/3);

		 // Unselected items are a third of the screen wide and half of it tall. For a 720-pixel
		 // screen that is 240x360.
		 layoutParams.width = ProjectConfig.SCREEN_WIDTH/3;
		 layoutParams.height = ProjectConfig.SCREEN_WIDTH/2;
		 viewholder.iv.setLayoutParams(layoutParams);
		 // 选中项放大显示
		 if(selectItem==arg0){
			 layoutParams.width = ProjectConfig.SCREEN_WIDTH/2;
			 layoutParams.height = ProjectConfig.SCREEN_WIDTH*5/9;
			 viewholder.iv.setLayoutParams(layoutParams);
		 }
		 
		 ImageManager2.from(context).displayImage(viewholder.iv, HttpConnectionContent.getImageUrlString(lists.get(arg0).getImgUrl()),0);
		 viewholder.iv.setAdjustViewBounds(true);
		 // Returns only the ImageView, not the inflated layout that holds the title and price
		 // views.
		 return viewholder.iv;
	}
	
	class ViewHolder{
		private ImageView iv;
		private TextView tv;
		private TextView price;
	}

	/**
	 * Makes image views that fill their parent frame, for use in a ViewSwitcher.
	 */
	private class ImageFactory implements ViewSwitcher.ViewFactory {

		private Context context;

		public ImageFactory(Context context) {
		super();
		this.context = context;
		}

		public View makeView() {

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			return imageView;
			}
	}
	
	public interface onItemClickListenerInterface{
		void onItemClickListener(ListCommonObject object);
	}
	private onItemClickListenerInterface onItemClickListenerInterface;
	public void setInterface(onItemClickListenerInterface onItemClickListenerInterface){
		this.onItemClickListenerInterface = onItemClickListenerInterface;
	}
	public boolean isNumeric(String str){
    	 // The pattern "*" also matches the empty string, so "" counts as numeric.
    	 Pattern pattern = Pattern.compile("[0-9]*");
    	 Matcher isNum = pattern.matcher(str);
    	if( !isNum.matches() ){
    	    return false; 
    	} 
    	return true; 
    }
}
