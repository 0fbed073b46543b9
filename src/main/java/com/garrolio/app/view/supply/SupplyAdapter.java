/*
 * Binds a list of supply entries to rows showing a topic, the first content line, a price label
 * and a thumbnail. getItem returns the position itself rather than an entry, so click handlers
 * must look the entry up in their own list. setData only swaps the backing list and does not
 * notify, so the caller must call notifyDataSetChanged itself.
 */
package com.garrolio.app.view.supply;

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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupplyAdapter extends BaseAdapter {
	private Context mContext;
	private List<SupplyObj> list;

	public SupplyAdapter(Context mContext, List<SupplyObj> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setData(List<SupplyObj> lists) {
		this.list = lists;
	}

	public int getCount() {
		return list.size();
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
		SupplyObj object = list.get(position);

		// The holder is filled and tagged only for newly inflated rows; recycled rows reuse the
		// holder stored in their tag.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.supply_list_itme, null);
			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.custom_content_lv_item_tv_title);
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.custom_content_lv_item_img_icon);
			viewholder.subTitle = (TextView) view
					.findViewById(R.id.custom_content_lv_item_tv_subtitle);
			viewholder.price = (TextView) view.findViewById(R.id.prodcut_price);
			viewholder.price.setVisibility(View.VISIBLE);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		viewholder.title.setText(object.getTopic());
		viewholder.subTitle.setText(object.getContent1());
		// Digit-only prices such as 100 show 面议 (negotiable), as do other strings equal to 0.0;
		// anything else, such as 12.5, gets a yen sign in front.
		if (!isNumeric(object.getPrice())) {
			if ((object.getPrice().equals("0.0"))
					| (object.getPrice().equals("0"))) {
				viewholder.price.setText("面议");
			} else {
				viewholder.price.setText("\u00A5" + object.getPrice());
			}
		} else {
			viewholder.price.setText("面议");
		}

		// Compares the last three characters of the resolved image URL: a name ending in png loads
		// the _120x120.png thumbnail, and any other name loads the _120x120.jpg one.
		if (HttpConnectionContent
				.getImageUrlString(object.getImg())
				.substring(
						HttpConnectionContent
								.getImageUrlString(object.getImg()).length() - 3,
						HttpConnectionContent
								.getImageUrlString(object.getImg()).length())
				.equals("png")) {
			ImageManager2.from(mContext).displayImage(
					viewholder.iconImageView,
					HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL
							+ "img/" + object.getImg())
							+ "_120x120.png", 0);
		} else {
			ImageManager2.from(mContext).displayImage(
					viewholder.iconImageView,
					HttpConnectionContent.getImageUrlString(HttpConnectionContent.BASE_URL
							+ "img/" + object.getImg())
							+ "_120x120.jpg", 0);
		}

		return view;
	}

	// 纯数字
	public boolean isNumeric(String str) {
		// The star quantifier makes the whole string match only when every character is a digit,
		// so 100 matches and 12.5 does not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Holds the row's views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private TextView title;
		private TextView subTitle;
		private TextView price;
		private ImageView iconImageView;

	}
}
