/*
 * Supplies the open helper that RecentFileDatabase uses to reach the recent-files database. It
 * keeps the RecentFileDatabase that created it.
 */
package com.lanrobex.office.explorer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens lanrobex.db at version 1 and creates the Recent_File table on first use.
 */
class DatabaseHelper extends SQLiteOpenHelper {
	final RecentFileDatabase owner;
	
	DatabaseHelper(RecentFileDatabase owner, Context context) {
		super(context, "lanrobex.db", null, 1);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// URL is the primary key, so a second insert with the same URL fails. LastEditTime gets
		// the local time of insertion when no value is given.
		db.execSQL("create table Recent_File(URL varchar(200) primary key," 
                   + "ImageURL varchar(200)," 
                   + "LastEditTime timestamp default (datetime('now','localtime'))"
				   + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
