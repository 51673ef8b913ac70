/*
 * Holds one temp_dirs row read from a cursor already positioned on it, as TempDirStore.getRecord
 * does, and exposes its fields read-only.
 */
package com.lanrobex.office.tempdir;

import android.database.Cursor;
import android.net.Uri;

import com.lanrobex.common.StringUtils;

public class TempDirRecord {
	private boolean loaded;
	private Class activityClass;
	private String tempPath;
	private Uri uri;
	private int taskId;

	TempDirRecord(Cursor cursor) {
		tempPath = cursor.getString(cursor.getColumnIndexOrThrow("temp_path"));
		uri = StringUtils.parseUri(cursor.getString(cursor.getColumnIndexOrThrow("original_path")));

		String className = cursor.getString(cursor.getColumnIndexOrThrow("activity_class"));
		try {
			// If the stored class name cannot be loaded, activityClass stays null.
			activityClass = Class.forName(className);
		} catch (ClassNotFoundException ex) {
		}
		// Any non-zero flag counts as loaded.
		loaded = (cursor.getInt(cursor.getColumnIndexOrThrow("loaded_flag")) != 0);
		// A task id of -1 marks a released directory, as releaseTempDir stores it.
		taskId = cursor.getInt(cursor.getColumnIndexOrThrow("task_id"));
	}

	public Class getActivityClass() {
		return activityClass;
	}

	public Uri getUri() {
		return uri;
	}

	public int getTaskId() {
		return taskId;
	}

	public String getTempPath() {
		return tempPath;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
