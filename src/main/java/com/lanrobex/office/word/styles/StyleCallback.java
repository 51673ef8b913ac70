/*
 * Receives a finished style bundle together with its type string.
 */
package com.lanrobex.office.word.styles;

import com.lanrobex.office.word.documentModel.styles.PropertyBundle;

public interface StyleCallback {
	void apply(PropertyBundle style, String type);
}
