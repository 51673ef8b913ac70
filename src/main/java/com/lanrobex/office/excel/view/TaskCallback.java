package com.lanrobex.office.excel.view;

/**
 *
 * common callback for publishing progress.
 */
public interface TaskCallback {

	/**
	 * trigger when run started.
	 */
	public void onStart();
	
	/**
	 * message to UI.
	 */
	public void onMessage(String message);
	
	/**
	 * report error to UI. 
	 */
    public void onError(Throwable throwable);

    /**
     * set the current progress.
     */
    void setProgress(int progress);
    
    /**
     * task finished.
     */
    void onFinish();

    /**
     * set the total value.
     */
	public void setMax(int valueMax);

	/**
	 * add the special progress.
	 */
	public void increment(int i);
}
