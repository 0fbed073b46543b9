/*
 * Turns a list of ShopObject into rows showing title, subtitle and a 120x120 thumbnail, reusing
 * row views through a ViewHolder kept as the view tag. setData only swaps the list, so callers
 * must call notifyDataSetChanged themselves.
 */
package com.garrolio.app.view.shop;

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

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	private Activity context;
	private List<ShopObject> lists;

	public ShopListAdapter(Activity context, List<ShopObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void setData(List<ShopObject> lists){
		this.lists = lists;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position rather than the ShopObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ShopObject object = lists.get(position);
		ViewHolder viewholder = new ViewHolder();
		// A row is inflated only when no recycled view is given; otherwise the holder saved in the
		// recycled view's tag is reused.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.shop_content_lv_item, null);
			view.setTag(viewholder);
			viewholder.title = (TextView) view.findViewById(R.id.shop_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) view.findViewById(R.id.shop_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) view.findViewById(R.id.shop_content_lv_item_tv_subtitle);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(object.getTopic());
		viewholder.subTitle.setText(object.getSubtitle());
		// 按原图扩展名取对应的缩略图
		String urlString = HttpConnectionContent.getImageUrlString(object.getImg());
		// The last three characters of the image URL pick the thumbnail suffix: ".../a.png" gives
		// "png" and "_120x120.png", while any other ending, such as "peg" from "a.jpeg", gets
		// "_120x120.jpg". A URL shorter than three characters makes substring throw.
		String imgType = urlString.substring(urlString.length()-3, urlString.length());
		if (imgType.equals("png")) {
			ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.png", 0);
		}else{
			ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.jpg", 0);
		}
		return view;
	}

	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title, subTitle;
	}

}
