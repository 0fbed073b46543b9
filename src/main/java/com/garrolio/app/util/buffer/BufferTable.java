/*
 * Stores cached replies in an SQLite table named buffer_ followed by the default member id, with
 * one row per url. Each instance opens a connection in its constructor, and get, insert and clear
 * close it when they finish, so one instance serves one operation; later calls find no connection
 * and return null or false. Reads and inserts first run the create-if-missing statement, so they
 * need no separate setup step.
 */
package com.garrolio.app.util.buffer;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.db.BeanInsertToDBUtil;
import com.garrolio.app.db.DBLogic;
import com.garrolio.app.db.DBToBeanList;

import java.util.List;

public class BufferTable {
	/**
	 * Static and shared by all instances; each constructor rewrites it, and sql() and every
	 * statement read whatever value was set last.
	 */
	public static String TableName = "news";

	public static String addtime = "addtime";
	public static String url = "url";
	public static String content = "content";
	public static String system_id = "system_id";

	/**
	 * Order matters: sql() makes the first entry the primary key, and insert hands the columns to
	 * the helper in this order.
	 */
	public static final String[] columnNames = { url, addtime, content,
			system_id };

	private SQLiteDatabase localSQLiteDatabase = null;

	/**
	 * The name must be set before sql() runs, because sql() is static and reads it.
	 */
	public BufferTable() {
		TableName = "buffer_" + ProjectConfig.DEFAULT_MEMBER_ID;
		localSQLiteDatabase = new DBLogic().getConnect(localSQLiteDatabase);
	}

	/**
	 * 表结构创建
	 * 
	 * @return
	 */
	public static String sql() {
		// Example: with member id 7 this builds create table if not exists buffer_7(url TEXT
		// primary key,addtime TEXT,content TEXT,system_id TEXT).
		String str = "create table if not exists " + TableName + "(";
		str += columnNames[0] + " TEXT primary key,";
		str += columnNames[1] + " TEXT,";
		str += columnNames[2] + " TEXT,";
		str += columnNames[3] + " TEXT)";
		return str;
	}

	/**
	 * 表创建
	 * 
	 * @param localSQLiteDatabase
	 */
	public void existsTable(SQLiteDatabase localSQLiteDatabase) {
		String str = sql();
		localSQLiteDatabase.execSQL(str);
	}

	/**
	 * 索引创建
	 * 
	 * @param localSQLiteDatabase
	 */
	public void createIndex(SQLiteDatabase localSQLiteDatabase) {
		// The index is named after the table with index appended and covers the url column.
		String str = "create index if not exists " + TableName + "index on "
				+ TableName;
		str += "(" + columnNames[0] + ")";
		localSQLiteDatabase.execSQL(str);
	}

	/**
	 * 取得表中某一地址所有对象
	 * 
	 * @return
	 */
	public List<BufferObject> get(String url) {
		List<BufferObject> objects = null;
		if (localSQLiteDatabase != null) {
			// Creating the table first means a query on a fresh database returns an empty list
			// instead of failing.
			existsTable(localSQLiteDatabase);
			String sql = "select * from " + TableName + " where "
					+ columnNames[0] + "=?";
			Cursor localCursor = localSQLiteDatabase.rawQuery(sql,
					new String[] { String.valueOf(url) });
			objects = new DBToBeanList<BufferObject>().getBeans(localCursor,
					BufferObject.class);
			// Both the cursor and the connection are closed here, so this instance cannot query
			// again.
			localCursor.close();
			close();
		}
		return objects;
	}

	/**
	 * 插入或替换一条缓存记录
	 * 
	 * @param object
	 * @return
	 */
	public boolean insert(BufferObject object) {
		if (localSQLiteDatabase != null)
			try {
				// endTransaction in finally commits only when setTransactionSuccessful was reached
				// and otherwise rolls back.
				localSQLiteDatabase.beginTransaction();
				existsTable(localSQLiteDatabase);
				BeanInsertToDBUtil<BufferObject> bitd = new BeanInsertToDBUtil<BufferObject>();
				bitd.setColumn(columnNames);
				// replace into removes any existing row with the same url, so each url keeps only
				// its latest record.
				bitd.setSql("replace into " + TableName + " values('");
				String sqlString = bitd.inserToDB(object);
				// When the helper returns null nothing is written, yet the transaction is still
				// marked successful and true is returned.
				if (sqlString != null)
					localSQLiteDatabase.execSQL(sqlString);
				localSQLiteDatabase.setTransactionSuccessful();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
				Log.e("com.daldeto.app.luwei.model.buffer_", "insert list err!");
			} finally {
				localSQLiteDatabase.endTransaction();
				close();
			}
		return false;
	}

	/**
	 * 清除数据信息
	 * 
	 * @return
	 */
	public boolean clear() {
		// The table is not created first; on a missing table execSQL throws, and the catch turns
		// that into false.
		if (localSQLiteDatabase != null)
			try {
				String str = "delete from " + TableName;
				localSQLiteDatabase.execSQL(str);
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("buffer_", e.getMessage());
				Log.e("com.daldeto.app.luwei.model.buffer_", "insert list err!");
			} finally {
				close();
			}
		return false;
	}

	/**
	 * 关闭链接
	 */
	public void close() {
		// Setting the field to null makes later calls on this instance skip their work.
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.close();
			localSQLiteDatabase = null;
		}
	}
}
