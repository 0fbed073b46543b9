/*
 * Shows SupplyObj rows with title, content text, price and a 120x120 thumbnail, reusing recycled
 * rows through a ViewHolder kept in each row's tag. The price text comes from isNumeric and two
 * zero checks. The image URL is resolved from BASE_URL + "img/" + the image name, with a suffix
 * chosen by the file's extension.
 */
package com.garrolio.app.view.myproducts;

import android.content.Context;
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

public class MyProductsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SupplyObj> list;
	
	public MyProductsListAdapter(Context context,List<SupplyObj> list) {
		mContext = context;
		this.list=list;
	}
	public void setData(List<SupplyObj> lists) {
		list = lists;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SupplyObj; callers must index their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		SupplyObj object = list.get(position);
		// This holder is kept only for a newly inflated row; a recycled row's holder comes from
		// its tag.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_myproducts_item, null);
			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.myproduct_tv_title);
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.myproduct_img);
			viewholder.subTitle = (TextView) view
					.findViewById(R.id.myproduct_tv_subtitle);
			viewholder.price = (TextView) view
					.findViewById(R.id.myproduct_tv_price);
			// The price view is made visible only when the row is inflated; recycled rows keep
			// that state.
			viewholder.price.setVisibility(View.VISIBLE);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		viewholder.title.setText(object.getTopic());
		viewholder.subTitle.setText(object.getContent1());
		// A digits-only price such as "120" shows "面议", as do "0.0" and "0". A value such as
		// "12.5" fails isNumeric and shows "¥12.5".
		if(isNumeric(object.getPrice())){
			viewholder.price.setText("面议");
		}else if(object.getPrice().equals("0.0")||object.getPrice().equals("0")){
			viewholder.price.setText("面议");
		}else{
			viewholder.price.setText("¥"+object.getPrice());
		}
		// The extension is read from the resolved URL of the bare image name, while the displayed
		// URL is resolved from BASE_URL + "img/" + name and then gets "_120x120.png" or
		// "_120x120.jpg".
		if(HttpConnectionContent.getImageUrlString(object.getImg()).substring(HttpConnectionContent.getImageUrlString(object.getImg()).length()-3, HttpConnectionContent.getImageUrlString(object.getImg()).length()).equals("png")){
			ImageManager2.from(mContext).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL+ "img/" + object.getImg())+"_120x120.png", 0);
		}else{
			ImageManager2.from(mContext).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL+ "img/" + object.getImg())+"_120x120.jpg", 0);
		}
		return view;
	}

	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title;
		private TextView subTitle;
		private TextView price;
	}
	/**
	 * Matches the whole string against [0-9]*, so "" and "120" give true while "-1" and "1.5" give
	 * false; the pattern is compiled on every call.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
		
		return isNum.matches();
	}
}
