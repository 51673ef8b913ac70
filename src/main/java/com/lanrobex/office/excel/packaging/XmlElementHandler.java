/*
 * Receives element start and end events and name-value properties, with SAX attributes on start.
 */
package com.lanrobex.office.excel.packaging;

import org.xml.sax.Attributes;

public interface XmlElementHandler {
	void onProperty(String localName, String value);
	void onStartElement(String localName, String elementText, Attributes atts);
	void onEndElement(String localName);
}
