/*
 * load parses a .rels stream with SAX and appends one Relationship per matching element to the
 * Vector. getRelationships exposes that same Vector, and write hands each entry to the XmlWriter
 * in insertion order. Calling load twice adds the second part's entries after the first instead of
 * replacing them.
 */
package com.lanrobex.office.parser;

import com.lanrobex.office.xml.values.StringValue;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The relationships of one part, in the order of its .rels part.
 */
public class RelationshipCollection {
	protected Vector<Relationship> relationships = new Vector<Relationship>();

	/**
	 * Returns the list itself, not a copy, so changes made through it show up in write.
	 */
	public Collection<Relationship> getRelationships() {
		return relationships;
	}

	public void write(XmlWriter writer) {
		for (Relationship rel : relationships)
			writer.writeRelationship(rel);
	}

	/** Adds the Relationship entries of a .rels part. */
	public void load(InputStream in) throws IOException, ParserConfigurationException, SAXException {
		// The factory is left at its default, which is not namespace aware, so the element's
		// prefix stays in qName; this is why the match below is made on qName.
		SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// nothing outside the package is read: external entities and DTDs resolve to nothing
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Accepts the bare name or any prefixed form such as "r:Relationship"; every other
				// element, including the Relationships root, is ignored.
				if (qName.equals("Relationship") || qName.endsWith(":Relationship")) {
					Relationship rel = new Relationship();
					rel.id = attributes.getValue("Id");
					rel.type = new StringValue(attributes.getValue("Type"));
					String target = attributes.getValue("Target");
					// The target is kept as bytes in the platform default charset; a missing
					// Target stays null, just as a missing Id or TargetMode does.
					rel.target = target != null ? target.getBytes() : null;
					rel.targetMode = attributes.getValue("TargetMode");
					relationships.add(rel);
				}
			}
		});
	}
}
