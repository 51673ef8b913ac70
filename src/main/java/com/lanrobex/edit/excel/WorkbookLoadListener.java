/*
 * Callback that ExcelWorkbookLoader gives to WorkbookLoader. It writes the loaded workbook and the
 * loaded or failed flag straight into that loader's package-private fields, and it ignores
 * progress.
 */
package com.lanrobex.edit.excel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.lanrobex.office.excel.loader.LoadListener;

class WorkbookLoadListener implements LoadListener {
	final ExcelWorkbookLoader pck;

	WorkbookLoadListener(ExcelWorkbookLoader pck) {
		this.pck = pck;
	}

	@Override
	public void onError(Throwable e) {
		pck.failed = true;
	}

	@Override
	public void onLoaded(HSSFWorkbook workbook1) {
		pck.workbook = workbook1;
		pck.loaded = true;
	}

	@Override
	public void onProgress(int progress) {
		
	}

}
