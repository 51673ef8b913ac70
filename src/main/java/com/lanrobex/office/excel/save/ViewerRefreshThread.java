/*
 * Saves a workbook off the calling thread: each static starter builds and starts a new thread, and
 * run calls saveWorkbook only when the activity is an ExcelViewer.
 */
package com.lanrobex.office.excel.save;

import android.app.Activity;
import android.net.Uri;

import com.lanrobex.office.excel.ExcelViewer;

public class ViewerRefreshThread extends Thread {
	private Activity activity = null;
	private Uri filepath = null;
	private boolean reload = false;
	private String password = null;
	
	private ViewerRefreshThread(Activity activity, Uri filepath, int sheetIndex, boolean reload, String password)
	{
		this.activity = activity;
		this.filepath = filepath;
		this.reload = reload;
		this.password = password;
	}
	
	/**
	 * Every call starts a separate thread, so repeated calls can run saves at the same time.
	 */
	public static void startReload(Activity activity, Uri filepath, int sheetIndex, String password)
	{
		ViewerRefreshThread viewerRefreshThread = new ViewerRefreshThread(activity, filepath, sheetIndex, true, password);
		viewerRefreshThread.start();
	}
	
	public static void startRefresh(Activity activity)
	{
		ViewerRefreshThread viewerRefreshThread = new ViewerRefreshThread(activity, null, 0, false, null);
		viewerRefreshThread.start();
	}
	
	
	@Override
	public void run() {
		if(activity != null)
		{
			try{
				if(activity instanceof ExcelViewer)
				{
					((ExcelViewer)activity).saveWorkbook();
				}
			}
			
			catch(Throwable e)
			{
				// Any Throwable from the save is swallowed, and a garbage-collection request is
				// the only response, so callers get no failure signal.
				System.gc();
			}
		}
	}
}
