/*
 * Caches feed entries in a SQLite table named "rss" plus a suffix, with five TEXT columns in the
 * order of columnNames. The constructor opens a connection, and get and insert each close it when
 * done. An instance therefore serves one read or one write; a second call finds no connection and
 * returns null or false. The table is created on demand before every read and write.
 */
package com.garrolio.app.view.rss;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrolio.app.db.DBLogic;
import com.garrolio.app.db.DBToBeanList;

import java.lang.reflect.Method;
import java.util.List;

/**
 * RSS数据表
 *
 */
public class RssTable {
	/**
	 * Static and overwritten by every constructor, so sql(), get and insert on any instance use
	 * the suffix of the most recently built RssTable. For example, new RssTable("7") makes it
	 * "rss7".
	 */
	public static String TableName = "rss";
	public static String title = "title";
	public static String content = "content";
	public static String url = "url";
	public static String img = "img";
	public static String data = "data";

	/**
	 * Order matters: sql() declares the columns in this order and insert binds values by position,
	 * so both must follow this array.
	 */
	public static final String[] columnNames = { title, content, url, data, img };

	private SQLiteDatabase localSQLiteDatabase = null;

	public RssTable(String tableString) {
		TableName = "rss" + tableString;
		localSQLiteDatabase = new DBLogic().getConnect(localSQLiteDatabase);
	}

	/**
	 * 表结构sql
	 */
	public static String sql() {
		String sql = "create table if not exists " + TableName + "(";
		sql = sql + columnNames[0] + " TEXT,";
		sql = sql + columnNames[1] + " TEXT,";
		sql = sql + columnNames[2] + " TEXT,";
		sql = sql + columnNames[3] + " TEXT,";
		sql = sql + columnNames[4] + " TEXT)";
		return sql;
	}

	/**
	 * 建立表
	 */
	public void existsTable(SQLiteDatabase localSQLiteDatabase) {
		localSQLiteDatabase.execSQL(sql());
	}

	/**
	 * 获取数据
	 */
	public List<RssObject> get() {
		List<RssObject> list = null;
		if (localSQLiteDatabase != null) {
			existsTable(localSQLiteDatabase); // 如果表是不存在，自动创建
			String sql = "select * from " + TableName;
			Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);

			DBToBeanList<RssObject> dbToBeanList = new DBToBeanList<RssObject>();
			list = dbToBeanList.getBeans(localCursor, RssObject.class);
			localCursor.close();
			close();
		}
		return list;
	}

	/**
	 * 插入数据
	 * 
	 * @param menus
	 *            RSS条目
	 * @return true 插入正常 false 插入失败
	 */
	public boolean insert(List<RssObject> menus) {
		boolean isSuc = false;
		if (localSQLiteDatabase != null) {
			try {
				// The clear and the inserts share one transaction. If an SQLException escapes,
				// endTransaction runs without the success mark, so the old rows are kept.
				localSQLiteDatabase.beginTransaction(); // 开始事务
				existsTable(localSQLiteDatabase); // 如果表是不存在，自动创建				
				clear(); // 清空旧数据

				// Builds one "?" per column, so five columns give "?,?,?,?,?".
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < columnNames.length; i++) {
					placeholders.append(i == 0 ? "?" : ",?");
				}
				String sql = "insert into " + TableName + " values("
						+ placeholders + ")";
				for (RssObject menu : menus) {
					Object[] args = bindArgs(menu);

					// An entry whose getters could not be read is skipped rather than stored.
					if (args != null) {
						localSQLiteDatabase.execSQL(sql, args);
					}
					Log.e("exhibitionTable", sql);
				}
				localSQLiteDatabase.setTransactionSuccessful(); // 设置事务标记为成功，在事务结束时才会提交修改，否则回滚事务
				// The finally block still runs after this return, committing the transaction and
				// closing the connection.
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("exhibitionTable", e.getMessage());
				Log.e("com.daldeto.app.luwei.model.exhibitionTable",
						"insert list err!");
			} finally {
				localSQLiteDatabase.endTransaction();
				close();
			}
		}
		return isSuc;
	}

	/**
	 * 按列顺序读取条目的字段值
	 */
	private Object[] bindArgs(RssObject menu) {
		Object[] args = new Object[columnNames.length];
		try {
			for (int i = 0; i < columnNames.length; i++) {
				String name = columnNames[i];
				// Getter names come from the column names with the first letter capitalised:
				// "title" becomes getTitle and "data" becomes getData.
				Method getter = RssObject.class.getMethod("get"
						+ Character.toUpperCase(name.charAt(0))
						+ name.substring(1));
				args[i] = getter.invoke(menu);
			}
		} catch (Exception e) {
			return null;
		}
		return args;
	}

	/**
	 * 删除数据
	 */
	public void clear() {
		if (localSQLiteDatabase != null) {
			String sql = "delete from " + TableName;
			localSQLiteDatabase.execSQL(sql); // 执行sql
		}
	}

	/**
	 * 关闭数据库对象
	 */
	public void close() {
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.close();
			localSQLiteDatabase = null;
		}
	}
}
