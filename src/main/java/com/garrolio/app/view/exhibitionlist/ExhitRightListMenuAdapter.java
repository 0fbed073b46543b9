/*
 * Fills list rows from a list of SeriesObject in one of two modes fixed at construction. With the
 * flag "lastone" it uses the product row layout, hides the price and loads a 120x120 thumbnail
 * when the item has an image. With any other flag it uses a plain title row. Row views are reused
 * through a ViewHolder kept as the view's tag.
 */
package com.garrolio.app.view.exhibitionlist;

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
 * 
 * @see 展会分类二级菜单显示，详细商品介绍
 */
public class ExhitRightListMenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<SeriesObject> list;
	/**
	 * Mode flag compared with "lastone". It must not be null, because getView calls equals on it.
	 */
	private String flString;

	public ExhitRightListMenuAdapter(Context context, List<SeriesObject> pulbic,
			String flg) {
		mContext = context;
		list = pulbic;
		flString = flg;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the SeriesObject at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View sampleView = convertView;
		final SeriesObject object = list.get(position);
		// A new holder is made on each call but kept only when a view is inflated; a reused view
		// brings back its own holder from the tag.
		ViewHolder viewholder = new ViewHolder();
		if (flString.equals("lastone")) {
			if (null == convertView) {
				sampleView = LayoutInflater.from(mContext).inflate(
						R.layout.product_content_lv_item, null);
				sampleView.setTag(viewholder);
				viewholder.title = (TextView) sampleView
						.findViewById(R.id.prodcut_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) sampleView
						.findViewById(R.id.prodcut_content_lv_item_img_icon);
				viewholder.price = (TextView) sampleView
						.findViewById(R.id.prodcut_content_lv_item_tv_price);
				viewholder.price.setVisibility(TextView.GONE);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(object.getName());
			ADLog.e("imgPIC", "imgPic" + object.getImg());
			if (!ADUtil.isNull(object.getImg())) {
				// Picks the thumbnail type from the last three characters of the image URL. A URL
				// ending in png gets "_120x120.png" appended and any other gets "_120x120.jpg", so
				// x.png becomes x.png_120x120.png. The substring call needs a URL of at least
				// three characters.
				if (HttpConnectionContent
						.getImageUrlString(object.getImg())
						.substring(
								HttpConnectionContent.getImageUrlString(
										object.getImg()).length() - 3,
								HttpConnectionContent.getImageUrlString(
										object.getImg()).length()).equals("png")) {

					ImageManager2.from(mContext).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImg()) + "_120x120.png", 0);
				} else {

					ImageManager2.from(mContext).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImg()) + "_120x120.jpg", 0);
				}
			}
		} else {
			if (null == convertView) {
				sampleView = LayoutInflater.from(mContext).inflate(
						R.layout.right_list_itme, null);
				sampleView.setTag(viewholder);
				viewholder.title = (TextView) sampleView
						.findViewById(R.id.right_text);
				viewholder.iconImageView = (ImageView) sampleView
						.findViewById(R.id.right_img_list);

			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(object.getName());
		}

		return sampleView;
	}

	private static class ViewHolder {
		private TextView price;// 价格
		private TextView title;
		private ImageView iconImageView;
	}

	/**
	 * Accepts digits only, and the pattern also matches the empty string, so "" gives true and
	 * "12a" gives false.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

}
