/*
 * Caches SupplyObj lists in a local SQLite table named vippro_ plus a category id. The constructor
 * renames the shared static TableName and opens a database through DBLogic. sql() builds the
 * create statement from columnNames, and get, insert and clear all address whatever TableName
 * holds at that moment. get and insert each create the table if needed and close the database when
 * they finish, so an instance serves one such call; after that localSQLiteDatabase is null, get
 * returns null and insert returns false. insert replaces the table's contents inside a single
 * transaction.
 */
package com.garrolio.app.view.supply;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrolio.app.db.BeanInsertToDBUtil;
import com.garrolio.app.db.DBLogic;
import com.garrolio.app.db.DBToBeanList;

import java.util.List;

public class VipproTable {
	/**
	 * Static and rewritten by every constructor call, so all instances and sql() use the table of
	 * the most recently constructed instance.
	 */
	public static String TableName = "vippro";
	public static String ID = "ID";
	public static String name = "topic";
	public static String cid ="cid";
	public static String source ="source";
	public static String vid ="vid";
	public static String imgUrl = "img";
	public static String price = "price";
	public static String commend = "commend";
	public static String uname = "uname";
	public static String addTime = "addTime";
	public static String content = "content";
	public static String hits = "hits";
	public static String is_ad = "is_ad";
	public static String mobile = "mobile";
	public static String status = "status";
	public static String subtitle="subtitle";
	public static String content1="content1";
	public static String pic="pic";
	public static String memberID="memberID";
	public static String sort="sort";
	/**
	 * The order here must match sql(), which indexes this array 0 to 19. It must also match the
	 * order BeanInsertToDBUtil writes values in, because the insert statement gives values without
	 * a column list.
	 */
	public static final String[] columnNames = { ID, name, vid ,cid ,imgUrl, price,commend,uname,addTime,source,content,mobile,memberID,status,content1,hits,sort,is_ad,pic,subtitle };
	private SQLiteDatabase localSQLiteDatabase=null;

	public VipproTable(String  cateid) {
		TableName = "vippro_"+cateid;
		DBLogic dbLogic = new DBLogic();
		// getConnect receives the field, still null at this point, and its return value becomes
		// the handle; if that is null, get returns null and insert returns false.
		localSQLiteDatabase = dbLogic.getConnect(localSQLiteDatabase);
	}

	public static String sql() {
		String sql = "create table if not exists " + TableName + "(";
		// ID is the primary key, so two beans with the same ID in one insert call raise
		// SQLException, and the whole batch rolls back.
		sql += columnNames[0] + " VARCHAR(20) PRIMARY KEY,";
		sql += columnNames[1] + " VARCHAR(200),";
		sql += columnNames[2] + " VARCHAR(500),";
		sql += columnNames[3] + " VARCHAR(100),";
		sql += columnNames[4] + " VARCHAR(200),";
		sql += columnNames[5] + " VARCHAR(200),";
		sql += columnNames[6] + " VARCHAR(200),";
		sql += columnNames[7] + " VARCHAR(200),";
		sql += columnNames[8] + " VARCHAR(100),";
		sql += columnNames[9] + " VARCHAR(200),";
		sql += columnNames[10] + " VARCHAR(200),";
		sql += columnNames[11] + " VARCHAR(500),";
		sql += columnNames[12] + " VARCHAR(100),";
		sql += columnNames[13] + " VARCHAR(200),";
		sql += columnNames[14] + " VARCHAR(200),";
		sql += columnNames[15] + " VARCHAR(200),";
		sql += columnNames[16] + " VARCHAR(100),";
		sql += columnNames[17] + " VARCHAR(500),";
		sql += columnNames[18] + " VARCHAR(100),";
		sql += columnNames[19] + " VARCHAR(100))";
		
		return sql;
	}

	public void existsTable(SQLiteDatabase localSQLiteDatabase) {
		localSQLiteDatabase.execSQL(sql());
	}

	/**
	 * 从本地获取列表，如果没有表则先创建表
	 * @return List<SupplyObj>
	 */
	public List<SupplyObj> get() {
		List<SupplyObj> list = null;
		if (localSQLiteDatabase != null) {
			// Creates the table first so the select does not fail for a category that was never
			// cached.
			this.existsTable(localSQLiteDatabase);
			String sql = "select * from " + TableName;
			Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
			// DBToBeanList maps the cursor rows to SupplyObj; the cursor is closed before the
			// database.
			list = new DBToBeanList<SupplyObj>().getBeans(localCursor, SupplyObj.class);
			localCursor.close();
			this.close();
		}
		return list;
	}

	/**
	 * 插入本地数据
	 * @param menus
	 * @return boolean
	 */
	public boolean insert(List<SupplyObj> menus) {
		boolean flag = false;
		if (localSQLiteDatabase != null) {
			try {
				// Table creation, the delete and every row insert share this transaction, so a
				// failure partway leaves the previous rows in place.
				localSQLiteDatabase.beginTransaction();
				this.existsTable(localSQLiteDatabase);
				// Old rows are removed so the table afterwards holds exactly the passed list; an
				// empty list leaves the table empty.
				this.clear();
				String sql;
				for (SupplyObj menu : menus) {
					BeanInsertToDBUtil<SupplyObj> bitd = new BeanInsertToDBUtil<SupplyObj>();
					
					bitd.setColumn(columnNames);
					String sqlHead = "insert into " + TableName + " values('";
					bitd.setSql(sqlHead);
					sql = bitd.inserToDB(menu);
					// A null statement from inserToDB skips that bean instead of failing the
					// batch.
					if (sql != null) {
						localSQLiteDatabase.execSQL(sql);
					}
				}
				localSQLiteDatabase.setTransactionSuccessful();
				// The finally block still runs after this return; it commits through
				// endTransaction and closes the database.
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				Log.e("vipproTable", e.getMessage());
				Log.e("com.daldeto.app.luwei.model.vipproTable", "insert list err!");
			} finally {
				// endTransaction commits only if setTransactionSuccessful was reached; otherwise
				// it rolls back.
				localSQLiteDatabase.endTransaction();
				this.close();
			}
		}
		return flag;
	}

	/**
	 * 清除本地数据
	 */
	public void clear() {
		// clear neither creates the table nor closes the database. Called on its own for a
		// category with no table, the delete throws.
		if (localSQLiteDatabase != null) {
			String sql = "delete from " + TableName;
			localSQLiteDatabase.execSQL(sql);
		}
	}

	public void close() {
		if (localSQLiteDatabase != null) {
			localSQLiteDatabase.close();
			localSQLiteDatabase = null;
		}
	}
}
