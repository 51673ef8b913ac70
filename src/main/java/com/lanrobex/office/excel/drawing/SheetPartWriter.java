package com.lanrobex.office.excel.drawing;

import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * A part that belongs to a sheet's drawings: load reads it from the package; it carries nothing
 * that the sheet model holds, so write leaves the sheet as it is.
 */
public class SheetPartWriter extends BasePart {
	private final String path;

	public SheetPartWriter(String path) {
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		// Parses only when the part at the constructor's path opens.
		return openPart(path);
	}

	/**
	 * Returns what parse returns for that part; write has nothing to add to the sheet.
	 */
	public boolean load(PackageReader archive) {
		return parse(archive);
	}

	public void write(HSSFSheet sheet) {
	}
}
