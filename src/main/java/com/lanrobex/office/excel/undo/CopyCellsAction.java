/*
 * Snapshots the cell value records and merged regions inside a cell range of one sheet and can
 * write them back over that range. capture walks the sheet's existing rows and cells and keeps
 * those inside the range in a two-level SparseArray keyed by row, then column. It also collects
 * clones of any merges those cells belong to. redo clears every cell in the range, recreates cells
 * from the stored records, removes whole rows that a full-row range has no record for, and puts
 * the stored merges back; undo does nothing here. save and load carry only the sheet index and
 * range bounds, and load captures again from the loaded workbook.
 */
package com.lanrobex.office.excel.undo;

import android.util.SparseArray;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class CopyCellsAction extends BaseUndoAction {

	protected transient HSSFSheet sheet;
	CellRangeAddressBase range;
	/**
	 * Maps row number to a SparseArray of column number to CellValueRecordInterface; rows and
	 * columns with no cell have no entry.
	 */
	transient SparseArray cells;
	transient Set mergeRegions;

	private void storeCell(int row, int column, HSSFCell cell) {
		// Rows come from the sheet iterator in ascending order, so a row's inner array is made
		// once, the first time one of its cells is stored.
		SparseArray rowArray = (SparseArray) cells.get(row);
		if (rowArray == null) {
			rowArray = new SparseArray();
			cells.append(row, rowArray);
		}
		final CellValueRecordInterface cvRec = HSSFBridge.getCellValueRecord(cell);
		// The cell's own record is stored rather than a clone; merges are cloned into
		// mergeRegions, which as a set keeps one entry per equal region.
		rowArray.append(column, cvRec);
		CellRangeAddress mergeRegion = HSSFBridge.getMerge(cell);
		if (mergeRegion != null) {
			this.mergeRegions.add(HSSFBridge.clone(mergeRegion));
		}
	}

	/**
	 * SparseArray keeps its keys sorted, so the last key is the largest: the highest column of a
	 * row array, or the highest row when given cells.
	 */
	private int lastColumnIndex(SparseArray row) {
		return row.keyAt(row.size() - 1);
	}

	public void capture(HSSFSheet sheet, CellRangeAddressBase range) {
		this.cells = new SparseArray();
		this.mergeRegions = new HashSet();

		this.sheet = sheet;
		this.range = HSSFBridge.clone(range);

		final int firstRow = range.getFirstRow();
		final int firstColumn = range.getFirstColumn();
		final int lastRow = range.getLastRow();
		final int lastColumn = range.getLastColumn();

		Iterator iter = sheet.rowIterator();
		while (iter.hasNext()) {
			final HSSFRow row = (HSSFRow) iter.next();
			final int rownum = row.getRowNum();
			// A full-column range takes every row and a full-row range takes every column,
			// whatever the stored bounds say.
			if (range.isFullColumnRange() || ((rownum >= firstRow) && (rownum <= lastRow))) {
				Iterator cellIter = row.iterator();
				while (cellIter.hasNext()) {

					final HSSFCell cell = (HSSFCell) cellIter.next();

					final int columnIndex = cell.getColumnIndex();

					if (range.isFullRowRange() || ((columnIndex >= firstColumn) && (columnIndex <= lastColumn))) {
						storeCell(rownum, columnIndex, cell);
					}
				}
			}
		}
	}

	@Override
	public void release() {
		sheet = null;
		cells = null;
		mergeRegions = null;
	}

	@Override
	public int typeId() {
		return 2;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		int rangeSheetIndex = file.readInt();
		int rangeFirstRow = file.readInt();
		int rangeLastRow = file.readInt();
		int rangeFirstColumn = file.readInt();
		int rangeLastColumn = file.readInt();

		CellRangeAddress range = new CellRangeAddress(rangeFirstRow, rangeLastRow, rangeFirstColumn, rangeLastColumn);
		HSSFSheet sheet = workbook.getSheetAt(rangeSheetIndex);
		capture(sheet, range);
	}

	@Override
	public void undo() {
		// Does nothing in this base class
	}

	@Override
	public void redo() {
		int rangeFirstRow = range.getFirstRow();
		int rangeLastRow = range.getLastRow();
		int rangeFirstColumn = range.getFirstColumn();
		int rangeLastColumn = range.getLastColumn();

		int firstRow = rangeFirstRow;
		int lastRow = rangeLastRow;
		int firstColumn = rangeFirstColumn;
		int lastColumn = rangeLastColumn;

		// For full columns, cover every row present in the sheet or in the
		// stored cells, so rows missing from the copy get removed.
		if (this.range.isFullColumnRange()) {
			// Example: if the sheet's last row is 7 and the highest stored row is 12, rows up to
			// 12 are visited.
			lastRow = cells.size() == 0 ? this.sheet.getLastRowNum() : Math.max(this.sheet.getLastRowNum(), lastColumnIndex(cells));
		}

		for (int y = firstRow; y <= lastRow; y++) {
			HSSFRow row = sheet.getRow(y);
			SparseArray rowArray = (SparseArray) cells.get(y);

			if (this.range.isFullRowRange()) {
				if (rowArray == null) {
					if (row != null) {
						sheet.removeRow(row);
					}
					continue;
				} else {
					// For full rows the column span widens to the furthest stored cell or the
					// row's getLastCellNum, which is one past its last cell index.
					lastColumn = lastColumnIndex(rowArray);
					if (row != null) {
						lastColumn = Math.max(lastColumn, row.getLastCellNum());
					}
				}
			}

			HSSFRow currRow = row;
			for (int x = firstColumn; x <= lastColumn; x++) {
				if (row != null) {
					// Every existing cell in the span is removed first, so a cell with no stored
					// record ends up absent instead of keeping its current value.
					HSSFCell existingCell = row.getCell(x, HSSFRow.RETURN_NULL_AND_BLANK);
					if (existingCell != null) {
						row.removeCell(existingCell);
					}
				}
				if (rowArray != null) {
					CellValueRecordInterface rec = (CellValueRecordInterface) rowArray.get(x);
					if (rec != null) {
						// A row is created only when a stored record needs it, so no empty rows
						// are added to the sheet.
						if (currRow == null) {
							currRow = sheet.createRow(y);
						}
						HSSFBridge.createCellFromRecord(currRow, rec);
					}
				}
			}
		}
		for (Iterator iterator = mergeRegions.iterator(); iterator.hasNext();) {
			CellRangeAddress region = (CellRangeAddress) iterator.next();
			// Each stored merge is cloned again before it goes in, so the set's copies are not
			// handed to the sheet.
			HSSFBridge.replaceMerge(sheet, HSSFBridge.clone(region));
		}
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		file.writeInt(sheet.getWorkbook().getSheetIndex(sheet));
		file.writeInt(range.getFirstRow());
		file.writeInt(range.getLastRow());
		file.writeInt(range.getFirstColumn());
		file.writeInt(range.getLastColumn());
	}
}
