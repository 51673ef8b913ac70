/*
 * Pastes cells from a separate workbook's first sheet into a destination sheet and keeps that
 * workbook so the paste can be repeated. paste shifts the source cells so the source selection
 * lines up with the target row and column. It checks that the target area does not cut through a
 * merged cell, lets the superclass capture the destination range, then clears that range and
 * copies the source in. load reads the superclass data followed by a length-prefixed workbook
 * image, which is spooled to a temp file, opened, and pasted again.
 */
package com.lanrobex.office.excel.undo;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

import com.lanrobex.office.excel.clipboard.SheetCopier;

public class PasteAction extends ConversionListener {

	HSSFWorkbook workbook;
	private static final String TEMP_FILE_NAME = "pastecmd.tmp";

	/**
	 * Clearing first means destination cells that have no counterpart in the source end up removed
	 * rather than kept.
	 */
	private void restoreRange(HSSFSheet src, HSSFSheet dest, CellRangeAddressBase range) {
		clearRange(dest, range);

		SheetCopier copier = new SheetCopier();
		copier.copy(src, dest, range);
	}

	private void clearRange(HSSFSheet sheet, CellRangeAddressBase range) {

		int firstRow = range.getFirstRow();
		int lastRow = range.getLastRow();
		int firstColumn = range.getFirstColumn();
		int lastColumn = range.getLastColumn();

		// Rows are clamped to those the sheet has and columns to each row's own cell span, so a
		// full-column or full-row range does not loop over the whole grid.
		int startRow = Math.max(firstRow, sheet.getFirstRowNum());
		int endRow = Math.min(lastRow, sheet.getLastRowNum());

		for (int y = startRow; y <= endRow; y++) {
			HSSFRow row = sheet.getRow(y);
			if (row == null) {
				continue;
			}
			if (range.isFullRowRange()) {
				sheet.removeRow(row);
			} else {
				int startColumn = Math.max(firstColumn, row.getFirstCellNum());
				int endColumn = Math.min(lastColumn, row.getLastCellNum());
				for (int x = startColumn; x <= endColumn; x++) {
					HSSFCell cell = row.getCell(x);
					if (cell != null) {
						row.removeCell(cell);
					}
				}
			}
		}
	}

	private void spoolToTempFile(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		File tempFile = HSSFBridge.getTempFile(workbook, TEMP_FILE_NAME);
		// The old temp file is deleted first because opening in rw mode does not truncate it, and
		// a shorter image would keep stale trailing bytes.
		tempFile.delete();
		RandomAccessFile tempFileStream = new RandomAccessFile(tempFile, "rw");
		// The stream holds an int byte count followed by that many bytes, copied in chunks of at
		// most the buffer size; an early end of stream throws EOFException.
		int bytesToRead = file.readInt();
		byte[] buf = new byte[8196];
		while (bytesToRead > 0) {
			int bytesRead = file.read(buf, 0, Math.min(buf.length, bytesToRead));
			if (bytesRead == -1) {
				throw new EOFException();
			} else {
				tempFileStream.write(buf, 0, bytesRead);
			}
			bytesToRead -= bytesRead;
		}
		tempFileStream.close();
	}

	private void skip(RandomAccessFile stream) {
	}

	public void paste(HSSFWorkbook wb, HSSFSheet sheet, int newRow, int newColumn) {
		HSSFWorkbook temp = wb;

		// Source sheet holding the data to paste
		HSSFSheet srcSheet = temp.getSheetAt(0);

		CellRangeAddressBase selection = HSSFBridge.getSelection(srcSheet);

		int startRow = selection.getFirstRow();
		int startColumn = selection.getFirstColumn();
		// Example: a source selection starting at row 1, column 1 pasted at row 5, column 0 gives
		// dy 4 and dx -1, so rows move down four and columns move left one.
		int dy = newRow - startRow;
		int dx = newColumn - startColumn;

		if (!selection.isFullColumnRange() && dy != 0) {
			srcSheet.shiftRows(selection.getFirstRow(), selection.getLastRow(), dy, false, false, false);
		}

		if (!selection.isFullRowRange() && dx != 0) {
			HSSFBridge.shiftColumns(srcSheet, selection.getFirstColumn(), selection.getLastColumn(), dx, false, false, false);
		}

		// From here on the selection names the destination cells rather than the original source
		// cells.
		HSSFBridge.offset(selection, dy, dx);

		// What merged regions are modified by this activity?
		CellRangeAddress modifiedMerge = null;

		// modifiedMerge ends up holding the last merge found while scanning the destination
		// selection.
		boolean affectedMerges = false;
		boolean affectedNotMerges = false;
		for (int i = selection.getFirstRow(); i <= selection.getLastRow(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null) {
				continue;
			}
			for (int j = selection.getFirstColumn(); j <= selection.getLastColumn(); j++) {
				HSSFCell cell = row.getCell(j);
				if (cell != null) {
					CellRangeAddress range = HSSFBridge.getMerge(cell);
					if ((null != range)) {
						affectedMerges = true;
						modifiedMerge = range;
					} else {
						affectedNotMerges = true;
					}
				}
			}
		}

		// Example: a merge spanning three columns (width 2) hit by a two-column selection (width
		// 1) is rejected, while a one-column selection is allowed.
		if (affectedMerges && !affectedNotMerges) {
			int modifiedCols = modifiedMerge.getLastColumn() - modifiedMerge.getFirstColumn();
			int modifiedRows = modifiedMerge.getLastRow() - modifiedMerge.getFirstRow();
			int selectedCols = selection.getLastColumn() - selection.getFirstColumn();
			int selectedRows = selection.getLastRow() - selection.getFirstRow();

			// we're affecting merge cells only
			if (selectedCols == 0) {
				// a single selected column is fine.

			} else if (modifiedCols != selectedCols) { // but not all the columns, which is not allowed

				throw new RuntimeException("Cannot change part of a merged cell!!!");
			}

			if (selectedRows == 0) {
				// a single selected row is fine.

			} else if (modifiedRows != selectedRows) { // but not all the rows, which is not allowed

				throw new RuntimeException("Cannot change part of a merged cell!!!");
			}

		} else if (affectedMerges && affectedNotMerges) {
			// With both merged and plain cells in the selection, the paste is refused when the
			// last merge found extends below or to the right of the selection.
			if (modifiedMerge.getLastRow() > selection.getLastRow() || modifiedMerge.getLastColumn() > selection.getLastColumn()) {
				throw new RuntimeException("Cannot change part of a merged cell!!!");
			}

		}

		// Called before restoreRange so the captured cells are the destination's contents from
		// before the paste.
		super.capture(sheet, selection);

		restoreRange(srcSheet, sheet, selection);

		this.workbook = wb;
	}

	@Override
	public void release() {
		super.release();
		if (this.workbook != null) {
			// Only a workbook set by paste or load is closed, and the field is cleared so a second
			// release does nothing.
			HSSFBridge.close(workbook, 1);
			workbook = null;
		}
	}

	@Override
	public int typeId() {
		return 10;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		// The superclass data comes first in the stream, so it is read before the workbook bytes
		// that follow it.
		super.load(workbook, file);
		spoolToTempFile(workbook, file);
		FileInputStream in = new FileInputStream(HSSFBridge.getTempFile(workbook, TEMP_FILE_NAME));
		try {
			this.workbook = new HSSFWorkbook(in);
		} finally {
			in.close();
		}
		restoreRange(this.workbook.getSheetAt(0), sheet, range);
	}

	@Override
	public void redo() {
		super.undo();
		restoreRange(this.workbook.getSheetAt(0), sheet, range);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		super.save(file);
		skip(file);
	}
}
