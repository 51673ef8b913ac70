package com.lanrobex.office.excel.dialog;

/**
 *         <p>
 *         Listener invoked when a function is chosen in the {@link FunctionPicker}.
 * 
 */
public interface FunctionSelectListener {
	/**
	 * Should work with spreadsheet giving it name of function it was called with.
	 * 
	 * @param function
	 *            Name of function that was selected.
	 */
	void onFunctionSelected(String function);
}
