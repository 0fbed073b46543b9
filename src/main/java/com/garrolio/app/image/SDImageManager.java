package com.garrolio.app.image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 主题与菜单图片保存在外部存储的 .daldeto1 目录（ADThemeUtil 读同一目录）。
 * 文件名取地址中 "/img/" 之后的部分，所以完整地址和配置里的文件名对应同一个文件。
 */
public class SDImageManager extends Thread {
	private final List<String> urls;

	public SDImageManager(Context context) {
		this(context, new ArrayList<String>());
	}

	public SDImageManager(Context context, List<String> urls) {
		this.urls = urls == null ? new ArrayList<String>() : urls;
	}

	static File getDir() {
		return new File(Environment.getExternalStorageDirectory(), ".daldeto1");
	}

	static File getFile(String urlOrName) {
		return new File(getDir(), ImageDownloader.fileName(urlOrName));
	}

	/** 后台下载列表中尚未保存的图片（调用 start()） */
	@Override
	public void run() {
		for (String url : urls) {
			if (url == null || url.length() == 0)
				continue;
			File f = getFile(url);
			if (!f.isFile())
				ImageDownloader.write(f, ImageDownloader.download(url));
		}
	}

	/** 读已保存的图片；name 可以是文件名或完整地址。没有时返回 null */
	public Bitmap getBitmapFromSDCart(String name) {
		if (name == null || name.length() == 0)
			return null;
		File f = getFile(name);
		return f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/** 先读已保存的，没有再下载并保存。不能在主线程调用。 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getBitmapFromSDCart(url);
		if (bitmap != null)
			return bitmap;
		byte[] data = ImageDownloader.download(url);
		if (data != null)
			ImageDownloader.write(getFile(url), data);
		return ImageDownloader.decode(data, 0);
	}
}
