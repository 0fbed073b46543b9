/*
 * Feeds the right-side first-level sliding menu list: each MenuObject becomes a row with a white
 * title and an icon drawn into a fixed-size bitmap. getView inflates or recycles a row and fills
 * it through a ViewHolder kept in the row's tag. It then picks a drawable from the item's style,
 * scales it into a square bitmap while keeping its aspect ratio, and sets that bitmap as the icon
 * view's background. getdrawable applies the same scaling to any drawable passed in. The adapter
 * keeps the caller's list reference, so later changes to that list reach the rows once the list
 * view refreshes.
 */
package com.garrolio.app.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

public class RightFristMenuAdapter extends BaseAdapter {
	private List<MenuObject> lists;
    private Activity context; 
    /**
     * Icon side in dp, read once when the adapter is built, so ProjectConfig.SCREEN_WIDTH must
     * already hold the screen width; for a 720 pixel width it is 720/20+6 = 42.
     */
    private int w_h =ProjectConfig.SCREEN_WIDTH/20+6 ;
    public RightFristMenuAdapter(Activity context, List<MenuObject> lists) 
    { 
        this.context = context; 
        this.lists = lists;  
    } 
   /**
    * Swaps the backing list only; the list view shows the new items after notifyDataSetChanged or
    * after it gets a new adapter.
    */
   public void setData(List<MenuObject> lists){
	   this.lists = lists; 
   }
    @Override 
    public int getCount() { 
        return lists.size();
    }  

    @Override 
    public Object getItem(int position) { 
        // Returns the boxed position, not the MenuObject; getItemId also returns the position.
        return position;
    } 

    @Override 
    public long getItemId(int position) { 
        return position;
    } 

    public View getView(int position, View convertView, ViewGroup parent) { 
        ViewHolder viewholder = null; 
        MenuObject menu = lists.get(position); 

        // A null convertView means there is no row to recycle, so the layout is inflated and a new
        // holder is attached through the tag, letting later calls skip the findViewById lookups.
        if (convertView == null) 
        { 
            viewholder = new ViewHolder(); 

            // context 从BaseAdapter的子类传递过来 
            convertView = LayoutInflater.from(context).inflate(R.layout.sliding_menu_right_first_lv_item, null); 

            convertView.setTag(viewholder); 

              
            viewholder.title = (TextView)convertView.findViewById(R.id.sliding_right_menu_lv_item_tv_title); 
            viewholder.login_holle = (TextView) convertView.findViewById(R.id.login_holle);
			viewholder.login_back = (TextView) convertView.findViewById(R.id.login_back);
            viewholder.iconImageView = (ImageView)convertView.findViewById(R.id.sliding_right_menu_lv_item_img_icon);

        }	 
        else 
        { 
            // Recycled row: its holder was stored in the tag when the row was first inflated.
            viewholder = (ViewHolder) convertView.getTag();  

        } 

        viewholder.title.setText(menu.getTitle());
        viewholder.title.setTextColor(Color.WHITE);	
        // Screens wider than 480 pixels get a 15sp title; narrower ones keep the size set in the
        // layout.
        if(ProjectConfig.SCREEN_WIDTH>480){
        	viewholder.title.setTextSize(15);
        }
        // The image view is a fixed 45dp square, set apart from the bitmap size computed from w_h
        // below.
        int ht = UiUtil.dip2px(context, 45);
        viewholder.iconImageView.setLayoutParams(new LinearLayout.LayoutParams(ht, ht));
             
        Drawable drawable =null;
        
        //根据类型设置图标
		if (menu.getStyle().equals("nologin")) {

			// Not-logged-in rows get the login icon only; the login branch uses the same icon and
			// also shows the two extra text views.
			drawable = context.getResources().getDrawable(R.drawable.scroll_login);
			
		}
		 else if (menu.getStyle().equals("login")) {
	    	//更换背景  
	    	  viewholder.login_holle.setVisibility(View.VISIBLE);
	    	  viewholder.login_back.setVisibility(View.VISIBLE);
	    	  drawable = context.getResources().getDrawable(R.drawable.scroll_login);
	    }
	
              //设置图标大小
             Bitmap bitmap = null;
             int w = UiUtil.dip2px(context, w_h);
             int h = UiUtil.dip2px(context, w_h);  
             
             // Keeps an alpha channel only when the drawable may be see-through; an opaque one
             // uses RGB_565, which stores two bytes per pixel instead of four.
             Bitmap.Config config =
                             drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                             : Bitmap.Config.RGB_565;
             bitmap = Bitmap.createBitmap(w, h, config);
             Canvas canvas = new Canvas(bitmap);
             // 按比例缩放图标并居中
             int mDrawableWidth = drawable.getIntrinsicWidth();
             int mDrawableHeight = drawable.getIntrinsicHeight();
             // A zero intrinsic size is replaced by 1, so the ratio below never divides by zero.
             mDrawableHeight = mDrawableHeight == 0 ? 1 : mDrawableHeight;
             mDrawableWidth = mDrawableWidth == 0 ? 1 : mDrawableWidth;
             
             // Fits the longer side to the square and centres the shorter one: with w = h = 100
             // and a 200x100 drawable, cn = 100*100/200 = 50 and top = 25, giving bounds
             // (0,25,100,75); a 100x200 drawable gets (25,0,75,100).
             if (mDrawableWidth >= mDrawableHeight) {
                     int cn = w * mDrawableHeight / mDrawableWidth;
                     int top = (h - cn) / 2;
                     drawable.setBounds(0, top, w, cn + top);
             } else {
                     int cn = h * mDrawableWidth / mDrawableHeight;
                     int left = (w - cn) / 2;
                     drawable.setBounds(left, 0, left + cn, h);
             }
             drawable.draw(canvas);
             Drawable drr = new BitmapDrawable(null, bitmap);
             drr.setBounds(0, 5, w, h);
             int sdk=Build.VERSION.SDK_INT;
             // setBackground exists only from API 16, so older releases need
             // setBackgroundDrawable.
             if(sdk < 16){
            	 viewholder.iconImageView.setBackgroundDrawable(drr);
			}else{
				viewholder.iconImageView.setBackground(drr);
			}
        return convertView; 
    } 
	/**
	 * Uses the same fit-and-centre scaling as the icon step in getView, but returns the new
	 * BitmapDrawable for the caller to place instead of applying it.
	 */
	public Drawable getdrawable(Drawable drawable){
		//设置图标大小
        Bitmap bitmap = null;
        int w = UiUtil.dip2px(context, w_h);
        int h = UiUtil.dip2px(context, w_h);         
        Bitmap.Config config =
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                        : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // 按比例缩放图标并居中
        int mDrawableWidth = drawable.getIntrinsicWidth();
        int mDrawableHeight = drawable.getIntrinsicHeight();
        mDrawableHeight = mDrawableHeight == 0 ? 1 : mDrawableHeight;
        mDrawableWidth = mDrawableWidth == 0 ? 1 : mDrawableWidth;
        
        if (mDrawableWidth >= mDrawableHeight) {
                int cn = w * mDrawableHeight / mDrawableWidth;
                int top = (h - cn) / 2;
                drawable.setBounds(0, top, w, cn + top);
        } else {
                int cn = h * mDrawableWidth / mDrawableHeight;
                int left = (w - cn) / 2;
                drawable.setBounds(left, 0, left + cn, h);
        }
        drawable.draw(canvas);
        return new BitmapDrawable(null, bitmap);
	}
    /**
     * Caches a row's child views so recycled rows need no lookups; login_holle and login_back are
     * set visible only in the login branch.
     */
    private static class ViewHolder 
    { 
    	private TextView login_holle;
		private TextView login_back; 
        private ImageView iconImageView;
        private TextView title;
    } 
}
