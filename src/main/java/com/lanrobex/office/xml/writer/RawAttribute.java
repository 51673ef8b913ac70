/*
 * Attribute name and value built by XmlWriter.readRecords for listeners.
 */
package com.lanrobex.office.xml.writer;

public class RawAttribute {
	public String name;
	public String value;
}
