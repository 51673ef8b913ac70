/*
 * Finds the workbook part from the package relationships. parse succeeds only if some Relationship
 * has a Type ending in /officeDocument. Its Target, resolved with no base, becomes the workbook
 * path. getWorkbookPath and getRelationsPath need a parse that returned true, because the path
 * stays null otherwise.
 */
package com.lanrobex.office.excel.drawing;

/**
 * The package relationships (_rels/.rels): where the workbook part is, and so its relationships.
 */
public class ManifestReader extends RelationshipParser {
	private String workbookPath;

	@Override
	protected boolean shouldParse() {
		return packageStream != null && packageStream.openEntry("_rels/.rels");
	}

	@Override
	protected boolean acceptStartElement(String uri, String localName, org.xml.sax.Attributes attributes) {
		String type = attributes.getValue("Type");
		if ("Relationship".equals(localName) && type != null && type.endsWith("/officeDocument"))
			workbookPath = PathResolver.resolve(attributes.getValue("Target"), null);
		return super.acceptStartElement(uri, localName, attributes);
	}

	public boolean parse(PackageReader archive) {
		return super.parse(archive) && workbookPath != null;
	}

	public String getWorkbookPath() {
		// For example, /xl/workbook.xml becomes xl/workbook.xml, and getRelationsPath then gives
		// xl/_rels/workbook.xml.rels.
		return workbookPath.startsWith("/") ? workbookPath.substring(1) : workbookPath;
	}

	public String getRelationsPath() {
		return RelationshipResolver.relsPath(getWorkbookPath());
	}
}
