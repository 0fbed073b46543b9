/*
 * Builds list rows in one of three layouts chosen by menuType. Each row gets a price line, a title
 * (plus a subtitle for type 1) and an icon loaded through ImageManager2. getView inflates a layout
 * and tags it with a ViewHolder only when no recycled view is supplied, then binds price, text and
 * image on every call. setData replaces the list, and the owner must call notifyDataSetChanged
 * afterwards. getItem returns the position itself, not a row object.
 */
package com.garrolio.app.view.liststyle;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomStyleListAdapter extends BaseAdapter {

	private List<ListCommonObject> lists;
	private Activity context;
	private int menuType;// 表格的样式的类别：2:2列， 3：3列的表格
	private Boolean ABC = false;
	private int screenWidth = 0;// 屏幕宽度

	public CustomStyleListAdapter(Activity context, List<ListCommonObject> lists,
			int menuType) {
		this.context = context;
		this.lists = lists;
		this.menuType = menuType;
		WindowManager wm = context.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();

	}

	public void setData(List<ListCommonObject> lists) {
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		// Returns the boxed position, not the row; CustomListView reads rows from its own list by
		// this index instead.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ListCommonObject object = lists.get(position);
		// A new holder is made on each call and replaced by the recycled view's tag when one
		// exists; menuType must be 1, 2 or 3, since any other value inflates nothing.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			switch (menuType) {
			case 1:
				view = LayoutInflater.from(context).inflate(
						R.layout.custom_content_lv_item, null);
				// The tag is the same holder object that is filled just below, so a recycled view
				// later returns a complete holder.
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.custom_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.custom_content_lv_item_img_icon);
				viewholder.subTitle = (TextView) view
						.findViewById(R.id.custom_content_lv_item_tv_subtitle);
				break;
			case 2:
				view = LayoutInflater.from(context).inflate(
						R.layout.custom_content_lv_item_b, null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.customb_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.customb_content_lv_item_img_icon);
				viewholder.subTitle = (TextView) view
						.findViewById(R.id.customb_content_lv_item_tv_subtitle);
				break;
			case 3:
				view = LayoutInflater.from(context).inflate(
						R.layout.custom_content_lv_item_c, null);
				view.setTag(viewholder);
				viewholder.title = (TextView) view
						.findViewById(R.id.customc_content_lv_item_tv_title);
				viewholder.iconImageView = (ImageView) view
						.findViewById(R.id.customc_content_lv_item_img_icon);
				viewholder.subTitle = (TextView) view
						.findViewById(R.id.customc_content_lv_item_tv_subtitle);
				break;

			default:
				break;
			}
		} else {
			// A recycled view always has the layout of this adapter's menuType, because menuType
			// is fixed in the constructor.
			viewholder = (ViewHolder) convertView.getTag();
		}

		/********************************************
		 * 价格显示
		 ********************************************/
		switch (menuType) {
		case 1:
			if (!ADUtil.isNull(object.getPrice())) {
				// Price is looked up on each bind; a row without a price has its text cleared.
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_price);
				viewholder.price.setVisibility(View.VISIBLE);
				// isNumeric matches digits only, and also the empty string. So "120" shows 面议;
				// "0.0" fails the pattern and reaches the zero check, also giving 面议; "12.5" shows
				// as ¥12.5.
				if (isNumeric(object.getPrice())) {
					viewholder.price.setText("面议");
				} else {
					if (object.getPrice().equals("0.0")
							|| object.getPrice().equals("0"))
						viewholder.price.setText("面议");
					else
						viewholder.price.setText("¥" + object.getPrice());
				}
			} else {
				((TextView) view.findViewById(R.id.prodcut_price)).setText("");
			}
			break;
		case 2:
			// Same price rules as type 1, applied to the type-2 layout's price view.
			if (!ADUtil.isNull(object.getPrice())) {
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_b_price);
				viewholder.price.setVisibility(View.VISIBLE);
				if (isNumeric(object.getPrice())) {
					viewholder.price.setText("面议");
				} else {
					if (object.getPrice().equals("0.0")
							|| object.getPrice().equals("0"))
						viewholder.price.setText("面议");
					else
						viewholder.price.setText("¥" + object.getPrice());
				}
			} else {
				((TextView) view.findViewById(R.id.prodcut_b_price)).setText("");
			}
			break;
		case 3:
			if (!ADUtil.isNull(object.getPrice())) {
				viewholder.price = (TextView) view
						.findViewById(R.id.prodcut_c_price);
				viewholder.price.setVisibility(View.VISIBLE);
				if (isNumeric(object.getPrice())) {
					viewholder.price.setText("面议");
				} else {
					if (object.getPrice().equals("0.0")
							|| object.getPrice().equals("0"))
						viewholder.price.setText("面议");
					else
						viewholder.price.setText("¥" + object.getPrice());
				}
			} else {
				((TextView) view.findViewById(R.id.prodcut_c_price)).setText("");
			}
			break;
		default:
			break;
		}

		/********************************************
		 * 将值传递到界面
		 ********************************************/

		switch (menuType) {
		case 1:
			// Title and subtitle are set only when ADUtil.isNull rejects the value, so a recycled
			// row keeps the previous row's text when the new value is empty.
			if (!ADUtil.isNull(object.getTitle())) {
				viewholder.title.setText(object.getTitle());
			}
			if (!ADUtil.isNull(object.getSubTitle())) {
				// Html.fromHtml turns the subtitle's markup into text, and toString drops the
				// styling, leaving plain text.
				viewholder.subTitle.setText(Html.fromHtml(object.getSubTitle())
						.toString());
			}
			break;
		case 2:
			// Type 2 sets the title without the isNull check that types 1 and 3 use.
			viewholder.title.setText(object.getTitle());
			break;
		case 3:
			if (!ADUtil.isNull(object.getTitle())) {
				viewholder.title.setText(object.getTitle());
			}
			break;
		default:
			break;
		}

		/********************************************
		 * 图片显示
		 ********************************************/
		if (ADUtil.isNull(object.getImgUrl())) {
			// A row without an image URL hides the icon; the else branch makes it visible again,
			// since a recycled row may have hidden it.
			viewholder.iconImageView.setVisibility(View.GONE);
		} else {
			viewholder.iconImageView.setVisibility(View.VISIBLE);
			switch (menuType) {
			case 1:
				String imgString = HttpConnectionContent.getImageUrlString(object.getImgUrl());
				// The last three characters of the resolved URL pick the suffix: "png" appends
				// "_120x120.png", and any other ending appends "_120x120.jpg". The URL must
				// therefore be at least three characters long.
				if((imgString.substring(imgString.length()-3, imgString.length())).equals("png")) {
					ImageManager2.from(context).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImgUrl())
									+ "_120x120.png", 0);
				} else {
					ImageManager2.from(context).displayImage(
							viewholder.iconImageView,
							HttpConnectionContent.getImageUrlString(object
									.getImgUrl())
									+ "_120x120.jpg", 0);
				}
				break;
			case 2:
			case 3:
				// Types 2 and 3 load the resolved URL unchanged and pass an extra true argument to
				// displayImage.
				ImageManager2.from(context).displayImage(
						viewholder.iconImageView,
						HttpConnectionContent.getImageUrlString(object
								.getImgUrl()), 0, true);
				break;
			default:
				break;
			}
		}

		return view;

	}

	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title;
		private TextView subTitle;
		private TextView price;

	}

	public boolean isNumeric(String str) {
		// The pattern is compiled on every call; because of the star, the empty string also
		// matches.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
