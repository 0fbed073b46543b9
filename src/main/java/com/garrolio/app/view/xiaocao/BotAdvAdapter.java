/*
 * Looping page adapter for the bottom carousel, built like the top banner adapter but with the
 * name label always hidden. It pages endlessly over a list of Advertising items and loads each
 * item's 480x480 image. Image clicks are reported through selectViewFlowItemInterface without a
 * position, so BotAdvViewFlow supplies the selected item.
 */
package com.garrolio.app.view.xiaocao;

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

public class BotAdvAdapter extends BaseAdapter {
	private List<Advertising> lists;

	private Context context;
	
	private selectViewFlowItemInterface selectFlowItemInterface;
	
	
	
	private static class ViewHolder {
		private ImageView iconImageView;
		private TextView title;

	}
	
	public interface selectViewFlowItemInterface{
		void selectViewFlowItemOnClick();
	}
	
	public BotAdvAdapter(Context context,
			List<Advertising> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * 数据刷新
	 * 
	 * @param lists
	 */
	public void setData(final List<Advertising> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		  // Effectively unbounded so the ViewFlow keeps paging; positions are wrapped in getView.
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
		// Position modulo list size, e.g. 5 over 2 items gives index 1; the list must be
		// non-empty.
		Advertising object = lists.get(position % lists.size());
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.viewflow_topadv_item, null);
			view.setTag(viewholder);
			viewholder.title = (TextView) view
					.findViewById(R.id.tv_item_viewflow_topadv);
			viewholder.iconImageView = (ImageView) view
					.findViewById(R.id.img_item_viewflow_topadv);
			// Hidden once at inflation and never shown again in this adapter, so the name text set
			// below stays invisible.
			viewholder.title.setVisibility(View.GONE);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.title.setText(object.getName());
		// Chooses the extension from the last three characters of the converted URL: "png"
		// requests the URL plus "_480x480.png", anything else the URL plus "_480x480.jpg".
		if(HttpConnectionContent.getImageUrlString(object.getImgUrl()).substring(HttpConnectionContent.getImageUrlString(object.getImgUrl()).length()-3, HttpConnectionContent.getImageUrlString(object.getImgUrl()).length()).equals("png")){
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImgUrl()) +"_480x480.png", 0);
			
		}else{
			ImageManager2.from(context).displayImage(
					viewholder.iconImageView, HttpConnectionContent.getImageUrlString(object.getImgUrl()) +"_480x480.jpg", 0);
		
		}
		// Forwards to the interface from setInterface, which must be set before the first click.
		viewholder.iconImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectFlowItemInterface.selectViewFlowItemOnClick();
			}
		});

		return view;
	}
	
	/**
	 * True when every character is 0-9, including for an empty string.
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
