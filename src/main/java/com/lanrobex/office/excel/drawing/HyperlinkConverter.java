package com.lanrobex.office.excel.drawing;

/**
 * A workbook-level part of the package named by the workbook's relationships; the conversion
 * reads it only when that part exists.
 */
public class HyperlinkConverter extends BasePart {
	private final String path;

	public HyperlinkConverter(String path) {
		this.path = path;
	}

	@Override
	protected boolean shouldParse() {
		// False when the part cannot be opened, so parse reads nothing.
		return openPart(path);
	}
}
