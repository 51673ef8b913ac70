package com.lanrobex.office.parser;

import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The [Content_Types].xml part of a package being written: a content type per file extension, and
 * one per part name that overrides it. A later entry for the same key replaces the earlier one.
 */
public class ContentTypes {
	/**
	 * LinkedHashMap writes entries in insertion order. Replacing a value keeps the key at its
	 * first position.
	 */
	private final Map defaults = new LinkedHashMap();
	private final Map overrides = new LinkedHashMap();

	public void addDefault(String extension, String contentType) {
		defaults.put(extension, contentType);
	}

	/** The part name starts with a slash, e.g. "/word/document.xml". */
	public void addOverride(String partName, String contentType) {
		overrides.put(partName, contentType);
	}

	/** Takes over the entries of the package's own [Content_Types].xml, if it has one. */
	public void loadFrom(ZipFile zip) throws IOException, ParserConfigurationException, SAXException {
		// A package without this part leaves the current entries unchanged.
		ZipEntry entry = zip.getEntry("[Content_Types].xml");
		if (entry == null)
			return;
		InputStream in = zip.getInputStream(entry);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is required, because startElement compares localName, which a
			// plain parser can leave empty.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// nothing outside the package is read: external entities and DTDs resolve to nothing
					return new InputSource(new StringReader(""));
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes atts) {
					if (localName.equals("Default"))
						addDefault(atts.getValue("Extension"), atts.getValue("ContentType"));
					else if (localName.equals("Override"))
						addOverride(atts.getValue("PartName"), atts.getValue("ContentType"));
				}
			});
		} finally {
			// The stream is closed even when parsing fails.
			in.close();
		}
	}

	public void writeTo(XmlWriter writer) {
		writer.writeBytes(XmlConstants.XML_HEADER);
		writer.writeBytes(XmlConstants.NEW_LINE);
		writer.writeBytes("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes());
		// Defaults are written before overrides, in insertion order.
		write(writer, defaults, "Default", "Extension");
		write(writer, overrides, "Override", "PartName");
		writer.writeBytes("</Types>".getBytes());
	}

	private static void write(XmlWriter writer, Map entries, String tag, String keyName) {
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.writeOpenTagName(tag.getBytes());
			writer.writeAttributeString(keyName.getBytes(), (String) entry.getKey());
			writer.writeAttributeString("ContentType".getBytes(), (String) entry.getValue());
			writer.writeSelfClose();
		}
	}
}
