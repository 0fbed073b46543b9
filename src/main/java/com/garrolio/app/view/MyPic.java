/*
 * Downloads one image in the background and sets it, resized, as a button's background.
 * doInBackground fetches and decodes the URL passed to execute and returns null on any exception.
 * onPostExecute then runs on the UI thread and scales the bitmap using the button size, tag and
 * position given to the constructor. A failed download leaves the button untouched.
 */
package com.garrolio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.Button;

import com.garrolio.app.view.util.ADLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyPic extends AsyncTask<String, Integer, Bitmap> {
	private Button button;
	private Bitmap bitmap;
	private int i;
	private BitmapDrawable drawable;
	private int columns;
	private int buttonWidth;
	// 背景的高度
	private int buttonHeight;
	// 行号（i / 3），决定缩放后的宽度
	private int rows;
	private String tag;
	private Context mcontext;

	public MyPic(Context context, Button button, int i, int columns,
			int buttonWidth, int buttonHeight, String tag) {
		super();
		this.button = button;
		this.i = i;
		this.tag = tag;
		this.columns = columns;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		this.mcontext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(params[0]);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream inputstream = connection.getInputStream();
			// decodeStream returns null when the data is not a decodable image, and onPostExecute
			// treats that like a failed download.
			bitmap = BitmapFactory.decodeStream(inputstream);
			inputstream.close();
		} catch (Exception e) {
			ADLog.e("e", e.getLocalizedMessage());
		}
		return bitmap;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			// With tag "neat" the image fills the full button size. Otherwise the width depends on
			// row parity and column: in even rows column 0 is wide, and in odd rows column 2 is.
			// For example, with buttonWidth 300 and i 4, row 1 is odd, so column 2 gets 290 and
			// column 0 gets (300-20)/2 = 140.
			rows = i / 3;
			if (tag.equals("neat")) {
				bitmap = Bitmap.createScaledBitmap(result, buttonWidth,
						buttonHeight, true);
			} else {
				if (rows % 2 == 0) {
					if (columns == 0) {
						bitmap = Bitmap.createScaledBitmap(result,
								buttonWidth - 10, buttonHeight, true);
					} else {
						bitmap = Bitmap.createScaledBitmap(result,
								(buttonWidth - 20) / 2, buttonHeight, true);
					}
				} else {
					if (columns == 2) {
						bitmap = Bitmap.createScaledBitmap(result,
								buttonWidth - 10, buttonHeight, true);
					} else {
						bitmap = Bitmap.createScaledBitmap(result,
								(buttonWidth - 20) / 2, buttonHeight, true);
					}
				}
			}
			drawable = new BitmapDrawable(bitmap);
			button.setBackgroundDrawable(drawable);
			super.onPostExecute(result);
		}
	}
}
