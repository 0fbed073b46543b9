/*
 * Reports external storage as usable when it is mounted, or else when its directory exists and is
 * writable.
 */
package com.garrolio.app.util;

import java.io.File;

import android.os.Environment;

/** 外部存储（SD 卡）是否可用：已挂载，或其目录可写 */
public class SDCartUtil {
	public boolean ExistSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return true;
		File dir = Environment.getExternalStorageDirectory();
		return dir != null && dir.isDirectory() && dir.canWrite();
	}
}
