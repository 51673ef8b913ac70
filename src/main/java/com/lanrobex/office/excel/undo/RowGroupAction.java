/*
 * Hides rows from start to end through the parent's setRangeHidden, and undo shows them again.
 * redo hides the same stored range. The record holds the sheet index, start row, end row and the
 * zeroHeightMode flag.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RowGroupAction extends HiddenRangeAction
{

	@Override
	public void setGrouping(HSSFSheet sheet, int startRow, int endRow, boolean collapsed)
	{
		this.sheetRef = sheet;
		this.start = startRow;
		this.end = endRow;
		// A row group always works on rows; the rows are hidden whether collapsed is true or false.
		this.zeroHeightMode = true;
		// start and end are stored before this call so that redo and undo reuse the same bounds.
		setRangeHidden(true, startRow, endRow);
	}

	@Override
	public void redo()
	{
		setRangeHidden(true, start, end);
	}

	@Override
	public void undo()
	{
		setRangeHidden(false, start, end);
	}

	@Override
	public int typeId()
	{
		return 21;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		HSSFSheet sheet = workbook.getSheetAt(file.readInt());
		int start = file.readInt();
		int end = file.readInt();
		// The stored flag is passed in as the collapsed argument; setGrouping sets zeroHeightMode
		// to true regardless.
		boolean zeroHeightMode = file.readBoolean();
		setGrouping(sheet, start, end, zeroHeightMode);

	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		// The sheet is stored by its index in its own workbook, and load looks it up by that
		// index.
		file.writeInt(this.sheetRef.getWorkbook().getSheetIndex(this.sheetRef));
		file.writeInt(this.start);
		file.writeInt(this.end);
		file.writeBoolean(this.zeroHeightMode);
	}

	private int start;

	private int end;
}
