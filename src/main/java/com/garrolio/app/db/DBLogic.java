/*
 * Opens, creates and deletes one SQLite database file named from DBNAME. initDB always uses the
 * external storage path; getConnect and deleteDB use it only when SDCartUtil reports a card, else
 * the app's database directory, so deleteDB removes the file getConnect would open. Both open
 * methods return a non-null handle unchanged and return null if opening throws.
 */
package com.garrolio.app.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.garrolio.app.MyApplication;
import com.garrolio.app.ProjectConfig;
import com.garrolio.app.util.SDCartUtil;

import java.io.File;

/**
 * 数据库初始化工具
 */
public class DBLogic {

	public static final String DBNAME = "userDatae";

	/**
	 * Computed once at class load; DBNAME is appended with no separator added.
	 */
	private static final String path = Environment.getExternalStorageDirectory().getPath()
			+ ProjectConfig.BK_FILE_PATH;

	/**
	 * 连接数据库
	 */
	public SQLiteDatabase initDB(SQLiteDatabase db) {
		File userFile = new File(path + DBNAME + ".db");
		// The directory is made first so the open call below has an existing parent.
		if (!userFile.getParentFile().exists()) {
			userFile.getParentFile().mkdirs();
		}
		if (db == null) {
			try {
				db = SQLiteDatabase.openOrCreateDatabase(userFile, null);

			} catch (Exception e) {
				db = null;
			}
		}
		return db;
	}

	/**
	 * 获取数据库连接，无SD卡时使用数据目录
	 */
	public synchronized SQLiteDatabase getConnect(SQLiteDatabase db) {
		SDCartUtil sdCart = new SDCartUtil();
		File userFile;
		if (sdCart.ExistSDCard()) {
			userFile = new File(path + DBNAME + ".db");

		} else {
			userFile = MyApplication.getContext().getDatabasePath(DBNAME + ".db");
		}

		if (!userFile.getParentFile().exists()) {
			userFile.getParentFile().mkdirs();
		}
		// The directory step above runs even when a handle is passed in.
		if (db == null) {
			try {
				db = SQLiteDatabase.openOrCreateDatabase(userFile, null);
			} catch (Exception e) {
				db = null;
			}
		}
		return db;
	}

	/**
	 * 删除数据库
	 */
	public void deleteDB() {
		SDCartUtil sdCart = new SDCartUtil();
		File userFile;
		if (sdCart.ExistSDCard()) {
			userFile = new File(path + DBNAME + ".db");
			// The delete result is ignored, so a missing file passes silently.
			userFile.delete();
		} else {
			userFile = MyApplication.getContext().getDatabasePath(DBNAME + ".db");
			userFile.delete();
		}
	}
}
