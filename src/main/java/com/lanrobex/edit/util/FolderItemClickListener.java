/*
 * Click handler for the folder list: tapping a folder descends into it, and tapping row 0 below
 * the root climbs to the parent. In both cases the list, adapter and title are then rebuilt for
 * the new folder.
 */
package com.lanrobex.edit.util;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	

	final SaveFolderChooser chooser;

	FolderItemClickListener(SaveFolderChooser saveFolderChooser) {
		this.chooser = saveFolderChooser;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Log.i("f_files.size()", this.chooser.entries.size() + "");
		
		// At the root there is no parent row, so position 0 is a real folder there.
		if (position != 0 || this.chooser.isAtRoot()) {
			// The clicked folder must be read before populateList clears the shared entries list.
			this.chooser.currentDir = (File) this.chooser.entries.get(position);

			// listFiles gives null for an unreadable directory, which is listed as empty.
			File[] nextFiles = this.chooser.currentDir.listFiles(new DirectoryFilter(this.chooser));
			if (nextFiles == null) {
				nextFiles = new File[0];
			}
			for (int i = 0; i < nextFiles.length; i++) {
				Log.i("nextFiles.get(i)", nextFiles[i].getAbsolutePath());
			}
			this.chooser.populateList(nextFiles, this.chooser.entries);
			// A new adapter re-inserts the parent placeholder whenever the new folder is not the
			// root.
			FileListAdapter adapter = new FileListAdapter(this.chooser,
					this.chooser.entries, this.chooser.currentDir, this.chooser.isAtRoot());
			this.chooser.listView.setAdapter(adapter);
			this.chooser.setTitle(this.chooser.currentDir.getAbsolutePath() + "/");
			this.chooser.listView.invalidate();
		} else {
			// Here the list is replaced by a new one; a null listing from listFiles is left empty
			// by populateList.
			this.chooser.currentDir = this.chooser.currentDir.getParentFile();
			File[] temp = this.chooser.currentDir.listFiles(new DirectoryFilter(this.chooser));
			this.chooser.entries = new ArrayList();
			this.chooser.populateList(temp, this.chooser.entries);
			FileListAdapter adapter = new FileListAdapter(this.chooser,
					this.chooser.entries, this.chooser.currentDir, this.chooser.isAtRoot());
			this.chooser.listView.setAdapter(adapter);
			this.chooser.setTitle(this.chooser.currentDir.getAbsolutePath() + "/");
			this.chooser.listView.invalidate();
		}

	}
}
