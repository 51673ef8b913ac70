package com.lanrobex.office.excel.drawing;

/**
 * The relationships of a worksheet part: the path of each drawing the sheet refers to. A
 * worksheet has no separate sheet part of its own, so getSheetPartPath is null.
 */
public class DrawingPartReader extends RelationshipResolver {

	public DrawingPartReader(String sheetPath) {
		super(sheetPath);
	}

	public String getPartPath(String relId) {
		// The target is resolved against the worksheet's folder, the base path set by
		// RelationshipResolver.
		return resolve(relId);
	}

	public String getSheetPartPath() {
		return null;
	}
}
