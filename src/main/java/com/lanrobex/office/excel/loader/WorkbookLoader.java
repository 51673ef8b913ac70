package com.lanrobex.office.excel.loader;

import com.lanrobex.office.excel.storage.TempFileManager;

import java.io.FileInputStream;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class WorkbookLoader extends Thread {
	protected LoadListener listener;
	protected TempFileManager palette;
	protected RandomAccessFile file;
	private String fileName;
	private String filePath;
	/** The password for an encrypted file, as set for the thread that made this loader. */
	private final String password = Biff8EncryptionKey.getCurrentUserPassword();
	
	/**
	 * Sets fileName, and run() opens the file by that name.
	 */
	public WorkbookLoader(String fileName, LoadListener listener, TempFileManager palette) {
		this.fileName = fileName;
		this.listener = listener;
		this.palette = palette;
	}
	
	/**
	 * Stores the path in filePath and fileName, and run() opens the file by that name.
	 */
	public WorkbookLoader(RandomAccessFile iis, String fileName, LoadListener listener, TempFileManager palette) {
		file = iis;
		filePath = fileName;
		this.fileName = fileName;
		this.listener = listener;
		this.palette = palette;
	}
	
	public void reportProgress(int value) {
		listener.onProgress(value);
	}

    @Override
    public void run() {
        try {
            // Runs on the loader thread, so LoadListener callbacks arrive off the UI thread.
            FileInputStream file = new FileInputStream(fileName);
            Biff8EncryptionKey.setCurrentUserPassword(password);
        	HSSFWorkbook book = HSSFBridge.open(file, palette, listener);
        	// Always true after a constructor returns; any failure arrives as an exception
        	// instead.
        	if (book != null) {
            	listener.onLoaded(book);
        	}
        }
        catch (Exception e) {
        	e.printStackTrace();
        	// Every exception, parsing errors included, ends here and goes to onError; onLoaded is
        	// then not called.
        	listener.onError(e);
        }
    }
}
