/*
 * File filter the folder chooser passes to listFiles so that only directories are listed.
 */
package com.lanrobex.edit.util;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
	

	final SaveFolderChooser chooser;

	DirectoryFilter(SaveFolderChooser saveFolderChooser) {
		chooser = saveFolderChooser;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
