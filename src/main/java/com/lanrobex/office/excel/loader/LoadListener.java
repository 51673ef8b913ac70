package com.lanrobex.office.excel.loader;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 *         <p>
 *         This listener handles loading events of workbook. Implements 3 methods, one for success, one for progress and one for errors.
 * 
 */

public interface LoadListener {
	/**
	 * Called from the loader thread, not the UI thread.
	 */
	public void onLoaded(HSSFWorkbook book);
	public void onProgress(int value);
	/**
	 * Receives any exception thrown while opening or parsing the workbook.
	 */
	public void onError(Throwable e);
}
