/*
 * Base type for every property value; subclasses define equality through isSameValue, and DEFAULT
 * is one shared NilProperty.
 */
package com.lanrobex.office.word.documentModel.properties;

import java.io.Serializable;

public abstract class PropertyValue implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final PropertyValue DEFAULT = new NilProperty();

	abstract public boolean isSameValue(PropertyValue other);
	
}
