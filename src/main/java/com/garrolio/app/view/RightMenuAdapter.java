/*
 * Feeds the right-side sliding menu list: each MenuObject becomes a row with a white title and an
 * icon chosen from its style, or from its title when no style matches. getView inflates or
 * recycles a row through a ViewHolder in the row's tag, sizes and indents the icon view, then
 * draws the chosen drawable into a square bitmap that keeps its aspect ratio. That bitmap becomes
 * the icon view's background. getdrawable applies the same scaling to any drawable.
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

public class RightMenuAdapter extends BaseAdapter {
	private List<MenuObject> lists;
    private Activity context; 
    /**
     * Icon side taken from the screen width when the adapter is built; for 720 it is 720/20+6 =
     * 42, used directly as pixels for the layout params and margin but passed through dip2px for
     * the bitmap.
     */
    private int img_w_h =ProjectConfig.SCREEN_WIDTH/20+6 ;
    public RightMenuAdapter(Activity context, List<MenuObject> lists) 
    { 
        this.context = context; 
        this.lists = lists;  
    } 
   public void setData(List<MenuObject> lists){
	   // Swaps the backing list only; the list view shows the new items after notifyDataSetChanged
	   // or after it gets a new adapter.
	   this.lists = lists; 
   }
    @Override 
    public int getCount() { 
        return lists.size();
    }  

    @Override 
    public Object getItem(int position) { 
        // Returns the boxed position, not the MenuObject; getItemId returns the same value.
        return position;
    } 

    @Override 
    public long getItemId(int position) { 
        return position;
    } 

    public View getView(int position, View convertView, ViewGroup parent) { 
        ViewHolder viewholder = null; 
        MenuObject menu = lists.get(position); 

        // With no row to recycle, the layout is inflated and a new holder is stored in its tag, so
        // later calls reuse the found views.
        if (convertView == null) 
        { 
            viewholder = new ViewHolder(); 

            // context 从BaseAdapter的子类传递过来 
            convertView = LayoutInflater.from(context).inflate(R.layout.sliding_menu_left_lv_item, null); 

            convertView.setTag(viewholder); 

               
            viewholder.title = (TextView)convertView.findViewById(R.id.sliding_left_menu_lv_item_tv_title); 

            viewholder.iconImageView = (ImageView)convertView.findViewById(R.id.sliding_left_menu_lv_item_img_icon);

        }	 
        else 
        { 
            // Recycled row: the holder was stored in its tag when the row was inflated.
            viewholder = (ViewHolder) convertView.getTag();  

        } 

        viewholder.title.setText(menu.getTitle());
        viewholder.title.setTextColor(Color.WHITE);		
		// The icon view is img_w_h pixels square with a left margin of the same size, so with 42
		// the icon starts 42 pixels in.
		LinearLayout.LayoutParams p =
        new  LinearLayout.LayoutParams(img_w_h,img_w_h);
     // Screens wider than 480 pixels get a 15sp title; narrower ones keep the layout's size.
     if(ProjectConfig.SCREEN_WIDTH>480){
       	 viewholder.title.setTextSize(15);
       }			
             p.setMargins(img_w_h, 0, 0, 0);
	 	       viewholder.iconImageView.setLayoutParams(p);
             // Every branch below assigns a drawable: styles are tested in order and the first
             // match wins, then the contact title is checked, then a default icon is used.
             Drawable drawable =null;
           //根据类型或标题设置图标
          if (menu.getStyle().equals("nologin")) {
    			// nologin and login rows share the same login icon.
    			drawable = context.getResources().getDrawable(R.drawable.scroll_login);
    		}else if (menu.getStyle().equals("login")) {
    			//更换背景
    			  drawable = context.getResources().getDrawable(R.drawable.scroll_login);
    		}else if (menu.getStyle().equals("USER_COLLECTION")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_mark);

    		}else if (menu.getStyle().equals("MODIFY_PASS")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_modify_pass);

    		}else if (menu.getStyle().equals("ADDRESS_MANAGER")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_address);

    		}else if (menu.getStyle().equals("USER_ALLORDER")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_myorder);

    		}else if (menu.getStyle().equals("cart")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_cart);

    		}else if (menu.getStyle().equals("SETTING_CLEAN")) {
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_clear);


    		}else if(menu.getStyle().equals("Myproducts")){
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_buysell);
    			
    		}else if(menu.getTitle().equals("联系客服")){
				
    			// Reached only when no style matched; the title must match exactly, and any other
    			// text falls through to the default.
    			drawable = context.getResources().getDrawable(R.drawable.lianxikf);
    			
    		}else{
    			// Unknown styles reuse the SETTING_CLEAN icon.
    			drawable = context.getResources().getDrawable(R.drawable.scroll_icon_clear);

    		}
          //设置图标大小
             Bitmap bitmap = null;
             int w = UiUtil.dip2px(context, img_w_h);
             int h = UiUtil.dip2px(context, img_w_h);  
             
             // Keeps alpha only for drawables that may be see-through; opaque ones use RGB_565 at
             // two bytes per pixel instead of four.
             Bitmap.Config config =
                             drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                             : Bitmap.Config.RGB_565;
             bitmap = Bitmap.createBitmap(w, h, config);
             Canvas canvas = new Canvas(bitmap);
             // 按比例缩放图标并居中
             int mDrawableWidth = drawable.getIntrinsicWidth();
             int mDrawableHeight = drawable.getIntrinsicHeight();
             // Zero intrinsic sizes become 1, so the ratio below never divides by zero.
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
	 * BitmapDrawable instead of setting it on a view.
	 */
	public Drawable getdrawable(Drawable drawable){
		//设置图标大小
        Bitmap bitmap = null;
        int w = UiUtil.dip2px(context, img_w_h);
        int h = UiUtil.dip2px(context, img_w_h);         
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
     * Holds only the title and icon views that getView fills for each row.
     */
    private static class ViewHolder 
    { 
        private ImageView iconImageView;
        private TextView title;
    } 
}
