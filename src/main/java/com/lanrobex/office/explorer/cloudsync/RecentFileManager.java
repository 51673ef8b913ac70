/*
 * Tracks recently opened files in a static list shared by every instance, mirrored by
 * RecentFileDatabase rows that hold a file path and a thumbnail image path. containsRecent and
 * removeRecent need that list to be set first, by loadRecentFiles, addRecent or insertRecent.
 * queryRecent fills caller lists from one of the date-bucket queries and deletes rows whose file
 * is gone. Adding or removing an entry also deletes the thumbnail file it replaces. The thumbnail
 * helpers build unique png paths under the app's data folder and turn the fixed dp size into
 * pixels.
 */
package com.lanrobex.office.explorer.cloudsync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanrobex.office.explorer.database.RecentFileDatabase;
import com.lanrobex.office.explorer.model.DatedFile;
import com.lanrobex.office.explorer.model.FileEntry;
import com.lanrobex.office.explorer.shared.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class RecentFileManager {
	
	/**
	 * Shared across instances; it stays null until loadRecentFiles, addRecent or insertRecent
	 * assigns it.
	 */
	private static List recentFiles;
		
	/**
	 * Any type other than 1 to 4 selects queryRecentFiles, the full list.
	 */
	private static final int TYPE_ALL = 0;
	private static final int TYPE_TODAY = 1;
	private static final int TYPE_YESTERDAY = 2;
	private static final int TYPE_LAST_WEEK = 3;
	private static final int TYPE_OLDER = 4;
	
	/**
	 * Values in dp, turned into pixels by the getThumbnail*Px methods.
	 */
	private float thumbnailWidth = 90;
	private float thumbnailHeight = 131;
	
	/**
	 * The caller's list is cleared first, so earlier contents are lost even when the database file
	 * is missing.
	 */
	public void queryRecent(Context context, int type, List list) {
		Cursor cursor = null;	
		list.clear();
		
		RecentFileDatabase oliveDb = new RecentFileDatabase(context);
		
		// If exists() is false the list stays empty, because it was cleared above, and no
		// cursor is opened.
		if(!oliveDb.exists()){
			Log.e("Singlee", "the database file lanrobex.db doesn't exist!!!");
			return;
		}
			
		// Every database use here is bracketed by open() and close().
		oliveDb.open();
		if (type == TYPE_TODAY) {
			cursor = oliveDb.queryTodayFiles();
		} else if (type == TYPE_YESTERDAY) {
			cursor = oliveDb.queryYesterdayFiles();
		} else if (type == TYPE_LAST_WEEK) {
			cursor = oliveDb.queryLastWeekFiles();
		} else if (type == TYPE_OLDER) {
			cursor = oliveDb.queryOlderFiles();
		} else {
			cursor = oliveDb.queryRecentFiles();
		}
		
		if(cursor.getCount() > 0) {
			if(cursor.moveToFirst()) {	
				do {
					// Rows with a null path are skipped but left in the database.
					String path = cursor.getString(cursor.getColumnIndex("URL"));
					if (path != null) {		
						File file = new File(path);
						// A row whose file no longer exists or can't be read is deleted from the
						// database instead of shown.
						if (file.exists() && file.canRead()) {
							DatedFile datedFile = DatedFile.createFromFile(file);
							
							String imageUrl = cursor.getString(cursor.getColumnIndex("ImageURL"));
							datedFile.setLabel(imageUrl);
							
							String modifyTime = cursor.getString(cursor.getColumnIndex("LastEditTime"));
							// The stored LastEditTime, parsed by CommonUtils.parseDate, replaces
							// the time taken from the file.
							datedFile.setModified(CommonUtils.parseDate(modifyTime));
							
							list.add(datedFile);
						}
						else {
							oliveDb.deleteRecentFile(path);				
						}		
					}					
				} while(cursor.moveToNext());
			}
		}
		cursor.close();
		oliveDb.close();	
	}
	
	/**
	 * The shared list is replaced with every recent entry, while the caller's list gets only
	 * today's entries; each query opens the database separately.
	 */
	public void loadRecentFiles(Context context, List list) {
		recentFiles = new ArrayList();
		queryRecent(context, TYPE_ALL, recentFiles);
		queryRecent(context, TYPE_TODAY, list);
	}
	
	public void loadYesterdayFiles(Context context, List list) {
		queryRecent(context, TYPE_YESTERDAY, list);
	}
	
	public void loadLastWeekFiles(Context context, List list) {
		queryRecent(context, TYPE_LAST_WEEK, list);
	}
	
	public void loadOlderFiles(Context context, List list) {
		queryRecent(context, TYPE_OLDER, list);
	}
	
	public void removeRecent(FileEntry file, Context context) {
		
		Iterator iterator = recentFiles.iterator();
		while (iterator.hasNext()) {
			DatedFile f = (DatedFile) iterator.next();
			// Only the first match is handled, and the break right after recentFiles.remove keeps
			// the iterator from calling next on a list changed behind it, which would throw
			// ConcurrentModificationException.
			if (f.equals(file)) {
				recentFiles.remove(f);
				String path = file.getPath();
				
				RecentFileDatabase oliveDb = new RecentFileDatabase(context);
				oliveDb.open();
				
				// The thumbnail path is read before the row is deleted, because afterwards it can
				// no longer be looked up.
				String url = oliveDb.getImageUrl(path);
				deleteFile(url);
				oliveDb.deleteRecentFile(path);
				oliveDb.close();
				break;
			}
		}
	}
	
	private void deleteFile(String fileName){
		if(fileName == null || fileName.equals("")){
			return;			
		}
		
		File file = new File(fileName);
		if(file.exists()){
			file.delete();
		}
	}
	
	public void addRecent(FileEntry file, String imageUrl, Context context) {
		if (recentFiles == null) {
			recentFiles = new ArrayList();
		}
		
		DatedFile datedFile = new DatedFile();
		datedFile.setPath(file.getPath());
		
		// A null image becomes "", which deleteFile later treats as nothing to delete.
		String url = (imageUrl == null ? "" : imageUrl);		
		datedFile.setLabel(url);
		
		if (!containsRecent(file)) {
			recentFiles.add(0, datedFile);
			
			RecentFileDatabase oliveDb = new RecentFileDatabase(context);
			oliveDb.open();
			ContentValues cv = new ContentValues();
			cv.put("URL", datedFile.getPath());
			cv.put("imageURL", datedFile.getLabel());
			oliveDb.insertRecentFile(cv);
			oliveDb.close();
		}
		else {
			// Removing and re-adding moves an existing entry to the front; the removal depends on
			// DatedFile.equals matching the stored entry.
			recentFiles.remove(datedFile);
			recentFiles.add(0, datedFile);
			RecentFileDatabase oliveDb = new RecentFileDatabase(context);
			oliveDb.open();				
			// The old thumbnail file is deleted before the row is pointed at the new image path.
			String fileName = oliveDb.getImageUrl(datedFile.getPath());
			deleteFile(fileName);			
			oliveDb.updateImageUrl(datedFile.getPath(), url);
			oliveDb.close();
		}
	}
	
	public String getImageUrl(Context context, String path) {
		RecentFileDatabase oliveDb = new RecentFileDatabase(context);
		oliveDb.open();
		String url = oliveDb.getImageUrl(path);
		oliveDb.close();
		return url;
	}
	
	public boolean insertRecent(String oldUrl, String newUrl, Context context) {
		boolean isModify = false;
		if (recentFiles == null) {
			recentFiles = new ArrayList();
		}
		
		DatedFile datedFile = new DatedFile();
		datedFile.setPath(newUrl);
		
		// Only when newUrl is not yet listed is it added at the front and the rows for oldUrl
		// rewritten; otherwise false is returned and nothing changes.
		if (!containsRecent(datedFile)) {
			recentFiles.add(0, datedFile);
			RecentFileDatabase oliveDb = new RecentFileDatabase(context);
			oliveDb.open();			
			isModify = oliveDb.updateUrl(oldUrl, newUrl);
			oliveDb.close();			
		}
		return isModify;
	}
	
	public String createThumbnailPath(Context context) {
		String dirName = com.lanrobex.common.FileUtils.getStorageRoot()
				+ "/Android/data/"
				+ context.getPackageName()
				+ "/" + ".Thumbnail";
		File dir = new File(dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A random UUID name makes each call return a new path; the directory is created if
		// needed, but the png file itself is not.
		String fileName = UUID.randomUUID().toString() + ".png";
		return dirName + "/" + fileName;
	}
	
	public void clearRecent(Context context) {
	
		// If the shared list was never set, the database rows are left untouched as well.
		if (recentFiles != null) {
			recentFiles.clear();
			RecentFileDatabase oliveDb = new RecentFileDatabase(context);
			oliveDb.open();
			oliveDb.deleteAllRecentFiles();
			oliveDb.close();
		}
	}
	
	public boolean containsRecent(FileEntry file) {
		Iterator iterator = recentFiles.iterator();
		while (iterator.hasNext()) {
			FileEntry f = (FileEntry) iterator.next();
			if (f.equals(file)) {
				return true;
			}
		}
		return false;
	}

	public int getThumbnailWidthPx(Context ctx) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 90 * 1.5 + 0.5
		// = 135.5, giving 135.
		return (int) (thumbnailWidth * scale + 0.5f);
	}
	
	public int getThumbnailHeightPx(Context ctx) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// At density 1.5, 131 * 1.5 + 0.5 = 197.0, giving 197.
		return (int) (thumbnailHeight * scale + 0.5f);
	}

}
