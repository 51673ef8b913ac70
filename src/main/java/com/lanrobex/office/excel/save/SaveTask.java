/*
 * Holds the listener, workbook, target path and sheet index that the savers share, and declares
 * both save forms. With a null workbook no field is set, so listener stays null and sheetIndex
 * stays -1.
 */
package com.lanrobex.office.excel.save;

import android.net.Uri;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public abstract class SaveTask {
	protected SaveListener listener;
	protected HSSFWorkbook workbook;
	protected String path;
	
	protected int sheetIndex = -1;

	public SaveTask(SaveListener listener, HSSFWorkbook workbook,
			String filepath, int sheetIndex) {
		if (workbook != null) {
			this.listener = listener;
			this.workbook = workbook;
			this.path = filepath;
			this.sheetIndex = sheetIndex;
		}
	}
	
	public abstract void save();
	
	public abstract void save(Uri filepath);
}
