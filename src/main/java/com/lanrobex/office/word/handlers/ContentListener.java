/*
 * Receives the boolean parsed from an element's val attribute.
 */
package com.lanrobex.office.word.handlers;

import com.lanrobex.office.xml.values.BooleanValue;

public interface ContentListener {
	void accept(BooleanValue value);
}
