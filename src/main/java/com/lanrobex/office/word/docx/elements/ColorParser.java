/*
 * Writes a parsed color into the owning RunPropertiesParser's run properties under id 108. A
 * non-auto value stores its model, and an auto value stores the shared AutoIntValue.autoInstance
 * marker, so id 108 is set in both cases.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.xml.values.ModelValue;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class ColorParser extends WeakRefHolder implements ColorListener {

	public ColorParser(RunPropertiesParser handler) {
		super(handler);
	}

	@Override
	public void setColor(ModelValue value) {
		if (!value.isAuto()) {
			((RunPropertiesParser)referent.get()).runProperties.putProperty(108, value.getModel());
		}
		else {
			((RunPropertiesParser)referent.get()).runProperties.putProperty(108, AutoIntValue.autoInstance);
		}
	}

}
