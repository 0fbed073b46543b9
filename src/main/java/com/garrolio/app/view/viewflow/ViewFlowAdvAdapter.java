/*
 * Adapter that lets a ViewFlow page endlessly over a fixed list of Advertising items. Each page
 * shows the item's image and name. An image click is reported through selectViewFlowItemInterface
 * without any position, leaving the host to track which page is visible. adBoolean decides whether
 * the name label is shown.
 */
package com.garrolio.app.view.viewflow;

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
import com.garrolio.app.view.util.Advertising;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewFlowAdvAdapter extends BaseAdapter {
	private List<Advertising> lists;

	private Context context;

	private Boolean adBoolean;
	
	private selectViewFlowItemInterface selectFlowItemInterface;
	
	
	
	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title;

	}
	
	public interface selectViewFlowItemInterface{
		void selectViewFlowItemOnClick();
	}
	
	public ViewFlowAdvAdapter(Context context,
			List<Advertising> lists,Boolean adBoolean) {
		this.context = context;
		this.lists = lists;
		this.adBoolean = adBoolean;
	}

	/**
	 * 数据刷新
	 * 
	 * @param lists
	 */
	public void setData(final List<Advertising> lists) {
		// Replaces the list reference that getView reads on the next bind; the list must stay
		// non-empty for the modulo in getView.
		this.lists = lists;
	}

	@Override
	public int getCount() {
		  // Reports an effectively unbounded count so paging never reaches an end; getView wraps
		  // each position onto the real list.
		  return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Wraps the position, e.g. position 10 over 4 items gives index 2; the shown host creates
		// this adapter only after checking the list is non-empty.
		Advertising object = lists.get(position % lists.size());
		ViewHolder viewholder = new ViewHolder();
		// Views are inflated once and their holder is stored as the tag; a recycled view supplies
		// its own holder, replacing the one made above.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.viewflow_topadv_item, null);
			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.tv_item_viewflow_topadv);
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.img_item_viewflow_topadv);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled view keeps the state its previous
		// item left.
		if(adBoolean){
			viewholder.title.setVisibility(View.VISIBLE);
		}else{
			viewholder.title.setVisibility(View.GONE);
		}
		viewholder.title.setText(object.getName());
		// Reads the last three characters of the converted URL and requests the 480x480 variant
		// with a matching extension: a URL ending in png gets "_480x480.png" appended, anything
		// else gets "_480x480.jpg".
		if(HttpConnectionContent.getImageUrlString(object.getImgUrl()).substring(HttpConnectionContent.getImageUrlString(object.getImgUrl()).length()-3, HttpConnectionContent.getImageUrlString(object.getImgUrl()).length()).equals("png")){
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImgUrl()) +"_480x480.png", 0);
			
		}else{
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImgUrl()) +"_480x480.jpg", 0);
		
		}
		// A new listener is attached on each bind and forwards to the interface from setInterface,
		// which must be set before a click.
		viewholder.iconImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectFlowItemInterface.selectViewFlowItemOnClick();
			}
		});

		return view;
	}
	
	/**
	 * Returns true only when every character is a digit 0-9; an empty string also matches.
	 */
	public boolean isNumeric(String str){
		   Pattern pattern = Pattern.compile("[0-9]*"); 
		   Matcher isNum = pattern.matcher(str);
		   if( !isNum.matches() ){
		       return false; 
		   } 
		   return true; 
		}
	
	public void setInterface(selectViewFlowItemInterface selectInterface){
		selectFlowItemInterface = selectInterface;
	}

}
