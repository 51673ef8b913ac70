/*
 * Names the parts of a new .docx package and collects the relationships that tie them together.
 * Construction fills the root relationships (document and core properties) and creates the
 * document's own relationships, which already hold settings. Each getDefault…Name call then
 * relates one more part to the document and returns its path below word/, while the plain getters
 * return null because a new package has no parts yet. Images are related either to the document or
 * to another part, through one lazily created PartRelationships per part path.
 */
package com.lanrobex.office.word.ooxml.export.packaging;

import com.lanrobex.OliveOfficeApp;

import java.io.File;
import java.util.HashMap;

/**
 * Part names and relationships of a new .docx package: the main document is word/document.xml,
 * the other parts sit beside it, and the root relationships point at the document and the core
 * properties. A part gets its relationship from the document when its default name is asked for,
 * so only the parts that are written are referenced.
 */
public class PackageContext {
	/**
	 * Prefix that every relationship type below is appended to, so callers pass only the tail,
	 * such as "officeDocument/2006/relationships/header".
	 */
	private static final String RELATIONSHIPS = "http://schemas.openxmlformats.org/";
	private static final String BASE_PATH = "word/";

	/**
	 * These relationships belong to the package itself, hence the empty source name.
	 */
	protected PartRelationships rootRelationships = new PartRelationships("");
	protected PartRelationships documentRelationships;
	/** Relationships of the other parts, keyed by part path. */
	protected HashMap partRelationships = new HashMap();

	public PackageContext() {
		// documentRelationships must exist before the constructor's last step, because
		// addRelationship writes into it.
		documentRelationships = new PartRelationships(getDocumentPartName());
		rootRelationships.add(RELATIONSHIPS + "officeDocument/2006/relationships/officeDocument", getDocumentPartName());
		rootRelationships.add(RELATIONSHIPS + "package/2006/relationships/metadata/core-properties",
				getCorePropertiesName());
		// Settings are written last, after the document's relationships; every package has them.
		addRelationship("settings.xml", "officeDocument/2006/relationships/settings");
	}

	/** A file in the app's cache folder, for example the plain copy of a package saved with a password. */
	public static File getTempFile(String name) {
		// Needs a running application instance, since the folder comes from
		// OliveOfficeApp.getInstance().
		return new File(OliveOfficeApp.getInstance().getCacheDir(), name);
	}

	public String getBasePath() {
		return BASE_PATH;
	}

	/**
	 * Puts a name under word/, e.g. "header1.xml" gives "word/header1.xml".
	 */
	public String getPartPath(String name) {
		return BASE_PATH + name;
	}

	/**
	 * Relates the document to a part beside it, e.g. ("header1.xml",
	 * "officeDocument/2006/relationships/header"), and returns the relationship id.
	 */
	public String addRelationship(String name, String type) {
		return documentRelationships.add(RELATIONSHIPS + type, name);
	}

	/** Relates the document to an image at the given path below word/ and returns the id. */
	public String getRootPath(String path) {
		return addRelationship(path, "officeDocument/2006/relationships/image");
	}

	/** Relates another part (a header, notes, comments) to an image and returns the id. */
	public String getRelativePath(String partName, String path) {
		// The per-part collection is created on first use, so getPartRelationships returns null
		// for a part that never related an image.
		PartRelationships rels = (PartRelationships) partRelationships.get(partName);
		if (rels == null) {
			rels = new PartRelationships(partName);
			partRelationships.put(partName, rels);
		}
		return rels.add(RELATIONSHIPS + "officeDocument/2006/relationships/image", path);
	}

	/** The relationships of a part other than the document, or null when it has none. */
	public PartRelationships getPartRelationships(String path) {
		return (PartRelationships) partRelationships.get(path);
	}

	/** The document's relationships, written once every part has been related. */
	public PartRelationships getCustomXmlRelationships() {
		return documentRelationships;
	}

	public PartRelationships getRootRelationships() {
		return rootRelationships;
	}

	public String getDocumentPartName() {
		return BASE_PATH + "document.xml";
	}

	public String getCorePropertiesName() {
		return "docProps/core.xml";
	}

	// A new package has none of its parts yet: each name below is null, and the default name relates
	// the part to the document.

	public String getThemeName() {
		return null;
	}

	public String getDefaultThemeName() {
		return defaultPart("theme/theme1.xml", "theme");
	}

	public String getStylesName() {
		return null;
	}

	public String getDefaultStylesName() {
		return defaultPart("styles.xml", "styles");
	}

	public String getNumberingName() {
		return null;
	}

	public String getDefaultNumberingName() {
		return defaultPart("numbering.xml", "numbering");
	}

	public String getFontTableName() {
		return null;
	}

	public String getDefaultFontTableName() {
		return defaultPart("fontTable.xml", "fontTable");
	}

	public String getSettingsName() {
		return null;
	}

	public String getDefaultSettingsName() {
		// Only builds the path: the constructor has already added the settings relationship, and
		// going through defaultPart would call add for it a second time.
		return getPartPath("settings.xml");
	}

	public String getCommentsName() {
		return null;
	}

	public String getDefaultCommentsName() {
		return defaultPart("comments.xml", "comments");
	}

	public String getFootnotesName() {
		return null;
	}

	public String getDefaultFootnotesName() {
		return defaultPart("footnotes.xml", "footnotes");
	}

	public String getEndnotesName() {
		return null;
	}

	public String getDefaultEndnotesName() {
		return defaultPart("endnotes.xml", "endnotes");
	}

	private String defaultPart(String name, String type) {
		// Every call adds a relationship before returning the path, so asking for the same default
		// name twice calls add twice; e.g. ("styles.xml", "styles") relates "styles.xml" and
		// returns "word/styles.xml".
		addRelationship(name, "officeDocument/2006/relationships/" + type);
		return getPartPath(name);
	}
}
