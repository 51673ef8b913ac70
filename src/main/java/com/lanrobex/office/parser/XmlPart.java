package com.lanrobex.office.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Parses one XML part of a zip package with the handler the subclass gives for its root element.
 */
public abstract class XmlPart extends OfficeXmlParser {
	protected ZipFile zip;

	public XmlPart(ZipFile zip) {
		this.zip = zip;
	}

	/** The namespace the part's elements are in. */
	public abstract Namespace getRootHandler();

	/** The handler of the part's root element. */
	public abstract ElementHandler2 getThemeHandler();

	public Namespace getNamespaceById(int id) {
		return findAttributeById(id);
	}

	public InputStream openEntry(String name) throws PartException, IOException {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null) {
			throw new PartException();
		}
		return zip.getInputStream(entry);
	}

	@Override
	public Namespace getCurrentNamespace() {
		return getRootHandler();
	}

	@Override
	public ElementHandler2 createRootHandler() {
		return getThemeHandler();
	}
}
