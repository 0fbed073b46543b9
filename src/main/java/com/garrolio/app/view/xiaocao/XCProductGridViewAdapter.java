/*
 * Supplies one grid cell per advertised product: an image sized from the screen width with the
 * product name overlaid as a semi-transparent caption. getView reuses cell views through a holder,
 * sets the caption, and, when the product has an image URL, asks ImageManager2 to show a 140x140
 * variant of it. The remaining methods are standalone helpers for digit checks, sizing an item
 * image from a bitmap, and dp-to-pixel conversion.
 */
package com.garrolio.app.view.xiaocao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XCProductGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Advertising> gridList;
	private int screenWidthPX;

	public XCProductGridViewAdapter(Context context,
			List<Advertising> newProductObjects, int screenWidthPX) {
		super();
		mContext = context;
		this.screenWidthPX = screenWidthPX;
		this.gridList = newProductObjects;
	}

	@Override
	public int getCount() {

		return gridList.size();
	}

	@Override
	public Object getItem(int position) {

		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ConfigSharedPreferences cp = new ConfigSharedPreferences(mContext);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xcproduct_gird_item, null, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.xcproduct_iv);
			holder.topic = (TextView) convertView
					.findViewById(R.id.xcproduct_list_topics);
			// Alpha 50 of 255 makes the caption background mostly transparent; the caption stays
			// hidden until getView fills its text.
			holder.topic.getBackground().setAlpha(50);
			holder.topic.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		new LinearLayout.LayoutParams(ProjectConfig.SCREEN_WIDTH / 3,
				ProjectConfig.SCREEN_WIDTH / 3);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Cell image is 6/19 of the screen wide and 3/11 tall: 341 x 294 px when SCREEN_WIDTH is
		// 1080, the outer adapter's column width less its extra 5 px.
		layoutParams.width = ProjectConfig.SCREEN_WIDTH*6/19;
		layoutParams.height = ProjectConfig.SCREEN_WIDTH*3/11;
		
		holder.imageView.setLayoutParams(layoutParams);
		holder.topic.setText(gridList.get(position).getName());
		holder.topic.setVisibility(View.VISIBLE);
		// Skipped entirely when ADUtil.isNull returns true for the image URL.
		if(!ADUtil.isNull(gridList.get(position).getImgUrl())){
			// Picks the suffix from the URL's last three characters: a URL ending in png gets
			// "_140x140.png" appended to the resolved URL, anything else gets "_140x140.jpg".
			if (gridList.get(position).getImgUrl()
					.substring(
							gridList.get(position).getImgUrl().length() - 3,
							gridList.get(position).getImgUrl().length())
					.equals("png")) {
				ImageManager2.from(mContext).displayImage(
						holder.imageView,
						HttpConnectionContent.getImageUrlString(gridList
								.get(position).getImgUrl())
								+ "_140x140.png", 0);
			} else {
				ImageManager2.from(mContext).displayImage(
						holder.imageView,
						HttpConnectionContent.getImageUrlString(gridList
								.get(position).getImgUrl())
								+ "_140x140.jpg", 0);
			}
		}
		
		return convertView;
	}

	public boolean isNumeric(String str) {
		// The pattern must match the whole string, so "123" is numeric, "12a" is not, and the
		// empty string counts as numeric because * allows zero digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	protected void setMallItemImage(ImageView imageView, Bitmap bitmap,
			int screenWidth) {

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		int spacing10dp = dip2px(mContext, 10);
		// Four items per row after a 10 dp margin and 15 px of gaps; at width 1080 and density
		// 3.0, (1080 - 30 - 15) / 4 = 258 px wide and 258 / 1.3 = 198 px high.
		int itemWidth = (screenWidth - spacing10dp - 15) / 4;
		params.width = itemWidth;
		params.height = (int) (((float) itemWidth) / 1.3);
		System.out.println("width=" + params.width);
		System.out.println("height=" + params.height);
		imageView.setLayoutParams(params);
		imageView.setBackgroundDrawable(bd);
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; 10 dp at density 3.0 gives 30 px.
		return (int) (dipValue * scale + 0.5f);
	}

	// 抽取页卡里面的相关控件
	public static class ViewHolder {
		ImageView imageView;
		TextView topic;
		TextView price;

	}
}
