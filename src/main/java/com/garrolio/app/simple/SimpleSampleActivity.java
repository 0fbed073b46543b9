/*
 * Shows one remote image full screen with zoom and scale controls. onCreate hides the title and
 * status bars, shows a loading dialog and reads the "imgurl" extra, then loadImage fetches a
 * 450x450 variant on a background thread and posts the Bitmap to handler. On the main thread,
 * handler creates a PhotoViewAttacher, shows the bitmap and cancels the dialog. Until that message
 * arrives mAttacher is null, which the menu code checks. A select callback whose position is 0
 * calls onDestroy, which finishes the activity.
 */
package com.garrolio.app.simple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.image.BitmapManager;
import com.garrolio.app.view.util.LoadDialogUtil;

public class SimpleSampleActivity extends Activity {
	private PhotoViewAttacher mAttacher;

	private ImageView mImageView;
	private AlertDialog alertDialog;
	private Bitmap bitmap;
	/**
	 * Both codes are 0: IMAGEWAHT tags the loaded-image message, and BACKWAHT is matched against
	 * the position passed to the select callback.
	 */
	private int IMAGEWAHT = 0;
	private int BACKWAHT = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_simple);
        alertDialog=new LoadDialogUtil(this).showDialog();
		mImageView = (ImageView) findViewById(R.id.iv_photo);
		
		Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
		// The launching intent must carry a String extra "imgurl"; with no extras at all getExtras
		// returns null and this line throws.
		String url=bundle.getString("imgurl");
		loadImage(url);

	}
	
	public void loadImage(final String url){
		new Thread(){
			@Override
			public void run() {
				// the last three characters decide which image format is requested
				String suffix=url.substring(url.length()-3, url.length());
				Log.e("1111111111", url);
				if(suffix.equals("png")){
					bitmap=new BitmapManager().getBitmap(url+"_450x450.png");
				}else{
					bitmap=new BitmapManager().getBitmap(url+"_450x450.jpg");
				}
				
				Message message=handler.obtainMessage();
				// The bitmap travels in msg.obj, and handleMessage reads it from there rather than
				// from the field.
				message.obj=bitmap;
				message.what=IMAGEWAHT;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (mAttacher == null) {
			return super.onOptionsItemSelected(item);
		}
		switch (item.getItemId()) {
		case R.id.menu_zoom_toggle:
			// mAttacher is null until the image message arrives, so a menu choice before loading
			// finishes is passed to the superclass.
			mAttacher.setZoomable(!mAttacher.canZoom());
			break;
		case R.id.menu_scale_fit_center:
			mAttacher.setScaleType(ScaleType.FIT_CENTER);
			break;
		case R.id.menu_scale_fit_start:
			mAttacher.setScaleType(ScaleType.FIT_START);
			break;
		case R.id.menu_scale_fit_end:
			mAttacher.setScaleType(ScaleType.FIT_END);
			break;
		case R.id.menu_scale_fit_xy:
			mAttacher.setScaleType(ScaleType.FIT_XY);
			break;
		case R.id.menu_scale_scale_center:
			mAttacher.setScaleType(ScaleType.CENTER);
			break;
		case R.id.menu_scale_scale_center_crop:
			mAttacher.setScaleType(ScaleType.CENTER_CROP);
			break;
		case R.id.menu_scale_scale_center_inside:
			mAttacher.setScaleType(ScaleType.CENTER_INSIDE);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	
	class selectAvdOnClcik implements PhotoViewAttacher.selectImageSimpleItemInterface{

		@Override
		public void selectImageSimpletemOnClick(int position) {
			if(position==BACKWAHT){
				SimpleSampleActivity.this.onDestroy();
			}
		}
		
	}
	/**
	 * Built with no Looper argument, this Handler binds to the thread that creates the activity,
	 * the main thread, so handleMessage may touch the views and the dialog.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what=msg.what;
			if(what==IMAGEWAHT){
				Bitmap map=(Bitmap) msg.obj;
				// Each image message builds a new attacher and installs the select callback before
				// the bitmap is set.
				mAttacher = new PhotoViewAttacher(mImageView);
				mAttacher.setSelectInterface(new selectAvdOnClcik());
				mImageView.setImageBitmap(map);
				LoadDialogUtil.cancel(alertDialog);
			}
		}
	};
	
}
