/*
 * Mutable cell range with a sheet index; it converts to and from a POI CellRangeAddress, with
 * HSSFBridge carrying the sheet part. Every field starts at -1, which isValid treats as unset.
 */
package com.lanrobex.office.excel.chart;

import org.apache.poi.hssf.usermodel.HSSFBridge;

import org.apache.poi.hssf.util.CellRangeAddress;

class RangeRef {

	public int lastRow;
	public int firstCol;
	public int lastCol;
	public int sheet;
	public int firstRow;
	
	public RangeRef() {
		firstRow = -1;
		lastRow = -1;
		firstCol = -1;
		lastCol = -1;
		sheet = -1;
	}
	
	/**
	 * The sheet is not checked, so a range with no sheet still counts as valid.
	 */
	public boolean isValid() {
		return (firstCol >= 0 && firstRow >= 0 && lastCol >= 0 && lastRow >= 0);
	}
	
	public CellRangeAddress toAddress() {
		CellRangeAddress result = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
		HSSFBridge.set_sheet(result, sheet);
		return result;
	}

	public void load(CellRangeAddress address) {
		if (address == null)
			return;
		sheet = HSSFBridge.get_sheet(address);
		firstRow = address.getFirstRow();
		firstCol = address.getFirstColumn();
		lastCol = address.getLastColumn();
		lastRow = address.getLastRow();
	}
	
}
