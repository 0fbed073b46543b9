/*
 * Feeds a list of ShopObject items into a list view, one row per item showing topic, subtitle and
 * a 120x120 thumbnail. getView inflates a row only when no recycled view is given and keeps its
 * looked-up child views in a ViewHolder stored as the row's tag. setData only swaps the backing
 * list, so the caller must notify the adapter afterwards.
 */
package com.garrolio.app.view.more;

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
import com.garrolio.app.view.shop.ShopObject;

import java.util.List;

public class ZhubaoAdapter extends BaseAdapter {
	private Activity context;
	private List<ShopObject> lists;
	public ZhubaoAdapter(Activity context,List<ShopObject> lists){
		this.context=context;
		this.lists=lists;
	}
	
	public void setData(List<ShopObject> lists) {
		this.lists = lists;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ShopObject, so callers must index their own
		// list to get the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ShopObject object=lists.get(position);
		// This new holder is kept only when a row is inflated; for a recycled row it is replaced
		// by the holder in the row's tag.
		ViewHolder viewholder=new ViewHolder();
		if(convertView==null){
			view=LayoutInflater.from(context).inflate(R.layout.zhubao_content_lv_item, null);
			view.setTag(viewholder);
			viewholder.title=(TextView) view.findViewById(R.id.shop_content_lv_item_tv_title);
			viewholder.iconImageView=(ImageView) view.findViewById(R.id.shop_content_lv_item_img_icon);
			viewholder.subTitle=(TextView) view.findViewById(R.id.shop_content_lv_item_tv_subtitle);
			viewholder.tuijian_zhubao = (ImageView) view.findViewById(R.id.tuijian_zhubao);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		viewholder.title.setText(object.getTopic());
		viewholder.subTitle.setText(object.getSubtitle());
		
		// The last three characters of the resolved image URL pick the thumbnail suffix:
		// ".../a.png" gets "_120x120.png" and any other ending gets "_120x120.jpg". The URL must
		// be at least three characters long or substring throws.
		if(HttpConnectionContent.getImageUrlString(object.getImg()).substring(HttpConnectionContent.getImageUrlString(object.getImg()).length()-3, HttpConnectionContent.getImageUrlString(object.getImg()).length()).equals("png")){
			ImageManager2.from(context).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.png", 0);
		}else{
			ImageManager2.from(context).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.jpg", 0);
		}
		
		return view;
	}
	
	
	private static class ViewHolder{
		private ImageView iconImageView;
		private TextView title;
		private TextView subTitle;
		private ImageView tuijian_zhubao;
	}

}
