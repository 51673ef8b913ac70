package com.lanrobex.office.excel.dialog;

/**
 * Pairs a SheetPartWriter with a name and an index. The owner and ownerRef fields always refer to
 * the same object.
 */
class OwnerEntry {
	final SheetPartWriter owner;
	final SheetPartWriter ownerRef;
	String name;
	int index;

	OwnerEntry(SheetPartWriter owner, String name, int index) {
		this.owner = owner;
		this.ownerRef = owner;
		this.name = name;
		this.index = index;
	}

}
