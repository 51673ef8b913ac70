package com.lanrobex.office.word.docx.reader.parts;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Where the parts of a .docx package are: read from the package relationships (_rels/.rels) and
 * from those of the main document part, by relationship type and by id.
 */
public class PartPaths {
	protected final HashMap<String, String> byType = new HashMap<String, String>();
	protected final HashMap<String, String> byId = new HashMap<String, String>();
	protected String documentPath;
	protected String corePropertiesPath;

	public PartPaths(ZipFile zip) throws IOException {
		HashMap<String, String> root = new HashMap<String, String>();
		read(zip, "_rels/.rels", "", root, null);
		documentPath = root.get("officeDocument");
		corePropertiesPath = root.get("core-properties");
		if (documentPath != null) {
			int slash = documentPath.lastIndexOf('/');
			String dir = documentPath.substring(0, slash + 1);
			read(zip, dir + "_rels/" + documentPath.substring(slash + 1) + ".rels", dir, byType, byId);
		}
	}

	/** The relationships of another part of the package (a header's pictures and links). */
	public PartPaths(ZipFile zip, PartPaths main, String partPath) throws IOException {
		documentPath = main.documentPath;
		corePropertiesPath = main.corePropertiesPath;
		int slash = partPath.lastIndexOf('/');
		String dir = partPath.substring(0, slash + 1);
		read(zip, dir + "_rels/" + partPath.substring(slash + 1) + ".rels", dir, byType, byId);
	}

	/** Fills types (last segment of the relationship type) and ids with the targets of a .rels part. */
	private static void read(ZipFile zip, String relsPath, final String dir, final HashMap<String, String> types,
			final HashMap<String, String> ids) throws IOException {
		ZipEntry entry = zip.getEntry(relsPath);
		if (entry == null) {
			return;
		}
		InputStream in = zip.getInputStream(entry);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// nothing outside the package is read: external entities and DTDs resolve to nothing
					return new InputSource(new StringReader(""));
				}

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					String type = attributes.getValue("Type");
					String target = attributes.getValue("Target");
					if (type == null || target == null) {
						return;
					}
					if ("External".equals(attributes.getValue("TargetMode"))) {
						// a hyperlink's address: kept by id only, as it stands
						if (ids != null && attributes.getValue("Id") != null) {
							ids.put(attributes.getValue("Id"), target);
						}
						return;
					}
					target = target.startsWith("/") ? target.substring(1) : dir + target;
					types.put(type.substring(type.lastIndexOf('/') + 1), target);
					if (ids != null && attributes.getValue("Id") != null) {
						ids.put(attributes.getValue("Id"), target);
					}
				}
			});
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	public String getDocumentPath() {
		return documentPath;
	}

	public String getCorePropertiesPath() {
		return corePropertiesPath;
	}

	public String getStylesPath() {
		return byType.get("styles");
	}

	/** The settings part, whose clrSchemeMapping maps the theme's colours (word/theme/ThemePart). */
	public String getThemePath() {
		return byType.get("settings");
	}

	/** The theme part itself: its colours and fonts. */
	public String getThemePartPath() {
		return byType.get("theme");
	}

	public String getNumberingPath() {
		return byType.get("numbering");
	}

	public String getFontTablePath() {
		return byType.get("fontTable");
	}

	public String getCommentsPath() {
		return byType.get("comments");
	}

	/** The notes part of an index: 0 the footnotes, 1 the endnotes (fields/ReferenceStory). */
	public String lookup(int index) {
		return byType.get(index == 0 ? "footnotes" : "endnotes");
	}

	/** The part a relationship id of the main document points at (headers, footers, pictures). */
	public String getTarget(String id) {
		return byId.get(id);
	}
}
