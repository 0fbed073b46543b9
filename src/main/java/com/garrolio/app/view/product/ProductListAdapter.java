/*
 * Binds a list of ProductObject items to rows showing a title, a price and a 120x120 thumbnail,
 * reusing recycled rows through a ViewHolder stored in each view's tag. Price text follows the
 * same rules as the detail screen. Thumbnail URLs are the resolved image URL plus a size suffix
 * chosen by its extension.
 */
package com.garrolio.app.view.product;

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
import com.garrolio.app.view.util.ADLog;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 产品列表ListView控件的适配器
 */
public class ProductListAdapter extends BaseAdapter {

	private Activity context;

	private List<ProductObject> lists;

	public ProductListAdapter(Activity context, List<ProductObject> lists) {

		this.context = context;
		this.lists = lists;

	}

	/**
	 * Only swaps the list reference. The ListView redraws with it after notifyDataSetChanged is
	 * called.
	 */
	public void setData(List<ProductObject> lists) {

		this.lists = lists;

	}

	@Override
	public int getCount() {

		// lists must not be null.
		return lists.size();

	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the ProductObject.
		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		ProductObject object = lists.get(position);

		// A new holder is made on every call but is replaced by the recycled row's tag when
		// convertView exists. On inflate it is tagged before its fields are filled, which works
		// because the tag holds the same object.
		ViewHolder viewholder = new ViewHolder();

		if (convertView == null) {

			view = LayoutInflater.from(context).inflate(
					R.layout.product_content_lv_item, null);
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
		// Digit-only or empty prices and "0" or "0.0" show 面议, and others get ¥. For example,
		// "9.9" shows ¥9.9.
		if (isNumeric(object.getPrice())) {
			viewholder.price.setText("面议");
		} else {
			if (object.getPrice().equals("0.0")
					|| object.getPrice().equals("0")) {
				viewholder.price.setText("面议");
			} else {
				viewholder.price.setText("¥" + object.getPrice());
			}
		}
		viewholder.title.setText(object.getTopic());
		ADLog.e("imgPIC", "imgPic" + object.getImg());
		if (!ADUtil.isNull(object.getImg())) {
			// Checks the last three characters of the resolved URL: "png" appends "_120x120.png"
			// and anything else appends "_120x120.jpg". For example, .../a.png becomes
			// .../a.png_120x120.png.
			if (HttpConnectionContent.getImageUrlString(object.getImg())
					.substring(
							HttpConnectionContent.getImageUrlString(object
									.getImg()).length() - 3,
							HttpConnectionContent.getImageUrlString(
									object.getImg()).length()).equals("png")) {
				ImageManager2.from(context).displayImage(
						viewholder.iconImageView,
						HttpConnectionContent.getImageUrlString(object
								.getImg())
								+ "_120x120.png", 0);
			} else {
				ImageManager2.from(context).displayImage(
						viewholder.iconImageView,
						HttpConnectionContent.getImageUrlString(object
								.getImg())
								+ "_120x120.jpg", 0);
			}

		}

		return view;

	}
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Cached row views, kept on each row through setTag.
	 */
	private static class ViewHolder {

		private ImageView iconImageView;

		private TextView title;

		private TextView price;

	}
}
