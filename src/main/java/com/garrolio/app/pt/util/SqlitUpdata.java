/*
 * Stores period start dates in a private SQLite database. Each call opens the database, creates
 * the table if needed, works and closes it again, so no connection is kept between calls.
 */
package com.garrolio.app.pt.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** 经期记录的本地表：每选一个开始日期记一条，按日期先后读出 */
public class SqlitUpdata {
	private static final String DBNAME = "ptrecord.db";
	private static final String TABLE = "record";
	/**
	 * Used only to open the database file; the caller's Context is kept for the object's lifetime.
	 */
	private final Context context;

	public SqlitUpdata(Context context) {
		this.context = context;
	}

	private SQLiteDatabase open() {
		SQLiteDatabase db = context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
		// starttime is the primary key, so each start date exists at most once.
		db.execSQL("create table if not exists " + TABLE + "(starttime TEXT PRIMARY KEY, endtime TEXT)");
		return db;
	}

	/** 记下一个开始日期（yyyy-MM-dd）；同一天只记一次 */
	public void addAlltime(String starttime) {
		SQLiteDatabase db = open();
		try {
			ContentValues values = new ContentValues();
			values.put("starttime", starttime);
			// New rows get an empty end date rather than null.
			values.put("endtime", "");
			// CONFLICT_IGNORE drops a repeated date silently and keeps the existing row and its
			// endtime unchanged.
			db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		} finally {
			db.close();
		}
	}

	/** 全部记录，开始日期从早到晚 */
	public List<RecordObj> getAlltime() {
		List<RecordObj> list = new ArrayList<RecordObj>();
		SQLiteDatabase db = open();
		try {
			// Text order matches date order only because yyyy-MM-dd is zero-padded with the year
			// first.
			Cursor cursor = db.rawQuery("select starttime, endtime from " + TABLE + " order by starttime", null);
			while (cursor.moveToNext()) {
				RecordObj obj = new RecordObj();
				obj.setStarttime(cursor.getString(0));
				obj.setEndtime(cursor.getString(1));
				list.add(obj);
			}
			cursor.close();
		} finally {
			// The finally block closes the database even when the query throws.
			db.close();
		}
		return list;
	}
}
