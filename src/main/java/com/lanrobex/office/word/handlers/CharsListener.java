/*
 * Receives the integer parsed from an element's val attribute.
 */
package com.lanrobex.office.word.handlers;

import com.lanrobex.office.xml.values.IntegerValue;

public interface CharsListener {
	void accept(IntegerValue value);
}
