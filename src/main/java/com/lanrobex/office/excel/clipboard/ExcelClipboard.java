/*
 * Keeps copied cells as an XLS workbook file named clip.xls in the clipboard's temp directory.
 * loadWorkbook opens that file, or creates an empty workbook when the file is missing. exportFile
 * writes the current workbook back to the same path and then releases it. loadWorkbook must run
 * first, because it sets both workbook and file.
 */
package com.lanrobex.office.excel.clipboard;

import android.content.Context;
import android.net.Uri;

import com.lanrobex.office.excel.save.XlsSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelClipboard extends ClipboardBase {

	private static final String FILE_NAME = "clip.xls";

	HSSFWorkbook workbook;
	File file;

	public ExcelClipboard(Context context) {
		super(context, "excel");
	}

	@Override
	public void release() {
		HSSFBridge.close(workbook, 1);
		super.release();
	}

	public void reset() {
		// Unlike release, this drops the workbook without closing it through HSSFBridge.
		workbook = null;
		super.release();
	}

	public HSSFWorkbook loadWorkbook() throws IOException {
		this.file = storage.getFile(FILE_NAME);
		workbook = null;
		if (!file.exists()) {
			workbook = HSSFBridge.create(storage, false);
			return workbook;
		}

		InputStream in = new FileInputStream(file);
		POIFSFileSystem fileSystem = new POIFSFileSystem(in);
		workbook = HSSFBridge.open(fileSystem, storage, null);
		return workbook;
	}

	public void exportFile() {
		XlsSaver saver = new XlsSaver(new NoOpCallback(), workbook, null, 0, null);
		Uri uri = Uri.parse(file.getAbsolutePath());
		saver.save(uri);
		release();
	}
}
