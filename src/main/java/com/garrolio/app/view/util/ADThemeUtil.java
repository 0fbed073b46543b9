/*
 * Applies theme images to view backgrounds and caches bitmaps as PNG files in a hidden folder on
 * external storage. Image names come from ConfigSharedPreferences (big background, head, current)
 * or from callers and are resolved against dir. Loaders decode from dir first, fall back to
 * SDImageManager under the same name, and use bundled raw images when no name is stored. Save
 * methods go through saveCURbitmap with the same names, so later loads find the files in dir.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;
import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.image.SDImageManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ADThemeUtil {


	/**
	 * Names are appended to this path with no separator, so stored names are used as plain file
	 * names inside it.
	 */
	private static final String dir = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/.daldeto1/";


	public static void setLayoutBg(Activity activity, View mainLayout) {
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
		Drawable drawable = null;
		if (ADUtil.isNull(cSP.getBigBg())) {
			drawable = activity.getResources().getDrawable(R.raw.app_bg);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// Decodes at a quarter of each dimension, e.g. 1080x1920 becomes 270x480, one
			// sixteenth of the pixels.
			options.inSampleSize = 4;

			File f = new File(dir + cSP.getBigBg());
			Uri u = Uri.fromFile(f);
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(activity
						.getContentResolver().openInputStream(u), null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// A missing file or an undecodable stream leaves null; the same name is then tried
			// through SDImageManager.
			if (bitmap == null) {
				bitmap = new SDImageManager(activity).getBitmapFromSDCart(cSP
						.getBigBg());
			}

			drawable = new BitmapDrawable(null, bitmap);
		}

		mainLayout.setBackgroundDrawable(drawable);
	}
	/**
	 * A non-null bitmap is cached under url and shown; null falls back to the bundled app_bg and
	 * saves nothing.
	 */
	public static void setLayoutBgs(Bitmap bitmap,String url ,Activity activity, View mainLayout) {
		if (bitmap != null) {
			saveCURbitmap(bitmap, url);
		}
		Drawable 	drawable = new BitmapDrawable(null, bitmap);
		if(bitmap==null){
			drawable=activity.getResources().getDrawable(R.raw.app_bg);
		}
		mainLayout.setBackgroundDrawable(drawable);
	}
	public static void setHeadBg(Activity activity, View headBar) {
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
		Drawable drawable = null;
		if (ADUtil.isNull(cSP.getHeadBg())) {
			drawable = activity.getResources().getDrawable(R.raw.app_top_bar_bg);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// Half of each dimension, a quarter of the pixels.
			options.inSampleSize = 2;

			File f = new File(dir + cSP.getHeadBg());
			Uri u = Uri.fromFile(f);
			Bitmap headBitmap = null;
			try {
				headBitmap = BitmapFactory.decodeStream(activity
						.getContentResolver().openInputStream(u), null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (headBitmap == null) {
				headBitmap = new SDImageManager(activity)
						.getBitmapFromSDCart(cSP.getHeadBg());
			}

			drawable = new BitmapDrawable(null, headBitmap);
			// Unlike setLayoutBg, falls back to the bundled bar image when both lookups return
			// null.
			if (headBitmap == null) {
				drawable = activity.getResources().getDrawable(
						R.raw.app_top_bar_bg);
			}
		}

		// Renders the drawable into a screen-wide bitmap 40dp tall so the bar background has
		// exactly that size; ARGB_8888 keeps transparency for non-opaque drawables, RGB_565 uses
		// half the memory for opaque ones.
		Bitmap bitMap = Bitmap.createBitmap(ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f), drawable
						.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitMap);
		drawable.setBounds(0, 0, ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f));
		drawable.draw(canvas);
		drawable = new BitmapDrawable(null, bitMap);
		drawable.setBounds(0, 0, ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f));
		headBar.setBackgroundDrawable(drawable);
	}
	/**
	 * Caches the head image under its stored name; with a null bitmap it copies the stored image
	 * from SDImageManager into dir instead.
	 */
	public static void setHeadBgs(Bitmap bitmap, Activity activity) {
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
		if (bitmap != null) {
			saveCURbitmap(bitmap, cSP.getHeadBg());
		}else{
			if(!ADUtil.isNull(cSP.getHeadBg())){
				bitmap=new SDImageManager(activity).getBitmapFromSDCart(cSP.getHeadBg());
				saveCURbitmap(bitmap, cSP.getHeadBg());
			}
		}

	}
	/**
	 * Same 40dp screen-wide rendering as setHeadBg, with the bundled bottom-bar image when bitmap
	 * is null.
	 */
	public static void setFootBg(Bitmap bitmap, Activity activity,View navBar) {
		Drawable drawable = new BitmapDrawable(null, bitmap);
		if(bitmap==null){
			drawable = activity.getResources().getDrawable(R.raw.app_bottom_bar_bg);
		}
		Bitmap bitMap = Bitmap.createBitmap(ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f), drawable
						.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitMap);
		drawable.setBounds(0, 0, ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f));
		drawable.draw(canvas);
		drawable = new BitmapDrawable(null, bitMap);
		drawable.setBounds(0, 0, ProjectConfig.SCREEN_WIDTH,
				UiUtil.dip2px(activity, 40f));
		navBar.setBackgroundDrawable(drawable);
	}
	/**
	 * Caches a given bitmap under url; with null it re-saves the stored current image into dir
	 * under its stored name.
	 */
	public static void setCurrents(Bitmap bitmap,String url,Activity activity){
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
		if(bitmap!=null){
			saveCURbitmap(bitmap, url);
		}else{
			if(!ADUtil.isNull(cSP.getCurrent())) {
		bitmap=new SDImageManager(activity).getBitmapFromSDCart(cSP.getCurrent());
		saveCURbitmap(bitmap, cSP.getCurrent());
	}
		}
	
	}
	public static void setCurrent(Activity activity, String current, View mainLayout) {
		
		ConfigSharedPreferences cSP = new ConfigSharedPreferences(activity);
	    
		if (ADUtil.isNull(current)) {
			
			// Alpha 10 of 255 makes the black background nearly transparent.
			mainLayout.setBackgroundColor(activity.getResources().getColor(R.color.black));
			
			mainLayout.getBackground().setAlpha(10);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// Full-size decode, unlike the other loaders.
			options.inSampleSize = 1;

			File f = new File(dir + current);
			Uri u = Uri.fromFile(f);
			Bitmap bitmap = null;
			try {
				bitmap = BitmapFactory.decodeStream(activity
						.getContentResolver().openInputStream(u), null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap == null) {
				// The fallback looks up the stored current name, not the current argument.
				bitmap = new SDImageManager(activity).getBitmapFromSDCart(cSP
						.getCurrent());
			}

			Drawable	drawable = new BitmapDrawable(null, bitmap);
			mainLayout.setBackgroundDrawable(drawable);
		}

	}

	/**
	 * Creates dir if absent, then writes bitmap as PNG to dir plus current; quality 100 has no
	 * effect on lossless PNG. Nothing is compressed when the stream cannot be opened or bitmap is
	 * null.
	 */
	public static void saveCURbitmap(Bitmap bitmap, String current) {
		File bitmapDir = new File(dir);
		if (!bitmapDir.exists()) {
			bitmapDir.mkdir();
		}
		File myCaptureFile = new File(dir + current);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (bitmap != null && bos != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}



}
