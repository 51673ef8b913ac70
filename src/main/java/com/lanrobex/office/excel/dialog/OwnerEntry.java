package com.lanrobex.office.excel.dialog;

/**
 * Pairs a FunctionPicker with a name and an index. The owner and ownerRef fields always refer to
 * the same object.
 */
class OwnerEntry {
	final FunctionPicker owner;
	final FunctionPicker ownerRef;
	String name;
	int index;

	OwnerEntry(FunctionPicker owner, String name, int index) {
		this.owner = owner;
		this.ownerRef = owner;
		this.name = name;
		this.index = index;
	}

}
