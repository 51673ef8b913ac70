/*
 * Keeps starred files in a static list shared by every instance, backed by the "starred_files"
 * SharedPreferences, which uses file paths as keys and names as values. getStarred builds the list
 * from the preferences on its first call. Later calls prune entries whose files no longer exist
 * and remove their keys. star and unstar change the list and the preferences together, and
 * isStarred goes through getStarred, so it prunes as well.
 */
package com.lanrobex.office.explorer.cloudsync;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrobex.office.explorer.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StarredFileManager {
	
	/**
	 * Null until getStarred first runs.
	 */
	private static List starredFiles;

	public List getStarred(Context context) {
		if (starredFiles == null) {
			//Get a list from SharedPreferences, dropping entries whose file is gone
			List files = new ArrayList();
			SharedPreferences sp = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			// Only the keys are read; the stored names are ignored when loading.
			Map fileTree = sp.getAll();
			Set treeSet = fileTree.keySet();
			Iterator starIt = treeSet.iterator();
			while (starIt.hasNext()) {
				String key = (String) starIt.next();
				if (key == null || key.equals(""))
					continue;
				File f = new File(key);
				if (f.exists()) {
					// Loaded entries follow the key-set order of the map returned by getAll, which
					// Map does not define, so they are not sorted by name.
					FileEntry fs = FileEntry.fromFile(f);
					fs.setStarred(true);
					files.add(fs);
				}
				else {	
					SharedPreferences.Editor editor = 
						sp.edit();
					editor.remove(f.getPath());
					editor.commit();
				}
			}	
			starredFiles = files;
		}
		else {
			//Check starred files
			Iterator it = starredFiles.iterator();
			while (it.hasNext()) {
				FileEntry entry = (FileEntry) it.next();
				
				// A missing file's entry is dropped from the list and its path key is removed from
				// the preferences at once.
				if (!entry.exists()) {
					it.remove();
					starredFiles.remove(entry);
					
					SharedPreferences sp = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = 
						sp.edit();
					editor.remove(entry.getPath());
					editor.commit();
				}
			}
		}
		
		return starredFiles;
	}
	
	public void unstar(FileEntry file, Context context) {
		// When getStarred has never run, nothing changes, not even the stored preference.
		if (starredFiles != null) {
			for (int i = 0; i < starredFiles.size(); i++) {
				FileEntry f = (FileEntry) starredFiles.get(i);
				// Entries match by path here, while star checks membership with FileEntry.equals.
				if (f.getPath().equals(file.getPath()))
					starredFiles.remove(i);
			}
			SharedPreferences sp = context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = 
				sp.edit();
			editor.remove(file.getPath());
			editor.commit();
		}
	}
	
	public void star(FileEntry file, Context context) {
		// getStarred is loaded first, so contains and the ordered insert see the stored entries.
		if (starredFiles == null)
			getStarred(context);
		
		if (!starredFiles.contains(file)) {
			if (starredFiles.size() == 0) {

				starredFiles.add(file);
				file.setStarred(true);
			} 
			else {
				boolean flag = false;
				for (int i = 0; i < starredFiles.size(); i++) {
					FileEntry temp = (FileEntry) starredFiles.get(i);
					// Inserts before the first entry whose name is not smaller, ignoring case:
					// with [apple, cherry], "Banana" goes to index 1. If no entry qualifies, the
					// file is appended.
					if (file.getName().compareToIgnoreCase(temp.getName()) <= 0) {
						starredFiles.add(i, file);
						file.setStarred(true);
						flag = true;
						break;
					}
				}
				if (!flag) {
					starredFiles.add(file);
					file.setStarred(true);
				}					
			}				
			SharedPreferences sp = 
				context.getSharedPreferences("starred_files", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = 
				sp.edit();
			String path = file.getPath();
			editor.putString(path, file.getName());
			// commit writes the path-to-name pair synchronously.
			editor.commit();
		}	
	}
	
	public boolean isStarred(FileEntry file, Context ctx) {
		List files = getStarred(ctx);
		if (files != null) {
			for (int i = 0; i < files.size(); i++) {
				FileEntry entry = (FileEntry) files.get(i);
				if (entry.getPath().equals(file.getPath())) {
					return true;
				}
			}
		}
		return false;
	}
	
}
