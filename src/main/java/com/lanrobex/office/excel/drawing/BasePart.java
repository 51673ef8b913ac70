package com.lanrobex.office.excel.drawing;

/**
 * A part of the package read with the XML part parser; subclasses open their entry in
 * shouldParse and read its elements.
 */
public class BasePart extends XmlPartParser {

	public boolean parse(PackageReader archive) {
		return super.parse(archive);
	}

	/** Opens the named entry of the package for parsing. */
	protected boolean openPart(String path) {
		// False with no package or no path, so parse reads nothing.
		return packageStream != null && path != null && packageStream.openEntry(path);
	}

	/** The value of an attribute by its local name, whatever its namespace. */
	protected static String attribute(org.xml.sax.Attributes attributes, String localName) {
		// Matches on the local name or the full qualified name. The first match wins; null means
		// no match.
		for (int i = 0; i < attributes.getLength(); i++)
			if (localName.equals(attributes.getLocalName(i)) || localName.equals(attributes.getQName(i)))
				return attributes.getValue(i);
		return null;
	}
}
