package com.lanrobex.office.excel.drawing;

/**
 * The relationships of a part (its _rels/NAME.rels entry): resolves a relationship id to the path
 * of its target.
 */
public class RelationshipResolver extends RelationshipParser {
	private final String partPath;

	public RelationshipResolver(String partPath) {
		this.partPath = partPath;
		// The folder with its trailing slash: "xl/worksheets/sheet1.xml" gives "xl/worksheets/". A
		// path with no slash gives "".
		setBasePath(partPath == null ? null : partPath.substring(0, partPath.lastIndexOf('/') + 1));
	}

	/** The relationships entry of a part: xl/worksheets/sheet1.xml gives xl/worksheets/_rels/sheet1.xml.rels. */
	static String relsPath(String partPath) {
		// With no slash this is -1, so "book.xml" gives "_rels/book.xml.rels".
		int slash = partPath.lastIndexOf('/');
		return partPath.substring(0, slash + 1) + "_rels/" + partPath.substring(slash + 1) + ".rels";
	}

	@Override
	protected boolean shouldParse() {
		return packageStream != null && partPath != null && packageStream.openEntry(relsPath(partPath));
	}

	public boolean parse(PackageReader archive) {
		return super.parse(archive);
	}

	public String resolve(String id) {
		return lookupTarget(id);
	}
}
