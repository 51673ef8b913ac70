package com.lanrobex.office.excel.drawing;

/**
 * The workbook's relationships: the part of each sheet by its relationship id. The workbook names
 * no separate hyperlink, text box or chart parts (those hang off the sheets' drawings), so their
 * paths are null.
 */
public class SheetRelations extends RelationshipParser {
	private final ManifestReader manifest;
	private String path;

	public SheetRelations(ManifestReader manifest) {
		this.manifest = manifest;
		String workbook = manifest.getWorkbookPath();
		// The base is the workbook's folder with its slash, e.g. "xl/workbook.xml" gives "xl/", so
		// relative targets resolve against it.
		setBasePath(workbook.substring(0, workbook.lastIndexOf('/') + 1));
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		// Parses nothing until both the package stream and a path are set, so setPath has to come
		// before parse.
		return packageStream != null && path != null && packageStream.openEntry(path);
	}

	public boolean parse(PackageReader archive) {
		return super.parse(archive);
	}

	public String getSheetPath(String relId) {
		return lookupTarget(relId);
	}

	public String getChartsPath() {
		return null;
	}

	public String getTextBoxesPath() {
		return null;
	}

	public String getHyperlinksPath() {
		return null;
	}
}
