package com.lanrobex.office.xml.values;

/**
 * This is the base class for all values that can be stored as objects.
 * 
 */

public class ObjectValue extends ValueBase {
	/**
	 * Holds the boxed value, or null when none was given.
	 */
	protected Object value;
	
	public ObjectValue() { }
	public ObjectValue(Object val)
	{
		value = val;
	}
	
	/**
	 * Get the object associated with the value. May be null when no value was given.
	 * @return the object
	 */
	public Object getValue() { return value; }
	public void setValue(Object val) { value = val; }

}
