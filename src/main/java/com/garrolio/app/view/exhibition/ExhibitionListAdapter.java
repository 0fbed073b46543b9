/*
 * Fills exhibition list rows, each with the topic, a "start--end      address" subtitle and a
 * thumbnail that ImageManager2 loads from a URL built from the item's img value. The list passed
 * to the constructor or setData is read directly by getCount and getView. setData only swaps the
 * reference, so the list view refreshes only after notifyDataSetChanged is called.
 */
package com.garrolio.app.view.exhibition;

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
import com.garrolio.app.view.util.ADUtil;

import java.util.List;

/**
 *展会对象适配器
 */
public class ExhibitionListAdapter extends BaseAdapter{
	private Activity context;
	private List<ExhibitionObject> lists;
	
	public ExhibitionListAdapter(Activity context,List<ExhibitionObject> lists){
		this.context = context;
		this.lists = lists;
	}
	
	public void setData(List<ExhibitionObject> lists){
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// lists must not be null, or the adapter throws as soon as the list view asks for the
		// count.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the ExhibitionObject; callers must look the item up in
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ExhibitionObject object = lists.get(position);
		// A fresh holder is filled only for newly inflated rows; recycled rows take their holder
		// back from the view tag.
		ViewHolder viewholder = new ViewHolder();
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.exhibition_content_lv_item,null);			
			view.setTag(viewholder);
			viewholder.title = (TextView) view.findViewById(R.id.exhibition_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) view.findViewById(R.id.exhibition_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) view.findViewById(R.id.exhibition_content_lv_item_tv_subtitle);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(object.getTopic());
		
		String start = object.getStart_time();
		String end = object.getEnd_time();
		String address = object.getAddress();
		// Missing fields become empty strings; for example, start "A", no end and address "Hall 1"
		// give "A--      Hall 1".
		if(ADUtil.isNull(start)){
			start = "";
		}
		if(ADUtil.isNull(end)){
			end = "";
		}
		if(ADUtil.isNull(address)){
			address = "";
		}
		String value = start+ "--" + end +"      "+address;
		viewholder.subTitle.setText(value);
		String imgicon =object.getImg();
		// Takes the last three characters of the resolved image URL, so that URL must be at least
		// three characters long. If they are "png", "_120x120.png" is appended; anything else gets
		// "_120x120.jpg". For example, ".../x.png" becomes ".../x.png_120x120.png".
		String diffformat=HttpConnectionContent.getImageUrlString(imgicon).substring(HttpConnectionContent.getImageUrlString(imgicon).length()-3,
				HttpConnectionContent.getImageUrlString(imgicon).length());
		if(diffformat.equals("png")){
                     
		ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(imgicon)+"_120x120.png",0);
		}else{
			ImageManager2.from(context).displayImage(viewholder.iconImageView,HttpConnectionContent.getImageUrlString(imgicon)+"_120x120.jpg",0);
		}

		return view;
	}
	
	private static class ViewHolder{
		private TextView title;
		private ImageView iconImageView;
		private TextView subTitle;
	}
}
