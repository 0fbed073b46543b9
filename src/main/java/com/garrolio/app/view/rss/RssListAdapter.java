/*
 * Adapter that binds a list of RssObject entries to rows showing title, content and a thumbnail
 * loaded through ImageManager2. It keeps the caller's list by reference and reads it on each call.
 * getItem hands back the position, which RssActivity's click listener casts to an index into its
 * own entries.
 */
package com.garrolio.app.view.rss;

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
 * RSS列表适配器
 */
public class RssListAdapter extends BaseAdapter {
	private List<RssObject> lists;
	private Activity context;
	
	/**
	 * 构造函数
	 * @param context
	 * @param lists
	 */
	public RssListAdapter(Activity context, List<RssObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * 设置数据
	 * @param lists
	 */
	public void setData(List<RssObject> lists){
		this.lists=lists;
	}
	
	/**
	 * 返回数据大小
	 */
	@Override
	public int getCount() {
		return lists.size();
	}

	/**
	 * 获得数据
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the entry, so callers index their own list with
		// it.
		return position;
	}

	/**
	 * 获得列表项id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 呈现界面方法
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final RssObject object = lists.get(position);
		// A new holder is made on every call but kept only when a row is inflated; a recycled row
		// replaces it with the holder stored in its tag.
		ViewHolder viewholder = new ViewHolder();
		// 读取项目item布局
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.custom_content_lv_item, null);
			view.setTag(viewholder);

			viewholder.title = (TextView) view
					.findViewById(R.id.custom_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.custom_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) view
					.findViewById(R.id.custom_content_lv_item_tv_subtitle);
		} else {
			// 获取ViewHolder实例
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 填充文字及图片
		viewholder.title.setText(object.getTitle());
		viewholder.subTitle.setText(object
				.getContent());
		// Picks the thumbnail suffix from the last three characters of the image URL. A URL ending
		// in "a.png" becomes "a.png_120x120.png", while "a.jpg" or any other ending becomes
		// "a.jpg_120x120.jpg".
		if (HttpConnectionContent.getImageUrlString(object.getImg())
				.substring(
						HttpConnectionContent.getImageUrlString(object.getImg())
								.length() - 3,
						HttpConnectionContent.getImageUrlString(object.getImg())
								.length()).equals("png")) {
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView,
					HttpConnectionContent.getImageUrlString(object.getImg())
							+ "_120x120.png", 0);
		} else {
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView,
					HttpConnectionContent.getImageUrlString(object.getImg())
							+ "_120x120.jpg", 0);

		}

		return view;
	}

	/**
	 * 列表项控件持有者
	 *
	 */
	private static class ViewHolder {
		private TextView title;
		private TextView subTitle;
		private ImageView iconImageView;

	}

}
