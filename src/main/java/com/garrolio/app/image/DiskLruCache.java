package com.garrolio.app.image;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import android.content.Context;

import com.garrolio.app.util.SDCartUtil;

/**
 * 磁盘图片缓存：一个目录，每个地址一个文件；总大小超过上限时先删最久未用的文件。
 */
public class DiskLruCache {
	private final File cacheDir;
	private final long maxByteSize;

	private DiskLruCache(File cacheDir, long maxByteSize) {
		this.cacheDir = cacheDir;
		this.maxByteSize = maxByteSize;
	}

	/** 外部存储可用时用外部缓存目录，否则用内部缓存目录 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (new SDCartUtil().ExistSDCard())
			base = context.getExternalCacheDir();
		if (base == null)
			base = context.getCacheDir();
		return new File(base, uniqueName);
	}

	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		return new DiskLruCache(cacheDir, maxByteSize);
	}

	File getFile(String url) {
		return new File(cacheDir, ImageDownloader.fileName(url));
	}

	/** 缓存中的字节；没有时返回 null */
	byte[] get(String url) {
		File f = getFile(url);
		if (!f.isFile())
			return null;
		try {
			byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
			f.setLastModified(System.currentTimeMillis());
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	synchronized void put(String url, byte[] data) {
		if (ImageDownloader.write(getFile(url), data))
			trim();
	}

	private void trim() {
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		long total = 0;
		for (File f : files)
			total += f.length();
		if (total <= maxByteSize)
			return;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File f : files) {
			if (total <= maxByteSize)
				break;
			total -= f.length();
			f.delete();
		}
	}

	/** 删除缓存目录中的所有文件 */
	public synchronized void clearCache() {
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		ImageManager2.clearMemory();
	}
}
