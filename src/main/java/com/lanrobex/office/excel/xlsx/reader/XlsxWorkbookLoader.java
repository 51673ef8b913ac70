package com.lanrobex.office.excel.xlsx.reader;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.lanrobex.office.excel.drawing.ConversionListener;
import com.lanrobex.office.excel.drawing.ExcelDrawingConverter;
import com.lanrobex.office.excel.loader.LoadListener;
import com.lanrobex.office.excel.storage.TempFileManager;

/**
 * Loads an .xlsx file on its own thread: the package is converted to the workbook model, its
 * formulas are calculated, and the listener gets the progress (0 to 10000) and the workbook, or
 * the error.
 */
public class XlsxWorkbookLoader extends Thread implements ConversionListener {
	private final String fileName;
	private final LoadListener listener;
	private final TempFileManager tempFiles;

	public XlsxWorkbookLoader(String fileName, LoadListener listener, TempFileManager tempFiles) {
		this.fileName = fileName;
		this.listener = listener;
		this.tempFiles = tempFiles;
	}

	@Override
	public void onProgress(int progress) {
		listener.onProgress(progress);
	}

	@Override
	public void run() {
		try {
			ExcelDrawingConverter converter = new ExcelDrawingConverter();
			converter.setListener(this);
			// convert() runs only if open() succeeded. Either failure becomes an IOException, so
			// the listener gets onError rather than a null workbook.
			if (!converter.open(fileName, tempFiles) || !converter.convert())
				throw new java.io.IOException("Not a readable .xlsx file: " + fileName);
			HSSFWorkbook workbook = converter.getWorkbook();
			// Formulas are calculated before the workbook is handed over, so the listener sees
			// computed cell values.
			HSSFBridge.recalculateFormulas(workbook);
			listener.onLoaded(workbook);
		} catch (Throwable e) {
			listener.onError(e);
		}
	}
}
