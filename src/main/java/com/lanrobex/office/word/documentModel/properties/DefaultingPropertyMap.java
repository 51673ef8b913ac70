/*
 * A single-entry map that replaces the whole contents of a collection and answers DEFAULT rather
 * than null for unset ids.
 */
package com.lanrobex.office.word.documentModel.properties;

public class DefaultingPropertyMap extends SinglePropertyMap {

	private static final long serialVersionUID = 1L;

	public DefaultingPropertyMap(int key, PropertyValue value) {
		super(key, value);
	}

	@Override
	public void apply(PropertyCollection config) {
		// Clearing first leaves config holding only this one key.
		config.clear();
		super.apply(config);
	}

	@Override
	public PropertyValue getRawProperty(int name) {
		PropertyValue value = super.getRawProperty(name);
		return value == null ? PropertyValue.DEFAULT : value;
	}

	
}
