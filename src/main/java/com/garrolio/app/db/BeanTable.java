package com.garrolio.app.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 以 bean 为行的本地缓存表（ProductTable、NewsTable 等共用）：列名即 bean 的属性名，
 * 读时按列调用 set&lt;列名&gt;，写时按列调用 get&lt;列名&gt;，值以参数绑定。
 * 与 RssTable 一样，每个实例开一个连接，一次 get 或 insert 后关闭。
 */
public class BeanTable<T> {
	private final String tableName;
	private final String[] columnNames;
	private final Class<T> beanClass;
	private SQLiteDatabase localSQLiteDatabase = null;

	protected BeanTable(String tableName, String[] columnNames, Class<T> beanClass) {
		this.tableName = "\"" + tableName.replace("\"", "") + "\"";
		this.columnNames = columnNames;
		this.beanClass = beanClass;
		localSQLiteDatabase = new DBLogic().getConnect(localSQLiteDatabase);
	}

	private String sql() {
		StringBuilder sql = new StringBuilder("create table if not exists " + tableName + "(");
		for (int i = 0; i < columnNames.length; i++) {
			sql.append(i == 0 ? "" : ",").append(columnNames[i]).append(" TEXT");
		}
		return sql.append(")").toString();
	}

	/** 读出全部行；没有数据库连接时返回 null */
	public List<T> get() {
		List<T> list = null;
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.execSQL(sql());
			Cursor localCursor = localSQLiteDatabase.rawQuery("select * from " + tableName, null);
			list = new DBToBeanList<T>().getBeans(localCursor, beanClass);
			localCursor.close();
			close();
		}
		return list;
	}

	/** 用 beans 替换表中全部行（一个事务）；成功提交时返回 true */
	public boolean insert(List<T> beans) {
		boolean isSuc = false;
		if (localSQLiteDatabase != null) {
			try {
				localSQLiteDatabase.beginTransaction();
				localSQLiteDatabase.execSQL(sql());
				localSQLiteDatabase.execSQL("delete from " + tableName);
				StringBuilder marks = new StringBuilder();
				for (int i = 0; i < columnNames.length; i++) {
					marks.append(i == 0 ? "?" : ",?");
				}
				String sql = "insert into " + tableName + " values(" + marks + ")";
				for (T bean : beans == null ? new ArrayList<T>() : beans) {
					if (bean != null) {
						localSQLiteDatabase.execSQL(sql, bindArgs(bean));
					}
				}
				localSQLiteDatabase.setTransactionSuccessful();
				isSuc = true;
			} catch (SQLException e) {
				Log.e("BeanTable", tableName + " insert list err! " + e.getMessage());
			} finally {
				localSQLiteDatabase.endTransaction();
				close();
			}
		}
		return isSuc;
	}

	private Object[] bindArgs(T bean) {
		Object[] args = new Object[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			String name = columnNames[i];
			try {
				Method getter = beanClass.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
				Object value = getter.invoke(bean);
				args[i] = value == null ? null : String.valueOf(value);
			} catch (Exception e) {
				args[i] = null;
			}
		}
		return args;
	}

	public void close() {
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.close();
			localSQLiteDatabase = null;
		}
	}
}
