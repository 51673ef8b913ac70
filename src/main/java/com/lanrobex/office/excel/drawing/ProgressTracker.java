/*
 * Contract that ZipEntryStream uses to report read progress: a current value plus a start and end
 * of range.
 */
package com.lanrobex.office.excel.drawing;

public interface ProgressTracker {

	public int getProgress();
	
	public void setProgress( int inProgress );
	
	public int getStart();
	
	public int getEnd();
	
}
