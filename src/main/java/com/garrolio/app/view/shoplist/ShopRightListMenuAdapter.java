/*
 * Shows a list of SeriesObject entries, with one row layout for the whole adapter chosen by the
 * flag passed to the constructor. With the flag "lastone", each row shows the name and a 120x120
 * thumbnail loaded through ImageManager2, and the price field is hidden. With any other flag, each
 * row shows only the name. Rows are reused through a ViewHolder stored as the view's tag.
 */
package com.garrolio.app.view.shoplist;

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

public class ShopRightListMenuAdapter extends BaseAdapter {
	/**
	 * Keeps the caller's list reference rather than a copy; getCount and getView read it directly
	 * on every call.
	 */
	private List<SeriesObject> list;
	private Context mContext;
	/**
	 * Compared with "lastone" on every getView call but never reassigned, so a recycled
	 * convertView always has the layout of the same branch and its tag holds that branch's holder.
	 */
	private String flString;

	public ShopRightListMenuAdapter(Context context,
			List<SeriesObject> lists, String flg) {
		this.mContext = context;
		this.list = lists;
		this.flString = flg;
	}

	@Override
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

		SeriesObject object = list.get(position);
		// A new holder is made on every call but is kept only when a row is inflated; for a
		// recycled row it is replaced by the tag.
		ViewHolder viewholder = new ViewHolder();
		if (flString.equals("lastone")) {

			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.product_content_lv_item, null);
				// The tag is set before the holder's fields are filled; this works because the tag
				// refers to the same holder object that is filled next.
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.prodcut_content_lv_item_img_icon);
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_content_lv_item_tv_price);
				// Hidden only when the row is first inflated; recycled rows keep that state.
				viewholder.price.setVisibility(View.GONE);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(object.getName());
			ADLog.e("imgPIC", "imgPic" + object.getImg());
			if (!ADUtil.isNull(object.getImg())) {
				// 按原图扩展名选择缩略图后缀
				if (HttpConnectionContent.getImageUrlString(object.getImg()).substring(HttpConnectionContent.getImageUrlString(object.getImg()).length()-3,HttpConnectionContent.getImageUrlString(object.getImg()).length()).equals("png")) {
					// The last three characters of the resolved URL pick the suffix. For example,
					// ".../a.png" yields "png" and loads ".../a.png_120x120.png", while
					// ".../a.jpeg" yields "peg" and takes the jpg branch.
					ImageManager2.from(mContext).displayImage(viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.png",0);		
				}else{
					ImageManager2.from(mContext).displayImage(viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object.getImg())+"_120x120.jpg",0);		
				}
				
			}
		} else {

			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.right_list_itme, null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.right_text);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.right_img_list);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.title.setText(object.getName());
			
			
		}

		return view;
	}
	

	/**
	 * matches() must cover the whole string, and the pattern allows zero digits, so "" returns
	 * true, "123" returns true and "12a" returns false.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private static class ViewHolder {
		private TextView title, price;

		private ImageView iconImageView;

	}

}
