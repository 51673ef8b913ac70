/*
 * Hides a column range; the range is set through setGrouping and kept for undo and redo.
 * setGrouping records the sheet and the bounds and hides the columns at once. load and save use
 * the same three ints in the same order: sheet index, start, end.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Hides a column range. Undo shows the columns again and redo hides them again.
 */
public class HideColumnsAction extends HiddenRangeAction
{

	@Override
	public void setGrouping(HSSFSheet sheet, int startColumn, int endColumn, boolean collapsed)
	{
		this.sheetRef = sheet;
		this.start = startColumn;
		this.end = endColumn;
		this.zeroHeightMode = false;
		// The hide takes effect when the range is set, so building or loading the action also
		// applies it.
		setRangeHidden(true, startColumn, endColumn);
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
		return 26;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException
	{
		// The reads follow the order that save writes: sheet index first, then start, then end.
		HSSFSheet sheet = workbook.getSheetAt(file.readInt());
		int start = file.readInt();
		// The collapsed argument is ignored, and loading hides the stored range again through
		// setGrouping.
		setGrouping(sheet, start, file.readInt(), false);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException
	{
		file.writeInt(this.sheetRef.getWorkbook().getSheetIndex(this.sheetRef));
		file.writeInt(this.start);
		file.writeInt(this.end);
	}

	private int start;

	private int end;
}
