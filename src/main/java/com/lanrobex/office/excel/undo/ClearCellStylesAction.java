/*
 * Blanks the value and resets the style of each existing cell in a range, both on capture and
 * again on redo. capture calls the parent's capture before clearing; redo calls the parent's redo
 * and then clears the range again.
 */
package com.lanrobex.office.excel.undo;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class ClearCellStylesAction extends ConversionListener
{
	/**
	 * Walks only rows and cells that already exist, so empty positions are never created. A
	 * full-column range matches every row, and a full-row range matches every cell in a matching
	 * row. Otherwise both bounds are inclusive; for example, rows 2..4 match row numbers 2, 3 and
	 * 4.
	 */
	private void clearCellStyles(CellRangeAddressBase address)
	{
		Iterator rowItr = sheet.rowIterator();
		CellStyle cellStyle = null;
		while (rowItr.hasNext())
		{
			HSSFRow row = (HSSFRow) rowItr.next();
			int rowNum = row.getRowNum();
			if (address.isFullColumnRange() || rowNum >= address.getFirstRow()
			        && rowNum <= address.getLastRow())
			{
				Iterator cellItr = row.iterator();
				while (cellItr.hasNext())
				{
					HSSFCell cell = (HSSFCell) cellItr.next();
					int colIdx = cell.getColumnIndex();
					if (address.isFullRowRange() || colIdx >= address.getFirstColumn()
					        && colIdx <= address.getLastColumn())
					{
						// Setting a null rich text string leaves the cell blank.
						cell.setCellValue((RichTextString) null);
						// All matching cells share one newly created style, so each clear adds at
						// most one style to the workbook.
						if (cellStyle == null)
						{
							cellStyle = sheet.getWorkbook().createCellStyle();
							// Only the fill background colour is set on the new style, to the
							// automatic colour; other attributes keep the createCellStyle
							// defaults.
							cellStyle.setFillBackgroundColor(HSSFColor.AUTOMATIC.index);
						}
						cell.setCellStyle(cellStyle);
					}
				}
			}
		}
	}

	@Override
	public void capture(HSSFSheet sheet, CellRangeAddressBase address)
	{
		// The parent's capture receives the sheet and range before any cell is cleared.
		super.capture(sheet, address);
		clearCellStyles(address);
	}

	@Override
	public int typeId()
	{
		return 15;
	}

	@Override
	public void redo()
	{
		super.redo();
		// Clears the inherited range field, the same range that was passed to capture.
		clearCellStyles(range);
	}
}
