package com.lanrobex.edit.util;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
	

	final SaveFolderChooser chooser;

	FileComparator(SaveFolderChooser saveFolderChooser) {
		this.chooser = saveFolderChooser;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return this.compareFiles((File) object1, (File) object2);
	}

	/*
	 * returns a negative number if file1 < file2, 0 if file1 == file2,
	 * a positive number if file1 > file2
	 */
	public int compareFiles(File file1, File file2) {
		// if file1 is a directory, and file2 is not, file1 is less
		if (file1.isDirectory()) {
			if (file2.isDirectory()) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			} else {
				return -1;
			}
		} else if (file2.isDirectory()) {
			// if file1 is not a directory and file2 is, file2 is less
			if (file1.isDirectory()) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			} else {
				return 1;
			}
		} else {
			// With sortOrder at 0, the result is the negated extension comparison, which puts
			// extensions in descending order.
			int sortOrder = 0; // extensions sort in descending order
			// if neither is a directory, sort by extension then name
			String segments1[] = file1.getName().split("\\.");
			String segments2[] = file2.getName().split("\\.");
			// A name without a dot yields the whole name as its extension.
			String extension1 = segments1[segments1.length - 1];
			String extension2 = segments2[segments2.length - 1];
			int compareExtension = extension1.compareToIgnoreCase(extension2);

			if (compareExtension == 0) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			} else {
				return sortOrder - compareExtension;
			}
		}
	}
}
