package com.lanrobex.office.excel;

import android.os.Message;

import com.lanrobex.office.excel.loader.LoadListener;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Load events arrive as handler messages: 1 is progress with the percent in arg1, 2 is loaded, 3
 * is error, 4 is an encrypted file opened without a password.
 */
class ViewerWorkbookLoadCallback implements LoadListener {
	final ExcelViewer viewer;

	ViewerWorkbookLoadCallback(ExcelViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onError(Throwable error) {
		// the loader thread holds the password it was given; a wrong one is an error like any other
		boolean needsPassword = error instanceof EncryptedDocumentException
				&& Biff8EncryptionKey.getCurrentUserPassword() == null;
		viewer.progressHandler.sendEmptyMessage(needsPassword ? 4 : 3);
	}

	@Override
	public void onLoaded(HSSFWorkbook workbook) {
		// The workbook is stored before message 2 is sent, so its handler can read it.
		viewer.workbook = workbook;
		viewer.progressHandler.sendEmptyMessage(2);
	}

	@Override
	public void onProgress(int percent) {
		Message message = new Message();
		message.arg1 = percent;
		message.what = 1;
		viewer.progressHandler.sendMessage(message);
	}
}
