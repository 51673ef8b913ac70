package com.lanrobex.office.word.changes;

/**
 * An application contract for listening to the progress of a background loading
 * operation.
 */
public interface LoadListener {

	/**
	 * Start a loading transaction.
	 */
	public void begin();

	/**
	 * End a loading transaction.
	 */
	public void end();
	
	/**
	 * Pass a Throwable from a background load task to the handler.
	 * 
	 * @param x - the Throwable
	 */
	public void onError(Throwable x);

	
	/**
	 * Determine whether the load process is running.
	 * 
	 * @return true/false if the load process is open.
	 */
	public boolean isRunning();
}
