package com.garrolio.app.image;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrolio.app.netutil.HttpClientUtil;
import com.garrolio.app.view.util.ADLog;

/** 图片下载与解码的公用方法（HttpURLConnection，阻塞） */
class ImageDownloader {
	private static final int TIMEOUT = 15000;

	/** 下载 url 的全部字节；失败返回 null */
	static byte[] download(String url) {
		if (url == null || url.length() == 0)
			return null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return HttpClientUtil.readAll(conn.getInputStream());
		} catch (Exception e) {
			ADLog.e("ImageDownloader", url + " : " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** 解码；maxSide > 0 时按 2 的幂缩小到最长边不超过 maxSide */
	static Bitmap decode(byte[] data, int maxSide) {
		if (data == null || data.length == 0)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (maxSide > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide)
				sample *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	static boolean write(File file, byte[] data) {
		if (data == null)
			return false;
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			ADLog.e("ImageDownloader", file + " : " + e);
			file.delete();
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (Exception e) {
				}
		}
	}

	/** 把地址或文件名变成一个文件名：取 "/img/" 之后的部分（没有时用整个地址），非字母数字换成 _ */
	static String fileName(String urlOrName) {
		String key = urlOrName == null ? "" : urlOrName.trim();
		int i = key.indexOf("/img/");
		if (i >= 0)
			key = key.substring(i + 5);
		return key.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
