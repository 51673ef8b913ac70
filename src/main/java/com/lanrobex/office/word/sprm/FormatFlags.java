/*
 * Holder that pairs a DefaultProperties instance with four flags and an index; it has no methods,
 * so its public fields are read and written directly.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.documentModel.properties.DefaultProperties;

public class FormatFlags {
	public DefaultProperties properties = new DefaultProperties();
	public boolean applied;
	public boolean hidden;
	public boolean deleted;
	public boolean locked;
	public int index;
}
