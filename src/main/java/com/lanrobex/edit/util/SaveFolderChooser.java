/*
 * Full-screen activity that lets the user pick a folder, starting from the path passed in
 * EXTRA_FOLDER. It lists the sorted, non-hidden subfolders of currentDir through a
 * FileListAdapter. The item click listener changes currentDir and rebuilds entries, and the
 * confirm button or the back key returns a path with RESULT_FOLDER_SELECTED. The package-private
 * fields entries, listView and currentDir are shared state that those listeners read and replace.
 */
package com.lanrobex.edit.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.lanrobex.office.res.main.IdRes;
import com.lanrobex.office.res.main.LayoutRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SaveFolderChooser extends Activity {
	
	private String startPath;
	/**
	 * Fixed top folder: at this path the adapter shows no parent row.
	 */
	private final String rootPath = "/sdcard";
	public static final String EXTRA_FOLDER = "Folder";
	public static final int RESULT_FOLDER_SELECTED = 100;		
	private Button confirmButton;
	ArrayList entries;
	ListView listView;
	File currentDir;	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(LayoutRes.saveFolderChooser);
		this.listView = (ListView)findViewById(IdRes.folderList);		
		confirmButton = (Button)findViewById(IdRes.confirmButton);

		Intent intent = getIntent();
		startPath = intent.getStringExtra(EXTRA_FOLDER);
		this.currentDir	= new File(startPath);

		// listFiles returns null when the path is not a readable directory, and populateList then
		// leaves the list empty.
		File[] nextFiles = this.currentDir.listFiles(new DirectoryFilter(this));
	    this.entries = new ArrayList();
		this.populateList(nextFiles, this.entries);
		
		FileListAdapter adapter = new FileListAdapter(this,this.entries, this.currentDir, this.isAtRoot());
		this.listView.setAdapter(adapter);
		this.listView.setBackgroundColor(Color.WHITE);		

		// when the confirm button is clicked, set the return result and finish the activity
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		
		// set the item listener to repopulate if directory is clicked
		this.listView.setOnItemClickListener(new FolderItemClickListener(this));
		this.setTitle(this.currentDir.getAbsolutePath() + "/");
		
	}

	
	/**
	 * Clears entries first, so a null listing leaves it empty; then sorts with FileComparator,
	 * which orders these directory-only entries by name, ignoring case.
	 */
	final void populateList(File[] nextFiles, ArrayList entries) {
		entries.clear();
		if (nextFiles == null)
			return;
		for(int i = 0;i < nextFiles.length;i ++)
			if(!nextFiles[i].isHidden())
				entries.add(nextFiles[i]);		
		Collections.sort(entries,new FileComparator(this));
	}
	
	
	final boolean isAtRoot() {
		// Compares the absolute path as text, so only exactly "/sdcard" counts as root.
		return this.currentDir.getAbsolutePath().equals(this.rootPath);
	}

	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			// Returns the start path, not the folder browsed to, minus its last character:
			// "/sdcard/docs/" comes back as "/sdcard/docs".
			data.putExtra(EXTRA_FOLDER, this.startPath.substring(0, this.startPath.length() - 1));
			setResult(RESULT_FOLDER_SELECTED,data);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
