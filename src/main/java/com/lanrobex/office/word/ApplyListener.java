package com.lanrobex.office.word;

import com.lanrobex.office.word.documentModel.properties.StyleBase;

/**
 * Callback that receives the changed paragraph properties.
 * 
 */
public interface ApplyListener {
	/**
	 * Receives only the properties that differ from the current ones; it is never called with an
	 * empty set.
	 */
	void apply(StyleBase changes);
}
