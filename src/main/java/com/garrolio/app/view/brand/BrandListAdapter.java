/*
 * Binds a list of BrandObject to rows inflated from brand_content_lv_item; each row keeps a
 * ViewHolder in its tag, so its views are looked up once and reused. setData only swaps the list
 * and does not notify, so callers must call notifyDataSetChanged for the change to show.
 */
package com.garrolio.app.view.brand;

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
 * Lists companies (BrandObject rows): thumbnail, name and address, like ShopListAdapter. getItem
 * returns the position; callers index their own list.
 */
public class BrandListAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Must not be null: getCount calls size on it, and getView indexes it by position.
	 */
	private List<BrandObject> lists;

	public BrandListAdapter(Activity context, List<BrandObject> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void setData(List<BrandObject> lists) {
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
		View view = convertView;
		BrandObject object = lists.get(position);
		ViewHolder viewholder;
		// A row is inflated only when none is recycled; a recycled row already carries its
		// ViewHolder in its tag.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.brand_content_lv_item, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) view.findViewById(R.id.brand_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) view.findViewById(R.id.brand_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) view.findViewById(R.id.brand_content_lv_item_tv_subtitle);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(object.getTopic());
		// The address when there is one, else the area text, as the company page's map does.
		viewholder.subTitle.setText(!ADUtil.isNull(object.getAddress()) ? object.getAddress() : object.getTetarea());
		// Cleared first so a recycled row never shows the previous company's thumbnail while the
		// new one loads, or when this company has no image.
		viewholder.iconImageView.setImageDrawable(null);
		if (!ADUtil.isNull(object.getImg())) {
			// 按原图扩展名取对应的缩略图
			String urlString = HttpConnectionContent.getImageUrlString(object.getImg());
			// Any URL not ending in png gets the jpg thumbnail; for example a/b.png becomes
			// a/b.png_120x120.png, while a/b.gif becomes a/b.gif_120x120.jpg.
			if (urlString.endsWith("png")) {
				ImageManager2.from(context).displayImage(viewholder.iconImageView, urlString + "_120x120.png", 0);
			} else {
				ImageManager2.from(context).displayImage(viewholder.iconImageView, urlString + "_120x120.jpg", 0);
			}
		}
		return view;
	}

	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title, subTitle;
	}

}
