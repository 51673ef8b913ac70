package com.lanrobex.office.excel;

/**
 * Receives the choice of the freeze panes chooser: rows, columns or both.
 */
interface ToolbarListener {

	/**
	 * Called when the chooser is cancelled with nothing chosen.
	 */
	void onReset();

	void sendModeZero();

	void sendModeOne();

	void sendModeTwo();
}
