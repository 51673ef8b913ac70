package com.lanrobex.office.worker;

/**
 * Listener to background task operations.
 */
public interface TaskListener {

	/**
	 * Invoked when the task was cancelled.
	 */
	public void onCancel();

	/**
	 * Invoked during task processing.
	 * 
	 * @param progress
	 *            Current progress.
	 */
	public void onProgress(int progress);

	/**
	 * Invoked when failed to complete the task because of some error.
	 * 
	 * @param throwable
	 *            thrown exception.
	 */
	public void onError(Throwable throwable);

	/**
	 * Invoked when successfully completed the task.
	 */
	public void onComplete();

}
