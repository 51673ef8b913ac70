/*
 * Concrete PropertyEntry that adds no fields or behavior; both constructors defer to the base
 * class.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binary.io.records.PropertyEntry;
import com.lanrobex.office.word.binary.io.records.WordVersion;

public class DefaultPropertyEntry extends PropertyEntry {
	private static final long serialVersionUID = -1448134619649786768L;

	public DefaultPropertyEntry() {
	}

	/**
	 * Passes the reader and version straight to PropertyEntry, which decides what is read; any
	 * FormatException it throws propagates.
	 */
	public DefaultPropertyEntry(DocumentStreamReader reader, WordVersion version)
			throws FormatException {
		super(reader, version);
	}
}
