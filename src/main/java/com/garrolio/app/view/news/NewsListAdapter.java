/*
 * Binds a list of NewsObject items to rows showing topic, subtitle and a thumbnail. Rows are
 * recycled through a ViewHolder kept as the row's tag, and thumbnails load through ImageManager2
 * with a size suffix chosen from the image URL's ending. setData only replaces the list reference.
 */
package com.garrolio.app.view.news;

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

/**
 * 资讯列表适配器
 * @ClassName: NewsListAdapter
 */
public class NewsListAdapter extends BaseAdapter {
	private Activity context;
	private List<NewsObject> lists;
	public NewsListAdapter(Activity context, List<NewsObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void setData(List<NewsObject> lists){
		this.lists = lists;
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
		NewsObject object = lists.get(position);
		// A fresh holder is created on each call but kept only when a row is inflated; a recycled
		// row reuses the holder stored in its tag.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.news_content_lv_item, null);// 将某个布局文件xml填充到convertview中
			convertView.setTag(viewholder);
			viewholder.title = (TextView) convertView.findViewById(R.id.news_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) convertView.findViewById(R.id.news_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) convertView.findViewById(R.id.news_content_lv_item_tv_subtitle);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}	
		viewholder.title.setText(object.getTopic());
		viewholder.subTitle.setText(object.getSubtitle());
		// The last three characters of the resolved image URL choose the suffix. A URL ending
		// "png" gets "_120x120.png" appended, and any other ending, such as "jpg" or "gif", gets
		// "_120x120.jpg".
		if(HttpConnectionContent.getImageUrlString(object.getImg()).substring(HttpConnectionContent.getImageUrlString(object.getImg()).length()-3,HttpConnectionContent.getImageUrlString(object.getImg()).length()).equals("png")){
			ImageManager2.from(context).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.png", 0);
		}else{
			ImageManager2.from(context).displayImage(viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.jpg", 0);
		}

		return convertView;
	}


	private static class ViewHolder{
		private TextView title,subTitle;

		private ImageView iconImageView;
	}



}
