/*
 * Builds the settings element of a package: the constructor declares seven namespaces, with w as
 * the element's own, and writeContent emits a fixed zoom and default tab stop before handing the
 * writer to the context to write the rest. The writer passed in must be a PropertiesWriter, since
 * the content step casts it.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.parser.XmlConstants;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.util.LinkedList;

/**
 * Root of the settings part of a new package; it declares the namespaces that the nested writers refer
 * to by prefix.
 */
public class DocumentWriter extends NamespacedElement {

	/**
	 * Context that writes every settings child after the two fixed ones.
	 */
	protected WordWriterContext parent;

	public DocumentWriter(WordWriterContext parent) {
		super("settings".getBytes());
		this.parent = parent;
		attributes = new LinkedList<>();
		attributes.add(new XmlNamespace("o", "urn:schemas-microsoft-com:office:office"));
		attributes.add(new XmlNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships"));
		attributes.add(new XmlNamespace("m", "http://schemas.openxmlformats.org/officeDocument/2006/math"));
		attributes.add(new XmlNamespace("v", "urn:schemas-microsoft-com:vml"));
		attributes.add(new XmlNamespace("w10", "urn:schemas-microsoft-com:office:word"));
		namespace = new XmlNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
		attributes.add(namespace);
		attributes.add(new XmlNamespace("sl", "http://schemas.openxmlformats.org/schemaLibrary/2006/main"));
	}

	/**
	 * Writes zoom at 100 percent and a default tab stop of 708 first, so they precede everything
	 * the context adds.
	 */
	@Override
	public void writeContent(XmlWriter writer) {
		((PropertiesWriter) writer).writeIntElement("zoom".getBytes(), "percent".getBytes(), 100);
		((PropertiesWriter) writer).writeIntElement("defaultTabStop".getBytes(), XmlConstants.VAL, 708);
		parent.writeTo(writer);
	}
}
