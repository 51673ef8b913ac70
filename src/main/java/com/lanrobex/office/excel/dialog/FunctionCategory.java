package com.lanrobex.office.excel.dialog;

/**
 * 
 * Represents a category of functions: its name and the function names in it.
 */
class FunctionCategory {

	FunctionCategory(FunctionPicker picker) {
		// The owning picker, which is set once and never changed.
		this.picker = picker;
	}

	final FunctionPicker picker;
	/**
	 * Filled in by FunctionPicker.addCategory after construction; null until then.
	 */
	String name;
	String[] functions;
}
