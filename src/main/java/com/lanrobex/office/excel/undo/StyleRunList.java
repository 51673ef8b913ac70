/*
 * Records the cell style indexes of a rectangular range as run-length runs, reading row by row
 * from left to right. loadRange or loadFullRows fills the runs and puts the cursor on the first
 * cell. advance then moves the cursor one cell at a time, wrapping to the next row at the range's
 * right edge and moving to the next run when the current one is used up. snapshot reports the
 * current cell and its style. Missing cells or rows, and cells past the sheet's last row or
 * column, get the default format.
 */
package com.lanrobex.office.excel.undo;

import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress;

public class StyleRunList {

	RunCursor cursor = new RunCursor(this);
	ArrayList runs = new ArrayList();
	private int width;

	private void addRun(short s, int i) {
		// Adjacent runs with the same style merge; for example, adding style 15 with length 1
		// three times gives one run of length 3.
		if (runs.size() != 0
				&& ((StyleRun) runs.get(runs.size() - 1)).styleIndex == s) {
			((StyleRun) runs.get(runs.size() - 1)).length += i;
		} else {
			runs.add(new StyleRun(this, s, i));
		}
	}

	public RunSnapshot snapshot() {
		return new RunSnapshot(this, cursor.row, cursor.col, ((StyleRun) runs
				.get(cursor.runIndex)).styleIndex);
	}

	public boolean isDone() {
		// For an empty run list, loadRange sets remaining to 0, so the list starts out done.
		return cursor.runIndex >= runs.size() && cursor.remaining == 0;
	}

	public void advance() {
		if (isDone())
			return;

		cursor.col++;
		// With firstCol 2 and width 3, a cursor at column 4 moves to 5, which equals 2 + 3, so it
		// wraps to column 2 of the next row.
		if (cursor.col >= (firstCol + width)) {
			if (cursor.col == firstCol + width) {
				cursor.row++;
				cursor.col = firstCol;
			}
		}
		cursor.remaining--;
		// When a run ends, the next run's length is loaded, or 0 when none is left, which makes
		// isDone true.
		if (cursor.remaining == 0) {
			cursor.runIndex++;

			int irp = cursor.runIndex >= runs.size() ? 0 : ((StyleRun) runs
					.get(cursor.runIndex)).length;
			cursor.remaining = irp;
		}
	}

	private int height;
	private int firstCol;
	private int firstRow;

	public void loadRange(HSSFSheet s, CellRangeAddress range) {
		firstRow = range.getFirstRow();
		firstCol = range.getFirstColumn();
		height = range.getLastRow() - firstRow + 1;
		width = range.getLastColumn() - firstCol + 1;

		// totalRows becomes the number of range rows within the sheet: all of height when the
		// sheet reaches the range's last row, otherwise the rows from firstRow up to the last row.
		// For example, range rows 5 to 9 with last row 7 give 7 - 5 + 1 = 3, and last row 3 gives
		// 0.
		int totalRows = s.getLastRowNum();
		int totalCols;
		if (totalRows >= range.getLastRow())
			totalRows = height;
		else
			totalRows = totalRows - range.getFirstRow() < 0 ? 0 : totalRows - range.getFirstRow() + 1;

		// Columns are clipped the same way against the sheet's last column.
		totalCols = HSSFBridge.getLastColumnNum(s);
		if (totalCols >= range.getLastColumn())
			totalCols = width;
		else
			totalCols = totalCols - range.getFirstColumn() < 0 ? 0 : totalCols - range.getFirstColumn() + 1;

		for (int i = 0; i < totalRows; i++) {
			short rowstyle = HSSFBridge.getDefaultExFormatIdx();

			HSSFRow row = s.getRow(range.getFirstRow() + i);
			if (row != null) {
				for (int j = 0; j < totalCols; j++) {
					short style = HSSFBridge.getDefaultExFormatIdx();
					HSSFCell c = row.getCell(range.getFirstColumn() + j);

					if (c != null)
						style = HSSFBridge.getCellStyleIndex(c);

					addRun(style, 1);
				}

				// Range columns beyond the sheet's last column are padded with one default-style
				// run, so each row always adds exactly width cells.
				if (width - totalCols > 0)
					addRun(HSSFBridge.getDefaultExFormatIdx(), width
							- totalCols);
			} else {
				if (width > 0)
					addRun(rowstyle, width);
			}
		}

		// Rows below the sheet's last row add one default run for all their cells; for example, 2
		// missing rows of width 4 add 8.
		if (height - totalRows > 0)
			addRun(HSSFBridge.getDefaultExFormatIdx(), (height - totalRows) * width);

		cursor.col = firstCol;
		cursor.row = firstRow;
		cursor.runIndex = 0;
		if (runs.size() <= 0) {
			cursor.remaining = 0;
		} else {
			StyleRun r = (StyleRun) runs.get(0);
			cursor.remaining = r.length;
		}
	}

	public void loadFullColumns(HSSFSheet s, CellRangeAddress range) {
		
	}
	
	public void loadFullRows(HSSFSheet s, CellRangeAddress range) {

		// Only a full-row range is loaded; any other range leaves the list empty and the cursor
		// unchanged. Each row counts as one cell of width 1, styled by its row style when the row
		// is formatted.
		if (range.isFullRowRange()) {
			firstRow = range.getFirstRow();
			firstCol = 0;
			height = range.getLastRow() - firstRow + 1;
			width = 1;

			int totalRows = s.getLastRowNum();
			if (totalRows >= range.getLastRow())
				totalRows = height;
			else
				totalRows = totalRows - range.getFirstRow() < 0 ? 0 : totalRows - range.getFirstRow() + 1;

			for (int i = 0; i < totalRows; i++) {
				HSSFRow row = s.getRow(range.getFirstRow() + i);
				short style = HSSFBridge.getDefaultExFormatIdx();

				if (row != null && row.isFormatted())
					style = row.getRowStyle().getIndex();

				addRun(style, 1);
			}

			if (height - totalRows > 0) {
				addRun(HSSFBridge.getDefaultExFormatIdx(), height - totalRows);
			}

			cursor.col = firstCol;
			cursor.row = firstRow;
			cursor.runIndex = 0;
			cursor.remaining = runs.size() > 0 ? ((StyleRun) runs.get(0)).length : 0;
		}
	}
}
