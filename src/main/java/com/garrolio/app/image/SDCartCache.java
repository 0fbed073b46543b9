package com.garrolio.app.image;

import java.io.File;

import android.os.Environment;

/** 在外部存储上给出可写的文件路径（目录会先建好） */
public class SDCartCache {
	/** 缓存文件的路径（.daldeto1 目录） */
	public String urlToSDCartFilePath(String url) {
		return path(SDImageManager.getDir(), url);
	}

	/** 用于分享的文件路径（daldeto/share 目录） */
	public String urlshareFilePath(String url) {
		return path(new File(Environment.getExternalStorageDirectory(), "daldeto/share"), url);
	}

	private static String path(File dir, String url) {
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, ImageDownloader.fileName(url)).getPath();
	}
}
