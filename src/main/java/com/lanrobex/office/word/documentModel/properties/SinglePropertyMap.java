/*
 * A property map holding exactly one key and its value.
 */
package com.lanrobex.office.word.documentModel.properties;

public class SinglePropertyMap extends StyleBase {

	private static final long serialVersionUID = 8513339656266782441L;
	
	int key;
	PropertyValue value;
	
	public SinglePropertyMap(int key, PropertyValue value) {
		super();
		this.key = key;
		this.value = value;
	}

	@Override
	public void apply(PropertyCollection config) {
		config.put(key, value);
	}
	
	@Override
	public PropertyValue getRawProperty(int name) {
		// Returns the value only for the stored key, and null for any other id.
		if (name != key) {
			return null;
		} else {
			return value;
		}
		
	}

	/**
	 * Reports non-empty even when the stored value is null.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public PropertyCollection merge(PropertyCollection layout) {
		return null;
	}
	
	
}
