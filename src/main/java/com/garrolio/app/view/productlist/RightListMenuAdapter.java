/*
 * Adapter for a list of SeriesObject rows with two layouts, picked by the flag given to the
 * constructor. "lastone" draws a product row with title, price and a 120x120 thumbnail. Any other
 * flag draws a category row with the name only. Rows reuse convertView and keep a ViewHolder in
 * its tag. Because the flag is fixed for each adapter, a recycled view always has the holder type
 * for its layout.
 */
package com.garrolio.app.view.productlist;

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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RightListMenuAdapter extends BaseAdapter {
	private Context mContext;
	private List<SeriesObject> list;
	/**
	 * Compared with "lastone" in getView; every other value gives the category layout.
	 */
	private String flString;

	public RightListMenuAdapter(Context context, List<SeriesObject> lists,
			String flg) {
		mContext = context;
		list = lists;
		flString = flg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SeriesObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SeriesObject seriesObject = list.get(position);
		// A fresh holder is made on every call, but it is replaced by the tagged holder whenever a
		// view is recycled.
		ViewHolder viewholder = new ViewHolder();

		if (flString.equals("lastone")) {
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.product_content_lv_item, null);
				// The holder's fields are set after setTag, which works because the tag keeps the
				// same holder object.
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.prodcut_content_lv_item_img_icon);
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_price);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			// The price string decides the label. "120" is all digits, so it shows "面议". "0.0"
			// also shows "面议". "12.5" shows "¥12.5".
			if (isNumeric(seriesObject.getPrice())) {

				viewholder.price.setText("面议");
			} else {
				if (seriesObject.getPrice().equals("0.0")
						|| seriesObject.getPrice().equals("0")) {
					viewholder.price.setText("面议");
				} else {

					viewholder.price.setText("¥" + seriesObject.getPrice());
				}
			}

			viewholder.title.setText(seriesObject.getName());
			ADLog.e("imgPIC", "imgPic" + seriesObject.getImg());
			// Checks the last three characters of the image URL. "a/b.png" loads
			// "a/b.png_120x120.png", and any other ending loads a "_120x120.jpg" URL.
			if (HttpConnectionContent.getImageUrlString(seriesObject.getImg())
					.substring(
							HttpConnectionContent.getImageUrlString(
									seriesObject.getImg()).length() - 3,
							HttpConnectionContent.getImageUrlString(
									seriesObject.getImg()).length())
					.equals("png")) {
				ImageManager2.from(mContext).displayImage(
						viewholder.iconImageView,
						HttpConnectionContent.getImageUrlString(seriesObject
								.getImg()) + "_120x120.png", 0);
			} else {
				ImageManager2.from(mContext).displayImage(
						viewholder.iconImageView,
						HttpConnectionContent.getImageUrlString(seriesObject
								.getImg()) + "_120x120.jpg", 0);
			}

		} else {
			if (convertView == null) {
				// 加载布局
				view = LayoutInflater.from(mContext).inflate(
						R.layout.right_list_itme, null);
				view.setTag(viewholder);

				// 获取控件
				viewholder.title = (TextView) view
						.findViewById(R.id.right_text);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.right_img_list);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(seriesObject.getName());
		}

		return view;
	}

	private static class ViewHolder {
		private TextView title;
		private ImageView iconImageView;
		private TextView price;

	}

	public boolean isNumeric(String str) {
		// The pattern must match the whole string, so a single dot or sign makes the result false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
