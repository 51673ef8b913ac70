/*
 * Receives an element's val text as a StringValue, and may throw ParseException2.
 */
package com.lanrobex.office.word.handlers;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.values.StringValue;

public interface TextListener {
	void accept(StringValue value) throws ParseException2;
}
