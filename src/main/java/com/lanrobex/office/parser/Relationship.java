package com.lanrobex.office.parser;

import com.lanrobex.office.xml.values.StringValue;

/**
 * One entry of a part's relationships: its id, type uri, target and target mode.
 */
public class Relationship {
	public String id;
	public StringValue type;
	/**
	 * Null when the Target attribute is missing.
	 */
	public byte[] target;
	/**
	 * Null when the attribute is missing.
	 */
	public String targetMode;
}
