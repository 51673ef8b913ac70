/*
 * Listener that copies a parsed boolean into property 127 of the owning RunPropertiesHandler's
 * paragraphStyleRef. The XML BooleanValue is converted into the document-model BooleanValue, and
 * the handler is reached through the weak referent.
 */
package com.lanrobex.office.word.propertyparsers;

import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.word.handlers.ContentListener;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class BoolFlag127Setter extends WeakRefHolder implements ContentListener {

	public BoolFlag127Setter(RunPropertiesHandler handler) {
		super(handler);
	}

	@Override
	public void accept(BooleanValue v) {
		((RunPropertiesHandler) referent.get()).paragraphStyleRef.setProperty(127, com.lanrobex.office.word.documentModel.properties.BooleanValue.valueOf((boolean) v.getValue()));
	}

}
