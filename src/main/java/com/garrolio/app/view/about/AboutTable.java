/*
 * Maps a single SQLite table that stores the company about record: nine text columns, ordered once
 * in columnNames and reused by both the create and the insert statements. Each instance opens a
 * connection in its constructor and closes it after one get or insert, so every operation needs a
 * fresh instance. insert replaces all stored rows inside one transaction. get creates the table if
 * it is missing and reads every row into AboutObject beans.
 */
package com.garrolio.app.view.about;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garrolio.app.db.DBLogic;
import com.garrolio.app.db.DBToBeanList;

import java.util.List;

public class AboutTable {
    public static final String TableName = "about";
    public static final String content = "content";
    public static final String website = "website";//公司网址
    public static final String phone = "phone";
    public static final String title = "title";

    public static final String companyAddress = "companyAddress";//公司地址
    public static final String txtarea = "txtarea";//公司地址
    public static final String txtlatitude = "txtlatitude";//公司地址纬度
    public static final String txtLongitude = "txtLongitude";//公司地址经度
    public static final String pic = "pic";//公司宣传图
    /**
     * This order drives both sql() and insertSql(), and must match the argument order used in
     * insert.
     */
    public static final String[] columnNames = new String[] { content,website, phone,title,companyAddress,txtarea,txtlatitude,txtLongitude,pic};
    /**
     * Set to null by close, after which get returns null and insert returns false.
     */
    private SQLiteDatabase localSQLiteDatabase = null;

    public AboutTable() {
        localSQLiteDatabase = new DBLogic().getConnect(localSQLiteDatabase);
    }
    /**
     * Builds the create statement by position: content 500, website 100, phone 20, title 50,
     * companyAddress and txtarea 200 each, the two coordinates 20 each and pic 500 characters. "if
     * not exists" lets it run before every read and write without error.
     */
    public static String sql() {
        String sql = "create table if not exists about(";
        sql += columnNames[0] + " VARCHAR(500)," + columnNames[1] + " VARCHAR(100)," + columnNames[2]
            + " VARCHAR(20)," + columnNames[3]+ " VARCHAR(50)," + columnNames[4]+ " VARCHAR(200)," + columnNames[5]+ " VARCHAR(200)," + columnNames[6]
            + " VARCHAR(20)," + columnNames[7]+ " VARCHAR(20)," + columnNames[8]+ " VARCHAR(500)" + ")";
        return sql;
    }

    public void existsTable(SQLiteDatabase localSQLiteDatabase) {
        localSQLiteDatabase.execSQL(sql());
    }

    public List<AboutObject> get() {
        List<AboutObject> localList = null;
        if (localSQLiteDatabase != null) {
            // Creating the table first means a read on a fresh database returns an empty list
            // instead of failing.
            existsTable(localSQLiteDatabase);
            String sql = "select * from about";
            Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
            localList = new DBToBeanList<AboutObject>().getBeans(localCursor, AboutObject.class);
            localCursor.close();
            // Closes the connection, so this instance cannot be used again.
            close();
        }
        return localList;
    }

    public boolean insert(List<AboutObject> menus) {
        boolean ret = false;
        if (localSQLiteDatabase != null) {
            try {
                localSQLiteDatabase.beginTransaction();
                existsTable(localSQLiteDatabase);
                // The delete runs inside the transaction, so the old rows come back if the insert
                // fails.
                clear();
                String sqlString = insertSql();
                for(AboutObject menu : menus){
                    Log.i("aboutSQL:", "---->"+sqlString);
                    // Null entries are skipped; an empty list leaves the table empty and still
                    // returns true.
                    if (menu != null) {
                        localSQLiteDatabase.execSQL(sqlString, new Object[] {
                                menu.getContent(), menu.getWebsite(), menu.getPhone(),
                                menu.getTitle(), menu.getCompanyAddress(), menu.getTxtarea(),
                                menu.getTxtlatitude(), menu.getTxtLongitude(), menu.getPic() });
                    }
                }
                localSQLiteDatabase.setTransactionSuccessful();
                // Reached only if no SQLException was thrown; otherwise endTransaction rolls back
                // and false is returned.
                ret = true;
            } catch (SQLException localSQLException) {
                localSQLException.printStackTrace();
                Log.e("com.daldeto.app.luwei.model.aboutTable", "insert list err!"
                        + localSQLException.toString());
            } finally {
                localSQLiteDatabase.endTransaction();
                close();
            }
        }
        return ret;
    }

    /**
     * Produces "insert into about
     * (content,website,phone,title,companyAddress,txtarea,txtlatitude,txtLongitude,pic)
     * values(?,?,?,?,?,?,?,?,?)", with one placeholder per column.
     */
    private static String insertSql() {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columnNames.length; i++) {
            // A comma goes before every item but the first, so neither list ends with a comma.
            if (i > 0) {
                names.append(',');
                marks.append(',');
            }
            names.append(columnNames[i]);
            marks.append('?');
        }
        return "insert into " + TableName + " (" + names + ") values(" + marks + ")";
    }

    public void clear(){
        if (localSQLiteDatabase != null) {
            String sql = "delete from about";
            // When called outside insert, no transaction is open, so the delete takes effect at
            // once.
            localSQLiteDatabase.execSQL(sql);
        }
    }

    /** 关闭数据库 */
    public void close() {
        if (localSQLiteDatabase != null) {
            localSQLiteDatabase.close();
            localSQLiteDatabase = null;
        }
    }
}
