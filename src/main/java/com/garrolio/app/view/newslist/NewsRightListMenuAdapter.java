/*
 * Adapts a list of SeriesObject entries into rows for a list view, in one of two row styles chosen
 * once by the flag passed to the constructor. With the flag "lastone", each row is a product item
 * showing the name and a 120x120 icon loaded through ImageManager2, with the price hidden. With
 * any other flag, each row uses the plain right-menu layout and only its title is set. Inflated
 * rows keep their ViewHolder in the view tag so recycled rows skip the findViewById lookups.
 */
package com.garrolio.app.view.newslist;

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
import com.garrolio.app.view.SeriesObject;
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：右侧菜单显示模块适配器<br>
 */
public class NewsRightListMenuAdapter extends BaseAdapter {
	/*****
	 * -------------类私有属性Start--------------
	 ******/

	private Context mContext;
	/**
	 * Backing data; getCount and getView read it directly, so its size and order are what the list
	 * shows.
	 */
	private List<SeriesObject> list;
	/**
	 * Row style selector, fixed for the adapter's life, so every recycled convertView was inflated
	 * from the same layout this adapter uses.
	 */
	private String flString;

	/*****
	 * -------------类私有属性End--------------
	 ******/

	/** 构造函数 */
	public NewsRightListMenuAdapter(Context context, List<SeriesObject> list,
			String flg) {
		super();
		mContext = context;
		this.list = list;
		flString = flg;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the SeriesObject, so callers of getItem must
		// look the entry up in the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SeriesObject object = this.list.get(position);
		// A fresh holder is built on every call but kept only when a new row is inflated; for a
		// recycled row it is replaced by the holder stored in the tag.
		ViewHolder viewholder = new ViewHolder();
		if (this.flString.equals("lastone")) {
			if (convertView == null) {
				view = LayoutInflater.from(this.mContext).inflate(
						R.layout.product_content_lv_item, null);
				// Storing the holder before its fields are filled still works, because the tag
				// refers to the same object that is filled in just after.
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.prodcut_content_lv_item_img_icon);
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_price);
				// The product layout has a price field, but this menu hides it on every inflated
				// row.
				viewholder.price.setVisibility(View.GONE);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(object.getName());
			ADLog.e("imgPIC", "imgPic" + object.getImg());
			if (!ADUtil.isNull(object.getImg())) {
				// Picks the thumbnail suffix from the last three characters of the full image URL:
				// for example ".../a.png" ends in "png" and loads ".../a.png_120x120.png", while
				// ".../a.jpg" or any other ending loads "..._120x120.jpg".
				if (HttpConnectionContent.getImageUrlString(object.getImg())
						.substring(
								HttpConnectionContent.getImageUrlString(
										object.getImg()).length() - 3,
								HttpConnectionContent.getImageUrlString(
										object.getImg()).length())
						.equals("png")) {
					ImageManager2.from(this.mContext).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImg())
									+ "_120x120.png", 0);
				} else {
					ImageManager2.from(this.mContext).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImg())
									+ "_120x120.jpg", 0);
				}
			}
		} else {
			if (convertView == null) {
				view = LayoutInflater.from(this.mContext).inflate(
						R.layout.right_list_itme, null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.right_text);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.right_img_list);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// In this style only the title is set; the icon view is looked up but never given an
			// image here.
			viewholder.title.setText(object.getName());
		}
		return view;
	}

	private static class ViewHolder {
		private TextView price;
		private TextView title;
		private ImageView iconImageView;
	}

	/**
	 * 判斷字符串是否全部是數字
	 * 
	 * @param str
	 * @return
	 */
	public boolean isNumeric(String str) {
		// matches() tests the whole string, so a value like "12a" is rejected while "0123" is
		// accepted.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
}
