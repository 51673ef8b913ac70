package com.lanrobex.office.excel.dialog;

/**
 * The basic text input callback.
 */
public interface TextInputCallback {

	/**
	 * Called only after the TextValidator has accepted the value for the same requestId.
	 */
	void onTextEntered(int requestId, String value);

}
