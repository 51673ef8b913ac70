/*
 * Wraps a background WorkbookLoader for a workbook file and reports its state through flags. load
 * starts the loader with a WorkbookLoadListener, which later either stores the HSSFWorkbook and
 * sets loaded or sets failed. Callers poll isLoaded and hasFailed before calling readRange.
 */
package com.lanrobex.edit.excel;

import com.lanrobex.office.excel.loader.LoadListener;
import com.lanrobex.office.excel.loader.WorkbookLoader;

import java.io.File;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Loads an HSSFWorkbook in the background through a LoadListener.
 *
 */
public class ExcelWorkbookLoader {
	boolean loaded = false;
	boolean failed = false;
	HSSFWorkbook workbook;
	LoadListener listener = new WorkbookLoadListener(this);
	private File file;
	
	public void load(File input){
		this.file = input;
		String path = input.getAbsolutePath();
		WorkbookLoader loader = new WorkbookLoader(path, listener, null);
		loader.start();
	}

	/**
	 * Reads a range such as "Sheet1!$A$1:$B$2": the sheet name comes from before the "!" and the
	 * dollar signs are stripped to give "A1:B2". Cells are then added row by row as strings,
	 * giving A1, B1, A2, B2. The range must contain "!" and name an existing sheet of the loaded
	 * workbook.
	 */
	public ArrayList readRange(String range){
		ArrayList result = new ArrayList();
		String[] combo = range.split("!");
		String sheetName = combo[0];
		String subRange = combo[1];
		HSSFSheet sheet = workbook.getSheet(sheetName);
		
		CellRangeAddress addr = CellRangeAddress.valueOf(subRange.replace("$", ""));
		for (int rr = addr.getFirstRow(); rr <= addr.getLastRow(); rr++) {
			for (int cc = addr.getFirstColumn(); cc <= addr.getLastColumn(); cc++) {
				// A missing row or cell yields an empty string.
				result.add(sheet.getRow(rr) == null || sheet.getRow(rr).getCell(cc) == null ? "" : sheet.getRow(rr).getCell(cc).toString());
			}
		}
		return result;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public boolean hasFailed() {
		return failed;
	}

	
}
