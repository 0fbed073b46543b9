/*
 * Binds each MenuObject to a row of the left sliding menu, showing its title in white and a round
 * icon chosen by row position. getView inflates or reuses a row, looks up its two views through a
 * ViewHolder kept in the row's tag, sizes the icon from ProjectConfig.SCREEN_WIDTH, and redraws
 * the icon's drawable into a square bitmap that becomes the ImageView background. getdrawable
 * repeats the same square-bitmap step for any drawable passed in. setData swaps the list but does
 * not call notifyDataSetChanged, so callers must do that.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.view.util.UiUtil;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter{

	private Activity context;
	private List<MenuObject> lists;
	
	/**
	 * Icon edge in dp, later turned into pixels by UiUtil.dip2px: a 480-pixel-wide screen gives
	 * 480/20+6 = 30, a 720-pixel one gives 42.
	 */
	private int w_h = ProjectConfig.SCREEN_WIDTH/20 + 6;
	/**
	 * Layout size of the icon view in pixels, scaled to 10 at a width of 480; 720 gives 15.
	 */
	private int params_w_h = ProjectConfig.SCREEN_WIDTH*10/480;
	
	public LeftMenuAdapter(Activity context,List<MenuObject> lists) {
		(this.context)=context;
		this.lists=lists;
	}
	public void setData(List<MenuObject> lists){
		this.lists = lists;
	}
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MenuObject, so callers reading getItem get an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Drawable drawable = null;
		final MenuObject menu=lists.get(position);
		ViewHolder viewholder=new ViewHolder();
		// A new row stores its holder in the tag before the lookups; a recycled row reads the
		// holder back instead, so the tag always holds a filled ViewHolder.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.sliding_menu_left_lv_item, null);
			convertView.setTag(viewholder);
			viewholder.title=(TextView)convertView.findViewById(R.id.sliding_left_menu_lv_item_tv_title);
			viewholder.iconImageView=(ImageView)convertView.findViewById(R.id.sliding_left_menu_lv_item_img_icon);
		}else{
			viewholder=(ViewHolder)convertView.getTag();
		}
		viewholder.title.setText(menu.getTitle());
		viewholder.title.setTextColor(Color.WHITE);
		 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(params_w_h, params_w_h);
		// Only screens wider than 480 pixels get size 15 text; narrower ones keep the layout's
		// size.
		if(ProjectConfig.SCREEN_WIDTH > 480){
			viewholder.title.setTextSize(15);
		}
		// Left margin is one eighth of the screen, e.g. 60 pixels at a width of 480.
		params.setMargins(ProjectConfig.SCREEN_WIDTH/8,0, 0, 0);
		viewholder.iconImageView.setLayoutParams(params);
		// Cycles through five icons, so position 7 uses the third one (7 % 5 = 2).
		switch (position % 5) {
		case 0:
			drawable  = context.getResources().getDrawable(R.drawable.yuandian1);
			break;
		case 1:
			drawable  = context.getResources().getDrawable(R.drawable.yuandian2);
			break;
		case 2:
			drawable  = context.getResources().getDrawable(R.drawable.yuandian3);
			break;
		case 3:
			drawable  = context.getResources().getDrawable(R.drawable.yuandian4);
			break;
		case 4:
			drawable  = context.getResources().getDrawable(R.drawable.yuandian5);
			break;	
		}
		
		final int buttonHeight = UiUtil.dip2px(context, w_h);
	    // Non-opaque drawables need ARGB_8888 to keep their alpha; opaque ones use the smaller
	    // RGB_565.
	    Bitmap bitmap = Bitmap.createBitmap(buttonHeight, buttonHeight, 
	    		drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565  
	    		);
	    Canvas canvas = new Canvas(bitmap);
	    
	    int bWeight = drawable.getIntrinsicWidth();
	    int bHeight = drawable.getIntrinsicHeight();
	    // A zero intrinsic size is raised to 1 so the scaling divisions below cannot divide by
	    // zero.
	    bWeight = (bWeight == 0) ? 1 : bWeight;
	    bHeight = (bHeight == 0) ? 1 : bHeight;
	     
	    // Fits the drawable inside the square and centres it on the short axis. For a 40x20
	    // drawable and a 60-pixel square: width 60, height 20*60/40 = 30, offset (60-30)/2 = 15,
	    // bounds (0, 15, 60, 45).
	    if (bWeight >= bHeight){
	    	final int rWeight = buttonHeight;
	    	final int rHeight = bHeight * rWeight / bWeight;
	    	final int sc = (rWeight - rHeight) / 2;     
	    	drawable.setBounds(0, sc, rWeight, rHeight + sc);
	    }else {     
	    	final int rHeight = buttonHeight;     
	    	final int rWeight = bWeight * rHeight / bHeight;     
	    	drawable.setBounds((rHeight - rWeight) / 2, 0,   
	       	(rHeight - rWeight) / 2 + rWeight, rHeight);    
	    }     

	    drawable.draw(canvas);
	    Drawable drawable2 = new BitmapDrawable(null, bitmap);
	    drawable2.setBounds(0, 5, buttonHeight, buttonHeight);
        int sdk=android.os.Build.VERSION.SDK_INT;
        // View.setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if(sdk < 16){
        	viewholder.iconImageView.setBackgroundDrawable(drawable2);
        }else{
        	viewholder.iconImageView.setBackground(drawable2);
        }
		
		return convertView;
	}
	public Drawable getdrawable(Drawable drawable){
		final int buttonHeight = UiUtil.dip2px(context, w_h);
	    Bitmap bitmap = Bitmap.createBitmap(buttonHeight, buttonHeight, 
	    		drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565  
	    		);
	    Canvas canvas = new Canvas(bitmap);
	    
	    int bWeight = drawable.getIntrinsicWidth();
	    int bHeight = drawable.getIntrinsicHeight();
	    bWeight = (bWeight == 0) ? 1 : bWeight;
	    bHeight = (bHeight == 0) ? 1 : bHeight;
	     
	    if (bWeight >= bHeight){
	    	final int rWeight = buttonHeight;
	    	final int rHeight = bHeight * rWeight / bWeight;
	    	final int sc = (rWeight - rHeight) / 2;     
	    	drawable.setBounds(0, sc, rWeight, rHeight + sc);
	    }else {     
	    	final int rHeight = buttonHeight;     
	    	final int rWeight = bWeight * rHeight / bHeight;     
	    	drawable.setBounds((rHeight - rWeight) / 2, 0,   
	       	(rHeight - rWeight) / 2 + rWeight, rHeight);    
	    }     

	    drawable.draw(canvas);
	    return new BitmapDrawable(null, bitmap);
	}
	private static class ViewHolder{
		private TextView title;
		private ImageView iconImageView;
	}

	 
}
