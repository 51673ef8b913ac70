/*
 * Removes a row range by shifting the rows below it up over it. Undo shifts them down again, then
 * calls the parent's undo. capture and redo call the parent first and then perform the shift.
 */
package com.lanrobex.office.excel.undo;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class ShiftRowsAction extends ConversionListener
{	
	@Override
	public void undo()
	{
		int lastRow = sheet.getLastRowNum();
		// Undo reopens the gap only when rows exist at or past the range start. It shifts by the
		// width, last - first + 1; for example, rows 3..5 shift down by 3.
		if (range.getFirstRow() <= lastRow)
		{
			sheet.shiftRows(range.getFirstRow(),
			        sheet.getLastRowNum(),
			        range.getLastRow() - range.getFirstRow() + 1,
			        true, false, true);
		}
		super.undo();
	
	}

	@Override
	public void redo()
	{		
		super.redo();
		int lastRow = Math.max(range.getLastRow() + 1, sheet.getLastRowNum());
		sheet.shiftRows(range.getLastRow() + 1, lastRow, range.getFirstRow() - range.getLastRow() - 1, true, false,
		        true);
	}

	@Override
	public void capture(HSSFSheet sheet, CellRangeAddressBase address)
	{
		super.capture(sheet, address);
		int lastRow = Math.max(address.getLastRow() + 1, this.sheet.getLastRowNum());
		
		// The shift amount first - last - 1 is the negative height. Deleting rows 3..5 moves row 6
		// up to row 3.
		this.sheet.shiftRows(address.getLastRow() + 1, lastRow, address.getFirstRow()
		        - address.getLastRow() - 1, true, false, true);
	}

	@Override
	public int typeId()
	{
		return 3;
	}
}
