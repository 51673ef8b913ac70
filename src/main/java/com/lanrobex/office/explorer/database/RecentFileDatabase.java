/*
 * Wraps the recent-files SQLite table, with add, delete, update and time-bucketed queries. open()
 * must be called first, because the helper and database fields stay null until then. Each data
 * method reopens the database through the helper if it was closed. Most SQL is built by string
 * concatenation, so the Recent_File methods double each single quote in a URL before it is placed
 * inside quotes.
 */
package com.lanrobex.office.explorer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class RecentFileDatabase {
	private static final String databaseName = "lanrobex.db";
	private static final int databaseVersion = 1; //数据库版本
	private static final String createTableSql = "create table Recent_File("
			+ "URL varchar(200) primary key," 
			+ "ImageURL varchar(200)," 
			+ "LastEditTime timestamp default (datetime('now','localtime'))"
			+ ");";
	private final Context context;
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	public RecentFileDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Checks only the database file on disk. It gives false before the first open() creates the
	 * file.
	 */
	public boolean exists() {
		File file = context.getDatabasePath(databaseName);
		return file.exists();
	}

	/**
	 * Creates a new helper on each call and returns this, so open() can be chained after the
	 * constructor.
	 */
	public RecentFileDatabase open() {
		helper = new DatabaseHelper(this, context);
		database = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public long insertRow(String tableName, ContentValues values) {
		// Reopens the database if it was closed through the helper, so calls after close
		// still work.
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database.insert(tableName, null, values);
	}

	/**
	 * value is placed inside single quotes unchanged, so callers must double any quotes first.
	 * delete returns the number of removed rows, so the result is true even when no row matched.
	 */
	public boolean deleteWhere(String tableName, String field, String value) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database.delete(tableName, field + "=" + "'" + value + "'",
				null) >= 0;
	}

	public boolean deleteAll(String tableName) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		return database.delete(tableName, null, null) >= 0;
	}

	/**
	 * A non-empty cursor is already positioned on its first row. The caller owns the cursor and
	 * must close it.
	 */
	public Cursor query(String sql) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		Cursor cursor = (Cursor) database.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	//执行SQL语句
	public boolean execute(String sql) {
		if (!database.isOpen()) {
			database = helper.getWritableDatabase();
		}
		try {
			database.execSQL(sql);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	//提交
	public void markTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	//添加数据
	public long insertRecentFile(ContentValues values) {
		return insertRow("Recent_File", values);
	}

	//删除数据
	public boolean deleteRecentFile(String url) {
		// Doubling quotes keeps the URL one SQL string. For example, it's becomes it''s, which
		// matches the stored value it's.
		url = url.replace("'", "''");
		return deleteWhere("Recent_File", "URL", url);
	}

	//删除全部数据
	public boolean deleteAllRecentFiles() {
		return deleteAll("Recent_File");
	}

	//查询所有数据
	public Cursor queryRecentFiles() {
		return query("select * from Recent_File order by LastEditTime desc");
	}
	
	//查询今天的数据
	public Cursor queryTodayFiles() {
		// LastEditTime is stored in local time, and the day boundaries are taken in local time too.
		return query("select * from Recent_File where LastEditTime >= date('now','localtime') order by LastEditTime desc");
	}

	//查询昨天的数据
	public Cursor queryYesterdayFiles() {
		// With today's local date D, this covers D−1 at 00:00 up to, but not including, D. Dates
		// compare as text against stored timestamps like D−1 14:30:00.
		return query("select * from Recent_File where LastEditTime < date('now','localtime') and LastEditTime >= date('now','localtime','start of day','-1 day') order by LastEditTime desc");
	}

	//查询过去7天的数据
	public Cursor queryLastWeekFiles() {
		// Covers D−7 at 00:00 up to, but not including, D−1. This is the six days before
		// yesterday, so there is no overlap with the yesterday or today queries.
		return query("select * from Recent_File where LastEditTime < date('now','localtime','start of day','-1 day') and LastEditTime >= date('now','localtime','start of day','-7 day') order by LastEditTime desc");
	}

	//查询旧数据
	public Cursor queryOlderFiles() {
		// Everything before D−7. Together the four buckets cover every row exactly once.
		return query("select * from Recent_File where LastEditTime < date('now','localtime','start of day','-7 day') order by LastEditTime desc");
	}

	//查询链接地址
	public String getImageUrl(String url) {
		url = url.replace("'", "''");
		// Stays null when no row has this URL.
		String s = null;
		Cursor cursor = query("select ImageURL from Recent_File where URL ='"
				+ url + "'");
		// The cursor is closed whether or not a row matched.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			s = cursor.getString(cursor.getColumnIndex("ImageURL"));
		}
		cursor.close();
		return s;
	}

	//更新链接且自动提交最新日期的数据
	public boolean updateImageUrl(String url, String imageUrl) {
		url = url.replace("'", "''");
		if (imageUrl != null) {
			imageUrl = imageUrl.replace("'", "''");
		}
		// Also sets LastEditTime to now, which moves the row to the top of queryRecentFiles and
		// into today's bucket.
		return execute("update Recent_File set "
				+ "LastEditTime = datetime('now','localtime')," + "ImageURL = '"
				+ imageUrl + "' where URL ='" + url + "'");
	}

	//更新网络路径
	public boolean updateUrl(String destUrl, String sourceUrl) {
		destUrl = destUrl.replace("'", "''"); //旧地址
		sourceUrl = sourceUrl.replace("'", "''"); //新地址
		// Rows whose URL equals destUrl get sourceUrl as their new URL. LastEditTime is left
		// unchanged, so the row keeps its place in the time buckets.
		return execute("update Recent_File set " + "URL = '" + sourceUrl + "'"
				+ " where URL = '" + destUrl + "'");

	}
}
