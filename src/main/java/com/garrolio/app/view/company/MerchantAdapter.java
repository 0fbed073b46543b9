/*
 * Binds a list of supply items to rows in a list view, showing each item's topic, a content line,
 * a price label and a thumbnail. getView inflates a row once and stores a ViewHolder in its tag,
 * so recycled rows skip the view lookups. For each row, the item's price string picks between the
 * text 面议 and a ¥-prefixed amount. The image file's ending picks which thumbnail URL to load.
 */
package com.garrolio.app.view.company;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.supply.SupplyObj;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MerchantAdapter extends BaseAdapter {

	private List<SupplyObj> list=null;

	private Activity mContext;

		public MerchantAdapter(Activity context,List<SupplyObj> lists) {

		mContext = context;

		list=lists;

	}
		/**
		 * Replaces the backing list but does not notify observers, so rows change only when the
		 * list view next asks the adapter.
		 */
		public void setData(List<SupplyObj> lists){
			list=lists;
		}
	@Override

	public int getCount() {

		return list.size();

	}

	@Override

	public Object getItem(int position) {

		// Returns the boxed position itself rather than the item. MerchantsActivity's item-click
		// handler casts this back to an Integer and indexes its own cached list with it.
		return position;

	}

	@Override

	public long getItemId(int position) {

		return position;

	}

	@Override

	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		
		 SupplyObj object=list.get(position);

		// A fresh holder is made on every call, but when a recycled view is passed in it is
		// replaced by the one stored in that view's tag.
		ViewHolder viewholder = new ViewHolder();

		if (convertView == null) {

			view = LayoutInflater.from(mContext).inflate(R.layout.supply_list_itme, null);

			// The tag is set before the holder's fields are filled; this works because the tag
			// keeps the same object reference that is filled in below.
			view.setTag(viewholder);

			viewholder.title = (TextView) view.findViewById(R.id.custom_content_lv_item_tv_title);

			viewholder.iconImageView = (ImageView) view.findViewById(R.id.custom_content_lv_item_img_icon);

			viewholder.subTitle = (TextView) view.findViewById(R.id.custom_content_lv_item_tv_subtitle);
			
			
			viewholder.price=(TextView) view.findViewById(R.id.prodcut_price);
			
			// The price label is made visible here, when the row is created, so recycled rows keep
			// it visible.
			viewholder.price.setVisibility(View.VISIBLE);

		} else {

			viewholder = (ViewHolder) convertView.getTag();//使用复用值

		}
		
		viewholder.title.setText(object.getTopic());
		
		viewholder.subTitle.setText(object.getContent1());
		
		if(isNumeric(object.getPrice())){
			viewholder.price.setText("面议");
		}else{
			if(object.getPrice().equals("0.0")||object.getPrice().equals("0")){
			viewholder.price.setText("面议");
		  }else{
			viewholder.price.setText("¥"+object.getPrice());
		   }
		}
		
		
		// Compares the last three characters of the image URL with "png". A name ending in .png
		// requests the _120x120.png thumbnail; any other ending requests the _120x120.jpg one.
		if(HttpConnectionContent.getImageUrlString(object.getImg()).substring(HttpConnectionContent.getImageUrlString(object.getImg()).length()-3, HttpConnectionContent.getImageUrlString(object.getImg()).length()).equals("png")){
		ImageManager2.from(mContext).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+object.getImg())+"_120x120.png", 0);
		}else{
			 ImageManager2.from(mContext).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL_img+"img/"+object.getImg())+"_120x120.jpg", 0);
		}

		return view;
	}

	private static class ViewHolder {

		private TextView title;

		private TextView subTitle;

		private ImageView iconImageView;
		
		private TextView price;

	}
	
	 /**
	  * Matches the whole string against [0-9]*, so "120" and "" return true and "12.5" returns
	  * false.
	  */
	 public boolean isNumeric(String str){ 
	       Pattern pattern = Pattern.compile("[0-9]*"); 
	       Matcher isNum = pattern.matcher(str);
	       return isNum.matches();
	    } 

}
