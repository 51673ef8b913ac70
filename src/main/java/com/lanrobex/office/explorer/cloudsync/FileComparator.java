/*
 * Orders FileEntry objects for sorting, using one mode that is fixed when the comparator is built.
 * compare casts both arguments to FileEntry and passes them to compareByMode, which picks a helper
 * based on the stored mode. The size modes and the default mode put directories ahead of files.
 * The date modes ignore the directory flag, and name order uses English collation.
 */
package com.lanrobex.office.explorer.cloudsync;

import com.lanrobex.office.explorer.model.FileEntry;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileComparator implements Comparator {

	/**
	 * The constructor turns any value below 0 or above 7 into SORT_DEFAULT, so SORT_NONE gives the
	 * default order; 0 and 6 are kept and reach the switch's default branch.
	 */
	public static final int SORT_NONE = -1;
	public static final int SORT_DATE_DESC = 1;
	public static final int SORT_DATE_ASC = 2;
	public static final int SORT_SIZE_DESC = 3;
	public static final int SORT_SIZE_ASC = 4;
	public static final int SORT_NAME = 5;
	public static final int SORT_DEFAULT = 7;
	
	@Override
	public int compare(Object arg0, Object arg1) {		
		FileEntry f1 = (FileEntry) arg0;
		FileEntry f2 = (FileEntry) arg1;
		return compareByMode(f1, f2);
	}
	
	private int sortMode = SORT_NONE;
	
	public FileComparator(int sortMode) {
		super();
		if (sortMode < 0 || sortMode > SORT_DEFAULT) {
			sortMode = SORT_DEFAULT;
		}
		this.sortMode = sortMode;
	}

	public int compareByMode(FileEntry f1, FileEntry f2) {
		int result = 0;
		switch (sortMode) {
		case SORT_DATE_DESC:
			result = compareDateDesc(f1, f2);
			break;
		case SORT_DATE_ASC:
			result = compareDateAsc(f1, f2);
			break;
		case SORT_SIZE_DESC:
			result = compareSizeDesc(f1, f2);
			break;
		case SORT_SIZE_ASC:
			result = compareSizeAsc(f1, f2);
			break;
		case SORT_NAME:
			result = compareName(f1, f2);
			break;
		case SORT_DEFAULT:
			result = compareDefault(f1, f2);
			break;
		default:
			result = compareDefault(f1, f2);
			break;
		}		
		return result;
	}
	
	/**
	 * Newest first: with dates 200 and 100 the result is -1, so f1 sorts first. Comparing instead
	 * of subtracting keeps the sign when the long difference would not fit an int.
	 */
	private int compareDateDesc(FileEntry f1, FileEntry f2) {
		long date1 = f1.getLastModified();
		long date2 = f2.getLastModified();
		if (date1 == date2) {
			return 0;
		}
		else 
			return (date1 < date2) ? 1 : -1;
	}
	
	private int compareDateAsc(FileEntry f1, FileEntry f2) {
		long date1 = f1.getLastModified();
		long date2 = f2.getLastModified();
		if (date1 == date2) {
			return 0;
		}
		else 
			return (date1 > date2) ? 1 : -1;
	}
	
	private int compareSizeDesc(FileEntry f1, FileEntry f2) {
		int result = 0;
		// Two directories count as equal, and any directory sorts ahead of a plain file. Only two
		// files are compared by size, larger first, so sizes 10 and 50 give 1.
		if (f1.isDirectory() && f2.isDirectory()) {
			result = 0;
		}
		else if (f1.isDirectory() && !f2.isDirectory()) {
			result = -1;
		}
		else if (!f1.isDirectory() && f2.isDirectory()) {
			result = 1;
		}
		else {
			long size1 = f1.getSize();
			long size2 = f2.getSize();
			if (size1 == size2) {
				return 0;
			}
			else 
				return (size1 < size2) ? 1 : -1;
		}
		return result;
	}
	
	/**
	 * Uses the same directory rule, but sizes 10 and 50 give -1, so the smaller file comes first.
	 */
	private int compareSizeAsc(FileEntry f1, FileEntry f2) {
		int result = 0;
		if (f1.isDirectory() && f2.isDirectory()) {
			result = 0;
		}
		else if (f1.isDirectory() && !f2.isDirectory()) {
			result = -1;
		}
		else if (!f1.isDirectory() && f2.isDirectory()) {
			result =  1;
		}
		else {
			long size1 = f1.getSize();
			long size2 = f2.getSize();
			if (size1 == size2) {
				result = 0;
			}
			else 
				result = (size1 > size2) ? 1 : -1;
		}
		return result;
	}	
	
	private int compareName(FileEntry f1, FileEntry f2) {
		// A Collator for Locale.ENGLISH is fetched on every call and compares names by locale
		// rules rather than by raw character codes.
		return Collator.getInstance(Locale.ENGLISH).compare(f1.getName(), f2.getName());
	}	
	
	/**
	 * Directories come before files; two entries of the same kind fall back to compareName.
	 */
	private int compareDefault(FileEntry f1, FileEntry f2) {
		int result = 0;
		if (f1.isDirectory() && !f2.isDirectory()) {
			result = -1;
		}
		else if (f1.isDirectory() && f2.isDirectory()) {
			result = compareName(f1, f2);
		}
		else if (!f1.isDirectory() && f2.isDirectory()) {
			result = 1;
		}
		else
			result =  compareName(f1, f2);
		return result;
	}
	
}
