/*
 * Callbacks for replayed records, each given the writer so it can produce output.
 */
package com.lanrobex.office.xml.writer;

public interface XmlReadListener {
	void onStartElement(XmlWriter writer, String rawName, RawAttribute[] attrs);
	void onEndElement(XmlWriter writer, String rawName);
	void onText(XmlWriter writer, String text);
}
