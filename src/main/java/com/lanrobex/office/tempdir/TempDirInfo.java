/*
 * Turns temp_dirs rows into display items that pair a temp directory with a readable name, which
 * toString returns. The name is the original document's file path when one exists, otherwise a
 * title chosen from the activity class column.
 */
package com.lanrobex.office.tempdir;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lanrobex.common.FileUtils;
import com.lanrobex.common.StringUtils;
import com.lanrobex.office.res.main.DimenRes;

import java.io.Serializable;
import java.util.ArrayList;

public class TempDirInfo implements Serializable {
	private static final long SERIAL_VERSION_UID = 5012878742277125922L;

	public String path;

	public String tempPath;

	/**
	 * Walks every row, moving the cursor; all three named columns must be present, and the caller
	 * closes the cursor.
	 */
	static ArrayList fromCursor(Context context, Cursor cursor) {
		int count = cursor.getCount();
		ArrayList result = new ArrayList(count);
		int tempPath = cursor.getColumnIndexOrThrow("temp_path");
		int originalPath = cursor.getColumnIndexOrThrow("original_path");
		int activityClass = cursor.getColumnIndexOrThrow("activity_class");

		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			TempDirInfo item = new TempDirInfo();
			item.tempPath = cursor.getString(tempPath);

			Uri uri = StringUtils.parseUri(cursor.getString(originalPath));

			if ((uri == null) || (!FileUtils.isFileUri(uri))) {
				item.path = labelForActivity(context, cursor.getString(activityClass));
			} else {
				item.path = uri.getPath();
			}
			result.add(item);
		}
		return result;
	}

	private static String labelForActivity(Context context, String activityClass) {
		// Only the exact value WordEditor maps to a title; any other value leaves path null.
		if ("WordEditor".equals(activityClass)) {
			return context.getString(DimenRes.wordEditorTitle);
		}
		return null;
	}

	@Override
	public String toString() {
		return this.path;
	}
}
