/*
 * Adapter for a product grid: each cell shows a title, an optional price and a remote thumbnail,
 * and its two image views are sized from local drawables. The item list is set through a
 * constructor or setData(). The column width comes from the caller. getView() fills the cell's
 * holder, chooses the price text, appends a size suffix to the image URL, and then decodes two
 * drawables only to read their aspect ratios for setItemImage().
 */
package com.garrolio.app.view.liststyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonFirstAdapter extends BaseAdapter {

	private List<ListCommonObject> lists;
	private Context context;
	/**
	 * Set by the second constructor but not read by any shown method.
	 */
	private int index;
	private int itemWidth;
	
	public CommonFirstAdapter(Context context,List<ListCommonObject> lists,int itemWidth){
		super();
		this.context = context;
		this.lists = lists;
		this.itemWidth = itemWidth;
	}

	/**
	 * This constructor leaves lists null, so setData() must be called before the adapter is
	 * attached, or getCount() will fail.
	 */
	public CommonFirstAdapter(Context context,int i,int itemWidth){
		
		super();
		this.context = context;
		this.index = i;
		this.itemWidth = itemWidth;
	}
	/**
	 * 设置数据
	 * @param lists
	 */
	public void setData(List<ListCommonObject> lists){
		this.lists = lists;
	}
	@Override
	public int getCount() {

		return lists.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, boxed as an Integer, not the ListCommonObject.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ListCommonObject object = lists.get(position);
		ViewHolder holder = new ViewHolder();
		if(convertView == null){
			view = LayoutInflater.from(context).inflate(R.layout.aaa_activity_common_one, parent,false);
			view.setTag(holder);
			holder.one_image_first = (ImageView)view.findViewById(R.id.one_image_first);
			holder.one_image_second = (ImageView)view.findViewById(R.id.one_image_second);
			holder.one_text = (TextView)view.findViewById(R.id.one_text);
		}else{
			// A recycled cell already holds the holder that was stored as its tag when it was
			// inflated.
			holder = (ViewHolder)view.getTag();
		}
		
		// Prices made only of digits show "面议", and so does the text "0.0". Any other price, such
		// as "12.5", is shown after a "¥" sign. If there is no price, the price view is hidden,
		// which a recycled cell needs.
		if(!ADUtil.isNull(object.getPrice())){
			holder.price  = (TextView) view.findViewById(R.id.product_one_price);
			holder.price.setVisibility(View.VISIBLE);
			if(!this.isNumeric(object.getPrice())){
				if (object.getPrice().equals("0.0")||object.getPrice().equals("0")) {
					holder.price.setText("面议");
				} else {
					holder.price.setText("¥"+object.getPrice());
				}
			}else{
				holder.price.setText("面议");
			}
		
		}else{
			holder.price  = (TextView) view.findViewById(R.id.product_one_price);
			holder.price.setVisibility(View.GONE);
		}
		if(!ADUtil.isNull(object.getImgUrl())){
			// Requires an image URL of at least three characters. A URL ending in "png" gets
			// "_200x200.png" appended and any other URL gets "_200x200.jpg".
			if(object.getImgUrl().substring(object.getImgUrl().length()-3, object.getImgUrl().length()).equals("png")){
				ImageManager2.from(context).displayImage(holder.one_image_first, HttpConnectionContent.getImageUrlString(object.getImgUrl())+"_200x200.png", 0);
			}else{
				ImageManager2.from(context).displayImage(holder.one_image_first, HttpConnectionContent.getImageUrlString(object.getImgUrl())+"_200x200.jpg", 0);
			}
			
		}

		// The decoded bitmaps are never shown. They only give the height-to-width ratio for
		// setItemImage(). A sample size of 10 decodes them at about a tenth of each side, which
		// keeps that ratio roughly the same at far less memory.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 10;
		InputStream is = context.getResources().openRawResource(R.drawable.one_gridtop);
		Bitmap bitmapFirst = BitmapFactory.decodeStream(is, null, opts);
		setItemImage(holder.one_image_first, bitmapFirst);

		InputStream iss = context.getResources().openRawResource(R.drawable.one_gridbottom_second);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		option.inSampleSize = 10;
		Bitmap bitmapSecond = BitmapFactory.decodeStream(iss, null, option);
		setItemImage(holder.one_image_second, bitmapSecond);

		holder.one_text.setText(object.getTitle());
		return view;
	}

	class ViewHolder{
		ImageView one_image_first;
		ImageView one_image_second;
		TextView one_text;
		TextView price;
	}

    // 按图片宽高比设置控件尺寸
    protected void setItemImage(ImageView imageView, Bitmap topImage) {
        // Keeps the item width and scales the height by the bitmap's ratio. For example, with
        // itemWidth 300 and a 60x80 bitmap, the height is 300*80/60 = 400. A bitmap of zero width
        // would divide by zero.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (layoutParams.width * topImage.getHeight()) / topImage.getWidth();
        imageView.setLayoutParams(layoutParams);

        if (topImage.isRecycled()) {
	        topImage.recycle();
	        System.gc();
		}
    }
    
    public boolean isNumeric(String str){
    	 // The pattern "*" also matches the empty string, so "" counts as numeric.
    	 Pattern pattern = Pattern.compile("[0-9]*");
    	 Matcher isNum = pattern.matcher(str);
    	if( !isNum.matches() ){
    	    return false; 
    	} 
    	return true; 
    }
}
