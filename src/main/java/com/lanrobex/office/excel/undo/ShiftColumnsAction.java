/*
 * Removes a column range by shifting the columns to its right left over it. Undo shifts them right
 * again, then calls the parent's undo. capture and redo call the parent first and then perform the
 * shift.
 */
package com.lanrobex.office.excel.undo;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class ShiftColumnsAction extends ConversionListener
{

	@Override
	public void undo()
	{
		int lastCol = HSSFBridge.getLastColumnNum(sheet);
		// Undo reopens the gap only when columns exist at or past the range start. It shifts by
		// the width, last - first + 1; for example, range 2..4 shifts by +3.
		if (range.getFirstColumn() <= lastCol)
		{
			HSSFBridge.shiftColumns(sheet, range.getFirstColumn(), HSSFBridge.getLastColumnNum(sheet),
			        range.getLastColumn() - range.getFirstColumn() + 1, true, false, true);
		}
		super.undo();
	}

	@Override
	public void redo()
	{

		super.redo();
		// Math.max keeps the shifted span from ending before it starts when nothing lies right of
		// the range.
		int lastColumn = Math.max(range.getLastColumn() + 1, HSSFBridge.getLastColumnNum(sheet));
		HSSFBridge.shiftColumns(sheet, range.getLastColumn() + 1, lastColumn, range.getFirstColumn() - range.getLastColumn() - 1, true,
		        false, true);

	}

	@Override
	public void capture(HSSFSheet sheet, CellRangeAddressBase address)
	{
		super.capture(sheet, address);
		int lastColumn = Math.max(address.getLastColumn() + 1, HSSFBridge.getLastColumnNum(this.sheet));
		// The shift amount first - last - 1 is the negative width. Deleting columns 2..4 shifts
		// 5..last by -3, so column 5 lands at 2.
		HSSFBridge.shiftColumns(this.sheet, address.getLastColumn() + 1, lastColumn, address.getFirstColumn()
		        - address.getLastColumn() - 1, true, false, true);
	}

	@Override
	public int typeId()
	{
		return 4;
	}
}
