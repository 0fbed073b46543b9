/*
 * Builds a gallery panel from an inflated layout: a Gallery of items, a title line, a price line
 * and a row of indicator dots. refreshView() must run before any selection or click, because it
 * creates the adapter, stores the item list and builds the dot array that the listeners read. When
 * an item is selected, the view records its position, tells the adapter to enlarge it, updates the
 * title and price, and moves the focused dot. A click on an item is passed on to the registered
 * listener only if that item is the one currently selected.
 */
package com.garrolio.app.view.liststyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.view.util.ADUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomGalleryView {
	private Context context;
	private Gallery gallery ;
	private ImageSwitcher is;
	private TextView tvTitle,price ;
	private Bitmap bitmap;
	private List<ListCommonObject> ImageList;
	private ViewGroup group;
	private ImageView[] imageViews;
	/**
	 * The position of the item most recently selected. A click counts only when it lands on this
	 * position.
	 */
	private int OnclickPosition;
	private TextSwitcher ts;
	/**
	 * True when at least one item in the current list has a price. Only then does selection update
	 * the price text.
	 */
	private boolean SizeFlG;//是否显示价格
	private CustomGalleryAdapter cAdapter;
	public View view;
	public CustomGalleryView(Context context) {
		this.context = context;
		initView();
	}
	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.liststyle_gallery, null);
		gallery = (Gallery) view.findViewById(R.id.liststyle_gallery);
		group = (ViewGroup)view.findViewById(R.id.liststyle_viewGroup);
		tvTitle = (TextView)view.findViewById(R.id.liststyle_select_text);
		price = (TextView)view.findViewById(R.id.gallery_price);
		// The title and the dots stay hidden until refreshView() receives a non-empty list.
		tvTitle.setVisibility(View.GONE);
		group.setVisibility(View.GONE);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				  
					// 只响应当前选中项的点击
					if(OnclickPosition == arg2){
					// Requires setInterface() to have been called first. Otherwise the click has
					// no listener to reach.
					onItemClickListenerInterface.onItemClickListener(ImageList.get(arg2));
					}
			}
			
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				OnclickPosition = position;
				cAdapter.setSelectItem(position);
				if (SizeFlG) {
					// Uses this class's isNumeric(), which treats null as numeric. So a missing
					// price and an all-digit price both show "面议", and any other text is shown
					// after "¥".
					if (!isNumeric(ImageList.get(position).getPrice())) {
						price.setText("¥" + ImageList.get(position).getPrice());
					} else {
						price.setText("面议");
					}
				}
				tvTitle.setText(ImageList.get(position).getTitle());
				// Every pass marks the selected dot as focused and marks each other dot as
				// blurred, so exactly one dot is focused when the loop ends.
				for (int i = 0; i < imageViews.length; i++) {
					imageViews[position]
							.setBackgroundResource(R.drawable.banner_dian_focus);
					if (position != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.banner_dian_blur);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	/**
	 * Forwards the selected item when the gallery itself is clicked. No shown code registers this
	 * listener.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == gallery){
				onItemClickListenerInterface.onItemClickListener(ImageList.get(OnclickPosition));
			}
		}
	};
	private class ImageFactory implements ViewSwitcher.ViewFactory {
		private Context context;

		public ImageFactory(Context context) {
		super();
		this.context = context;
		}

		public View makeView() {

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));
			return imageView;
			}
	}
	public interface onItemClickListenerInterface{
		void onItemClickListener(ListCommonObject object);
	}
	private onItemClickListenerInterface onItemClickListenerInterface;
	public void setInterface(onItemClickListenerInterface onItemClickListenerInterface){
		this.onItemClickListenerInterface = onItemClickListenerInterface;
	}
	/**
	 * A new adapter is made on each call. The price is hidden and SizeFlG is cleared first, so
	 * that values from an earlier list do not carry over.
	 */
	public void refreshView(List<ListCommonObject> data){
		price.setVisibility(View.GONE);
		SizeFlG = false;
		this.ImageList = data;
		cAdapter = new CustomGalleryAdapter(context, ImageList);
		gallery.setAdapter(cAdapter);
		// Starts in the middle: 5 items select index 2 and 4 items select index 2. An empty list
		// asks for position 0.
		gallery.setSelection(ImageList.size()/2);
		if(ImageList.size()>0){
			tvTitle.setVisibility(View.VISIBLE);
			group.setVisibility(View.VISIBLE);
		}
		else{
			tvTitle.setVisibility(View.GONE);
			group.setVisibility(View.GONE);
		}

		// If any item has a price, the price line appears and shows the middle item's price.
		// Because the text comes from the middle item, the result is the same however many items
		// have prices.
		for (int i = 0; i < ImageList.size(); i++) {
			if (!ADUtil.isNull(ImageList.get(i).getPrice())) {
				SizeFlG = true;
				price.setVisibility(View.VISIBLE);
				if (!isNumeric(ImageList.get(ImageList.size()/2).getPrice())) {
					price.setText("¥"+ ImageList.get(ImageList.size()/2).getPrice());
				} else {
					price.setText("面议");
				}

			}
		}
		// 生成指示圆点
		imageViews = new ImageView[ImageList.size()];
		group.removeAllViews();
		for (int i = 0; i < ImageList.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			if(i == 0){
				imageViews[i].setBackgroundResource(R.drawable.banner_dian_focus);
			}else{
				imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
			group.addView(imageViews[i]);
		}
	}
	public boolean isNumeric(String str){
    	 // A null price counts as numeric, so callers show "面议" for it.
    	 if (str == null) {
    	    return true;
    	 }
    	 Pattern pattern = Pattern.compile("[0-9]*");
    	 Matcher isNum = pattern.matcher(str);
    	if( !isNum.matches() ){
    	    return false; 
    	} 
    	return true; 
    }
}
