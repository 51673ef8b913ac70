/*
 * Extends DocumentWriter2 with registerStyle, which takes a style and returns an int.
 */
package com.lanrobex.office.word.documentModel;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

public interface StyleWriter extends DocumentWriter2 {

	int registerStyle(StyleBase style);
}
