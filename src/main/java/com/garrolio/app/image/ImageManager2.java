package com.garrolio.app.image;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 列表图片加载：先显示默认图，后台按 内存 -> 磁盘（thumbnails）-> 网络 取图，
 * 取到后若视图的 tag 仍是该地址就显示。地址记在视图的 tag 上。
 */
public class ImageManager2 {
	private static final int DEFAULT_MAX_SIDE = 800;
	private static ImageManager2 instance;
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final DiskLruCache diskCache;
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageManager2(Context context) {
		diskCache = DiskLruCache.openCache(context,
				DiskLruCache.getDiskCacheDir(context, "thumbnails"), 10 * 1024 * 1024);
	}

	public static synchronized ImageManager2 from(Context context) {
		if (instance == null)
			instance = new ImageManager2(context.getApplicationContext());
		return instance;
	}

	static void clearMemory() {
		memory.evictAll();
	}

	public void displayImage(ImageView imageView, String url, int defaultRes) {
		displayImage(imageView, url, defaultRes, false);
	}

	/** fullSize 为 true 时按原尺寸解码，否则最长边缩到 800 像素以内 */
	public void displayImage(final ImageView imageView, final String url, int defaultRes,
			final boolean fullSize) {
		if (imageView == null)
			return;
		imageView.setTag(url);
		if (url == null || url.length() == 0) {
			if (defaultRes != 0)
				imageView.setImageResource(defaultRes);
			return;
		}
		final String key = url + (fullSize ? "#full" : "");
		Bitmap cached = memory.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (defaultRes != 0)
			imageView.setImageResource(defaultRes);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = diskCache.get(url);
				if (data == null) {
					data = ImageDownloader.download(url);
					if (data != null)
						diskCache.put(url, data);
				}
				final Bitmap bitmap = ImageDownloader.decode(data, fullSize ? 0 : DEFAULT_MAX_SIDE);
				if (bitmap == null)
					return;
				memory.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
