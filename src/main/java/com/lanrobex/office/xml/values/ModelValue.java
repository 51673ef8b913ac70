/*
 * Wraps an AutoIntValue; the no-argument constructor sets the flag for a missing value, and isAuto
 * then reports true.
 */
package com.lanrobex.office.xml.values;

import com.lanrobex.office.word.documentModel.properties.AutoIntValue;

public class ModelValue extends ValueBase {
	protected AutoIntValue model;
	
	public ModelValue() { setFlag(true); }
	public ModelValue(AutoIntValue mdl)
	{
		model = mdl;
		setFlag(false);
	}
	
	public AutoIntValue getModel() { return model; }
	/** No colour given, or the colour "auto". */
	public boolean isAuto() { return model == null || model.isAuto(); }
}
