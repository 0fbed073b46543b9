package com.garrolio.app.view.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture the user took or chose, so it can be listed and uploaded later.
 */
public class AppUtil {

	/** Writes the bitmap as a JPEG under external storage and answers its path; null when it can't. */
	public static String saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "daldeto/upload");
		// Answers null when the folder can't be made.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The name is the current time in milliseconds, so two saves in the same millisecond write
		// the same file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
