/*
 * Inserts a blank column by shifting the given column and every column to its right one place
 * right through HSSFBridge.shiftColumns. undo shifts the columns after it back left by one. The
 * record is the sheet index and the column, which load replays through insertColumn.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class InsertColumnAction extends BaseUndoAction
{

	@Override
	public void redo()
	{
		int lastColumn = Math.max(column, HSSFBridge.getLastColumnNum(this.sheet));
		HSSFBridge.shiftColumns(this.sheet, this.column, lastColumn, 1, true, false, true);
	}

	public void insertColumn(HSSFSheet sheet, int column)
	{
		this.sheet = sheet;
		this.column = column;
		// Math.max keeps the end at or past the start, so inserting beyond the last used column
		// still gives a valid span. For example, column 8 on a sheet whose last column is 5 shifts
		// the span 8..8.
		int lastColumn = Math.max(column, HSSFBridge.getLastColumnNum(this.sheet));
		HSSFBridge.shiftColumns(this.sheet, column, lastColumn, 1, true, false, true);
	}

	@Override
	public void undo()
	{
		// After the insert, the old column sits at column+1, so shifting from there by -1 closes
		// the gap. For example, an insert at 2 moved old columns 2..5 to 3..6, and undo moves 3..6
		// back to 2..5.
		int lastColumn = Math.max(this.column + 1, HSSFBridge.getLastColumnNum(this.sheet));
		HSSFBridge.shiftColumns(this.sheet, this.column + 1, lastColumn, -1, true, false, true);
	}

	@Override
	public void release()
	{
		this.sheet = null;
	}

	@Override
	public int typeId()
	{
		return 5;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		int sheetIndex = file.readInt();
		int column = file.readInt();
		HSSFSheet sheet = workbook.getSheetAt(sheetIndex);
		// Loading also performs the insert on the given workbook.
		insertColumn(sheet, column);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(this.sheet.getWorkbook().getSheetIndex(this.sheet));
		file.writeInt(this.column);
	}

	private int column;

	private transient HSSFSheet sheet;
}
