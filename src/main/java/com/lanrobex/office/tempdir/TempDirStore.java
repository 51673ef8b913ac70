/*
 * Keeps a SQLite table of temporary working directories, recording for each its original document
 * URI, editor activity class, loaded flag and owning task id. addTempDir creates the table and
 * inserts rows. claimTempDir, releaseTempDir and releaseAllTempDirs move ownership between tasks,
 * with -1 meaning released. Lookups find a directory by temp path or by URI. releaseAllTempDirs
 * also deletes directories on disk that have no row.
 */
package com.lanrobex.office.tempdir;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.lanrobex.common.DebugHelper;
import com.lanrobex.common.FileUtils;
import com.lanrobex.common.StringUtils;
import com.lanrobex.common.TaskUtils;
import com.lanrobex.office.errors.ErrorReporter;
import com.lanrobex.tempfiles.TempDirs;

import java.io.File;
import java.util.ArrayList;

public class TempDirStore {
	private static final String DB_NAME = "recovery.db";
	private static final String TABLE_NAME = "temp_dirs";
	private static final String TEMP_PATH = "temp_path";
	private static final String ORIGINAL_PATH = "original_path";
	private static final String ACTIVITY_CLASS = "activity_class";
	private static final String LOADED_FLAG = "loaded_flag";
	private static final String TASK_ID = "task_id";
	/**
	 * Opened lazily by getDatabase and reused by every later call.
	 */
	private static SQLiteDatabase database;

	/**
	 * These public wrappers let callers group several store calls; each begin needs a matching
	 * endTransaction, and only a transaction marked successful before that end is committed.
	 */
	public static void beginTransaction(Context context) {
		getDatabase(context).beginTransaction();
	}

	/**
	 * Deletes each entry directly under dir whose path has no row in the table, using TempDirs to
	 * destroy it.
	 */
	private static void deleteOrphanedFiles(Context context, File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				final String dirPath = file.getPath();
				if (getRecord(context, dirPath) == null) {
					TempDirs.createDirectory(dirPath).destroy();
				}
			}
		}
	}

	public static void endTransaction(Context context) {
		getDatabase(context).endTransaction();
	}

	private static SQLiteDatabase getDatabase(Context context) {
		if (database == null) {
			database = context.openOrCreateDatabase(DB_NAME, 0, null);
		}
		return database;
	}

	/**
	 * Builds a SQL list of running task ids other than the caller's. With tasks 5, 7 and 9 and the
	 * caller in 7, the builder holds ,5,9; the leading comma becomes the opening parenthesis,
	 * giving (5,9). With no other task the result is ().
	 */
	private static String getOtherTaskIds(Activity context) {
		StringBuilder builder = new StringBuilder();
		for (Object item : TaskUtils.getRunningTasks(context)) {
			ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) item;
			if (task.id != context.getTaskId()) {
				builder.append(',');
				builder.append(task.id);
			}
		}
		if (builder.length() > 0) {
			builder.setCharAt(0, '(');
		} else {
			builder.append('(');
		}

		builder.append(')');
		return builder.toString();
	}

	/**
	 * Matches rows not owned by any other running task, so the caller's own rows, released rows
	 * (-1) and rows of tasks no longer running all qualify. Returns null, not an empty list, when
	 * nothing matches.
	 */
	public static ArrayList getTempDirsOfOtherTasks(Activity activity) {
		ArrayList result = null;

		SQLiteDatabase db = getDatabase(activity);

		String[] columns = { TEMP_PATH, ORIGINAL_PATH, ACTIVITY_CLASS };

		Cursor cursor = db.query(TABLE_NAME, columns, "task_id NOT IN "
				+ getOtherTaskIds(activity), null, null, null, null);
		if (cursor.getCount() > 0) {
			result = TempDirInfo.fromCursor(activity, cursor);
			cursor.close();
		} else {
			cursor.close();
		}

		return result;
	}

	// A null projection selects every column of the table.
	private static final String[] PATH_PROJECTION = null;

	/**
	 * The UPPER comparison narrows candidates case-insensitively. Each candidate is then checked
	 * with FileUtils.isSameUri, and the first match's temp path is returned. Columns are read by
	 * position: 0 for temp_path and 1 for original_path. Any SQLiteException yields null.
	 */
	public static String findTempPath(Context context, Uri uri) {
		try {
			SQLiteDatabase db = getDatabase(context);
			String where = "UPPER(" + ORIGINAL_PATH + ") = UPPER("
					+ DatabaseUtils.sqlEscapeString(uri.toString()) + ")";
			Cursor cursor = db.query(TABLE_NAME, PATH_PROJECTION, where, null,
					null, null, null);

			try {
				int count = cursor.getCount();
				for (int index = 0; index < count; index++) {
					cursor.moveToPosition(index);
					Uri target = StringUtils.parseUri(cursor.getString(1));
					if (FileUtils.isSameUri(uri, target)) {
						return cursor.getString(0);
					}
				}
			} finally {
				cursor.close();
			}
		} catch (SQLiteException ex) {
			if (DebugHelper.enabled) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	private static final String[] FULL_PROJECTION = null;

	/**
	 * Returns null when no row has this path; temp_path is the primary key, so more than one row
	 * fails the assertion.
	 */
	public static TempDirRecord getRecord(Context context, String tempPath) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		TempDirRecord result = null;

		SQLiteDatabase db = getDatabase(context);

		Cursor cursor = db.query(TABLE_NAME, FULL_PROJECTION, TEMP_PATH
				+ " = " + DatabaseUtils.sqlEscapeString(tempPath), null, null,
				null, null);
		if (cursor.getCount() <= 0) {
			cursor.close();
		} else {
			if (cursor.getCount() != 1) {
				throw new AssertionError();
			}
			cursor.moveToFirst();
			result = new TempDirRecord(cursor);
			cursor.close();
		}

		return result;
	}

	public static boolean hasTempDirForUri(Context context, Uri uri) {
		return findTempPath(context, uri) != null;
	}

	public static void removeTempDir(Context context, String tempPath) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		SQLiteDatabase db = getDatabase(context);
		String where = TEMP_PATH + " = "
				+ DatabaseUtils.sqlEscapeString(tempPath);
		db.delete(TABLE_NAME, where, null);
	}

	public static void markLoaded(Context context, String tempPath) {
		ContentValues values = new ContentValues();
		values.put(LOADED_FLAG, 1);
		updateTempDir(context, tempPath, values);
	}

	private static final String[] EXISTS_PROJECTION = null;

	/**
	 * Runs in its own transaction: it creates the table on first use and throws
	 * DuplicateTempDirException if a row with this path exists. Otherwise it inserts a row owned
	 * by the caller's task with loaded_flag 0. A null uri leaves original_path unset.
	 */
	public static void addTempDir(Activity context, String tempPath, Uri uri,
			Class activityClass) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		ContentValues values = new ContentValues();
		values.put(TEMP_PATH, tempPath);
		if (uri != null) {
			values.put(ORIGINAL_PATH, uri.toString());
		}
		values.put(ACTIVITY_CLASS, activityClass.getName());
		values.put(LOADED_FLAG, 0);
		values.put(TASK_ID, context.getTaskId());

		SQLiteDatabase db = getDatabase(context);
		db.beginTransaction();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ TEMP_PATH + " TEXT PRIMARY KEY," + ORIGINAL_PATH + " TEXT,"
				+ ACTIVITY_CLASS + " TEXT," + LOADED_FLAG + " INTEGER,"
				+ TASK_ID + " INTEGER)");

		String where = TEMP_PATH + " = " + DatabaseUtils.sqlEscapeString(tempPath);
		Cursor cursor = db.query(TABLE_NAME, EXISTS_PROJECTION, where,
				null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		// Throwing here ends the transaction without marking it successful.
		if (count > 0) {
			db.endTransaction();
			throw new DuplicateTempDirException();
		}

		db.insert(TABLE_NAME, null, values);

		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private static final String[] TASK_ID_PROJECTION = { TASK_ID };

	/**
	 * Returns -1 when no row has this path. If the owning task is still running, its id is
	 * returned and nothing changes. Otherwise, or when the running check throws, the row is
	 * reassigned to the caller's task and that id is returned. Example: a row owned by task 12,
	 * with task 12 gone and the caller in task 30, returns 30.
	 */
	public static int claimTempDir(Activity context, String tempPath) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		ContentValues values = new ContentValues();
		values.put(TASK_ID, context.getTaskId());

		SQLiteDatabase db = getDatabase(context);
		db.beginTransaction();
		String where = TEMP_PATH + " = " + DatabaseUtils.sqlEscapeString(tempPath);
		Cursor cursor = db.query(TABLE_NAME, TASK_ID_PROJECTION, where,
				null, null, null, null);
		int count = cursor.getCount();
		int result = -1;

		if (count == 1) {
			cursor.moveToFirst();
			result = cursor.getInt(0);

			boolean alive = false;
			try {
				alive = TaskUtils.isTaskRunning(context, result);
			} catch (Exception ex) {
				ErrorReporter.reportThrowable(context, ex);
			}

			if (!alive) {
				cursor.close();
				db.update(TABLE_NAME, values, where, null);
				db.setTransactionSuccessful();
				db.endTransaction();
				result = context.getTaskId();
			} else {
				cursor.close();
				db.endTransaction();
			}
		} else {
			cursor.close();
			db.endTransaction();
		}

		return result;
	}

	public static void setOriginalUri(Context context, String tempPath, Uri uri) {
		ContentValues values = new ContentValues();
		values.put(ORIGINAL_PATH, uri.toString());
		updateTempDir(context, tempPath, values);
	}

	public static void releaseTempDir(Context context, String tempPath) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		ContentValues values = new ContentValues();
		// Storing -1 marks the directory as released by its task.
		values.put(TASK_ID, -1);
		updateTempDir(context, tempPath, values);
	}

	/**
	 * Releases every row, then deletes directories under the package directory and temp root that
	 * have no row. If the update throws SQLiteException, no files are deleted.
	 */
	public static void releaseAllTempDirs(Context context) {
		ContentValues values = new ContentValues();
		values.put(TASK_ID, -1);

		SQLiteDatabase db = getDatabase(context);
		try {
			db.update(TABLE_NAME, values, null, null);
		} catch (SQLiteException ex) {
			if (DebugHelper.enabled) {
				ex.printStackTrace();
			}
			return;
		}

		deleteOrphanedFiles(context, TempDirs.getPackageDirectory(context));
		deleteOrphanedFiles(context, TempDirs.getTempRoot(context));
	}

	public static void markTransactionSuccessful(Context context) {
		getDatabase(context).setTransactionSuccessful();
	}

	/**
	 * Applies values to the row with this temp path; a path with no row updates nothing.
	 */
	private static void updateTempDir(Context context, String tempPath,
			ContentValues values) {
		if (tempPath == null) {
			throw new AssertionError();
		}

		SQLiteDatabase db = getDatabase(context);

		String where = TEMP_PATH + " = " + DatabaseUtils.sqlEscapeString(tempPath);
		db.update(TABLE_NAME, values, where, null);
	}

	private TempDirStore() {
	}
}
