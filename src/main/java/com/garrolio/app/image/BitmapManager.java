package com.garrolio.app.image;

import android.graphics.Bitmap;

/** 阻塞地从网络取一张图 */
public class BitmapManager {
	/** 下载并解码；失败返回 null。不能在主线程调用。 */
	public Bitmap getBitmap(String url) {
		return ImageDownloader.decode(ImageDownloader.download(url), 0);
	}
}
