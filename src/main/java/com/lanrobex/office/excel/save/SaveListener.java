package com.lanrobex.office.excel.save;

/**
 * Callbacks the save tasks use to report start, progress in percent, errors and completion.
 */
public interface SaveListener {
	/** Notification that saving process has done */
	public abstract void onFinish();
	
	/**
	 * @param percent
	 *            progress of the saving process, up to 100
	 */
	public abstract void onProgress(int percent);
	
	/** Notification that saving process has thrown an exception */
	public abstract void onError(Throwable error);
	
	/** Notification that saving process has begun */
	public abstract void onStart();
}
