package com.lanrobex.office.xml.values;

/**
 * Base class for values read by the parser.
 *
 */

public class ValueBase {
	/**
	 * Subclasses set this to mark a value that was absent rather than given explicitly.
	 */
	protected boolean flag;		// set when no explicit value was given
    public boolean getFlag() { return flag; }
    public void setFlag(boolean val) { flag = val; }
    /** True when the element gave no value. */
    public boolean isNull() { return flag; }
}
