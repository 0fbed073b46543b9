/*
 * Grid adapter for the brand strip. Each cell shows an Advertising item's name and, when the item
 * has an image URL, its 120x120 image variant loaded through ImageManager2. XCBrandAdapter creates
 * this adapter on every row bind and sizes the grid columns itself, while the count and items come
 * straight from the given list.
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
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.ImageManager2;
import com.garrolio.app.view.util.ADUtil;
import com.garrolio.app.view.util.Advertising;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XCBrandGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Advertising> gridList;
	private int screenWidthPX;//屏幕宽度
	


	public XCBrandGridViewAdapter(Context mContext, List<Advertising> gridList,int screenWidthPX){
		this.mContext = mContext;
		this.screenWidthPX=screenWidthPX;
		this.gridList = gridList;
	}
	
	public static class ViewHolder {
		TextView topic;
		TextView price;
		ImageView brandImageView;
	}
	

	public int getCount() {
		// One cell per list entry; XCBrandAdapter also uses this count as the grid's column count.
		return gridList.size();
	}

	public Object getItem(int index) {
		return gridList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		new ConfigSharedPreferences(mContext);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xcbrand_item, null, false);
			holder.brandImageView = (ImageView) convertView
					.findViewById(R.id.brand_iv);
			holder.topic = (TextView) convertView
					.findViewById(R.id.brand_list_topics);
			// Hidden at inflation but made visible on every bind below, so each bound cell shows
			// its name.
			holder.topic.setVisibility(View.GONE);
			convertView.setTag(holder);
			

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.topic.setText(gridList.get(position).getName());
		holder.topic.setVisibility(View.VISIBLE);
		// When ADUtil.isNull rejects the URL no image is requested, so a recycled cell keeps its
		// previous image.
		if(!ADUtil.isNull(gridList.get(position).getImgUrl())){
			// Unlike the banner adapters, the extension test reads the raw URL's last three
			// characters, while the request uses the converted URL plus "_120x120.png" or
			// "_120x120.jpg".
			if(gridList.get(position).getImgUrl().substring(gridList.get(position).getImgUrl().length()-3, gridList.get(position).getImgUrl().length()).equals("png")){
				ImageManager2.from(mContext).displayImage(holder.brandImageView, HttpConnectionContent.getImageUrlString(gridList.get(position).getImgUrl())+"_120x120.png", 0);
			}else{
				ImageManager2.from(mContext).displayImage(holder.brandImageView, HttpConnectionContent.getImageUrlString(gridList.get(position).getImgUrl())+"_120x120.jpg", 0);
		
			}
		}
		return convertView;
	}

	/**
	 * True when the whole string is digits 0-9; an empty string also matches.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the mall item image.
	 * 
	 * @param imv
	 *            the imv
	 * @param mBitmap
	 *            the m bitmap
	 * @param baseW
	 *            the base w
	 */
	protected void setMallItemImage(ImageView imv, Bitmap mBitmap,
			int baseW) {
		android.view.ViewGroup.LayoutParams lp = imv.getLayoutParams();
		BitmapDrawable bd = new BitmapDrawable(mBitmap);
		int px10dp = dip2px(mContext, 10);
		// Same four-column width as XCBrandAdapter, e.g. baseW 1080 at density 3 gives 258 px, and
		// the height is width / 1.3, here 198 px.
		int itemWidth = (baseW - px10dp - 5 * 3) / 4;
		lp.width = itemWidth;
		lp.height = (int) ( itemWidth / 1.3) ;
		System.out.println("width=" + lp.width);
		System.out.println("height=" + lp.height);
		imv.setLayoutParams(lp);
		imv.setBackgroundDrawable(bd);
	}
	
	public static int dip2px(final Context context, final float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel, e.g. 10 dp at density 2 gives
		// 20.
		return (int) (dipValue * scale + 0.5f);
	}
	
}
