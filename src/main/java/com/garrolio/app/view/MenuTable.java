/*
 * Keeps a local SQLite copy of the menu list in the table named by TableName, one row per
 * MenuObject. The constructor gets a database from DBLogic. get() reads the table back through
 * DBToBeanList, and insert() replaces the whole table inside one transaction using statements
 * built by BeanInsertToDBUtil. Both end by calling close(), which nulls the database field, so
 * each instance serves a single call and a new MenuTable is needed for the next.
 */
package com.garrolio.app.view;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrolio.app.db.BeanInsertToDBUtil;
import com.garrolio.app.db.DBLogic;
import com.garrolio.app.db.DBToBeanList;

import java.util.Iterator;
import java.util.List;

public class MenuTable {
	
	public static  final String TableName = "menutests";

	public static  final String menu_id    = "menu_id";

	public static  final String picUrl    = "picUrl";

	public static  final String title    = "title";

	public static  final String style    = "style";
	
	public static  final String section    = "section";
	
	public static  final String is_cate    = "is_cate";

	public static  final String url    = "url";
	
	/**
	 * Order matters: it matches the column order in sql(), and insert() writes values without a
	 * column list, so the bean values must follow this same order.
	 */
	public static  final String [] columnNames = new String[] { 
			menu_id,
			picUrl,
			title,
			style,
			section,
			is_cate,
			url,
			};
	
	private SQLiteDatabase localSQLiteDatabase = null;

	public MenuTable() {
		this.localSQLiteDatabase = new DBLogic()
				.getConnect(localSQLiteDatabase);
	}

	/**
	 * Builds the CREATE statement from columnNames by index; "if not exists" lets get() and
	 * insert() run it before every use without error once the table exists.
	 */
	public static String sql() {
		String stuTableSQL = "create table if not exists " + TableName + "(";
		stuTableSQL = stuTableSQL + columnNames[0]
				+ " VARCHAR(50) PRIMARY KEY,";
		
		stuTableSQL = stuTableSQL + columnNames[1] + " VARCHAR(150),";
		stuTableSQL = stuTableSQL + columnNames[2] + " VARCHAR(100),";
		stuTableSQL = stuTableSQL + columnNames[3] + " VARCHAR(50),";
		stuTableSQL = stuTableSQL + columnNames[4] + " VARCHAR(50),";
		stuTableSQL = stuTableSQL + columnNames[5] + " VARCHAR(50),";
		stuTableSQL = stuTableSQL + columnNames[6] + " VARCHAR(300))";
		return stuTableSQL;
	}

	public void existsTable(SQLiteDatabase localSQLiteDatabase) {
		localSQLiteDatabase.execSQL(sql());
	}

	public List<MenuObject> get() {
		this.existsTable(localSQLiteDatabase);

		String sql = "select * from " + TableName;
		Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
		List<MenuObject> menus = new DBToBeanList<MenuObject>().getBeans(
				localCursor, MenuObject.class);
		localCursor.close();
		this.close();
		return menus;

	}

	/**
	 * The old rows are deleted inside the transaction, so if any statement throws SQLException the
	 * endTransaction in finally rolls back and the previous rows survive; false is returned in
	 * that case.
	 */
	public boolean insert(List<MenuObject> menus) {
		try {
			localSQLiteDatabase.beginTransaction();
			this.existsTable(localSQLiteDatabase);
			this.clear();
			
			Iterator<MenuObject> iterator =menus.iterator();
			while (iterator.hasNext()) {
				
				BeanInsertToDBUtil<MenuObject> bitd = new  BeanInsertToDBUtil<MenuObject>();
				bitd.setColumn(columnNames);
				String sqlHead = "insert into " + TableName + " values('";
				bitd.setSql(sqlHead);
				
				MenuObject object =iterator.next();
				String menuSQL = bitd.inserToDB(object);
				
				Log.e("menuSQL1:" , "---:" +menuSQL);
				// Objects for which inserToDB returns null are skipped, and the rest of the list
				// is still inserted.
				if(menuSQL != null){
					localSQLiteDatabase.execSQL(menuSQL);
				}
			}
			
			 localSQLiteDatabase.setTransactionSuccessful();
			 return true;
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("com.daldeto.app.luwei.model.menuTable",
					"insert list err!" + e.toString());
			return false;
		} finally {
			localSQLiteDatabase.endTransaction();
			this.close();
		}
	}

	public void clear() {
		String noteSQL = "delete from " + TableName;
		localSQLiteDatabase.execSQL(noteSQL);
	}

	public void close() {
		localSQLiteDatabase.close();
		localSQLiteDatabase = null;
	}
}
