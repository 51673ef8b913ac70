/*
 * Copies the cells of a rectangular range from one HSSF sheet into another sheet, possibly in
 * another workbook, by cloning each cell's low-level value record. Style (XF) and shared-string
 * (SST) indexes only have meaning inside their own workbook. remapCell therefore copies each
 * referenced format and string into the target and caches the old-to-new index pairs. Merged
 * regions that touch the range are added to the output first, and the range becomes the output
 * sheet's selection.
 */
package com.lanrobex.office.excel.clipboard;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.model.InternalSheet;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.record.ExtendedFormatRecord;
import org.apache.poi.hssf.record.LabelSSTRecord;
import org.apache.poi.hssf.record.common.UnicodeString;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressBase;

public class SheetCopier {
	/**
	 * Keys are source-workbook indexes and values are target-workbook indexes. Entries are never
	 * cleared, so they only hold while the same pair of workbooks is used with this copier.
	 */
	SparseIntArray sstIndexMap = new SparseIntArray();
	SparseIntArray styleIndexMap = new SparseIntArray();

	private void remapCell(CellValueRecordInterface cvri, HSSFWorkbook source, HSSFWorkbook target) {
		short origEx = cvri.getXFIndex();
		// -1 marks a format not yet copied; for example, the first cell with XF 15 copies that
		// record into the target, and later cells with XF 15 reuse the stored new index.
		int newEx = styleIndexMap.get(origEx, -1);
		if (newEx == -1) {
			ExtendedFormatRecord xr = HSSFBridge.getWorkbook(source).getExFormatAt(origEx);
			newEx = HSSFBridge.addExFormat(HSSFBridge.getWorkbook(target), xr);
			styleIndexMap.append(origEx, newEx);
		}
		cvri.setXFIndex((short) newEx);
		// Only string cells refer to the shared-string table, so only they are cast to
		// LabelSSTRecord and have their SST index remapped.
		if (HSSFBridge.determineType(cvri) == HSSFCell.CELL_TYPE_STRING) {
			LabelSSTRecord lcvri = (LabelSSTRecord) cvri;
			int origSST = lcvri.getSSTIndex();
			int newSST = sstIndexMap.get(origSST, -1);
			if (newSST == -1) {
				UnicodeString us = HSSFBridge.getWorkbook(source).getSSTString(origSST);
				newSST = HSSFBridge.getWorkbook(target).addSSTString(us);
				sstIndexMap.append(origSST, newSST);
			}
			lcvri.setSSTIndex(newSST);
		}
	}

	public void copy(HSSFSheet input, HSSFSheet output, CellRangeAddressBase rangeVal) {
		int srcFirstRow = rangeVal.getFirstRow();
		int srcLastRow = rangeVal.getLastRow();
		int srcFirstColumn = rangeVal.getFirstColumn();
		int srcLastColumn = rangeVal.getLastColumn();

		HSSFWorkbook xfmapWorkbook = output.getWorkbook();
		InternalSheet xfmapSheet = HSSFBridge.getSheet(output);
		HSSFWorkbook otherWorkbook = input.getWorkbook();

		Iterator rowIterator = input.iterator();
		ArrayList<Integer> intersectingMerges = HSSFBridge.getIntersectingMerges(input, rangeVal);
		// Merged regions are added with their source coordinates, unchanged.
		for (Integer iMergeIndex : intersectingMerges) {
			HSSFBridge.addMergedRegion(xfmapSheet, input.getMergedRegion(iMergeIndex));
		}
		while (rowIterator.hasNext()) {
			HSSFRow row = (HSSFRow) rowIterator.next();
			int rowNum = row.getRowNum();
			// Rows and columns outside the inclusive bounds are skipped; each copied cell goes
			// into the output row with the same row number.
			if (rowNum <= srcLastRow && rowNum >= srcFirstRow) {
				Iterator cellIterator = row.cellIterator();
				while (cellIterator.hasNext()) {
					HSSFCell clonedCell = null;
					HSSFCell cell = (HSSFCell) cellIterator.next();
					CellRangeAddress merge = HSSFBridge.getMerge(cell);
					int cellIndex = cell.getColumnIndex();
					if (cellIndex <= srcLastColumn && cellIndex >= srcFirstColumn) {
						CellValueRecordInterface cellValueRecord = HSSFBridge.getCellValueRecord(cell);
						// Cells without a value record are skipped.
						if (cellValueRecord != null) {
							HSSFRow outRow = output.getRow(rowNum);
							if (outRow == null) {
								outRow = output.createRow(rowNum);
							}
							if (outRow != null) {
								// The cell is cloned before remapping, so changing its XF and SST
								// indexes leaves the source cell as it was.
								CellValueRecordInterface outCvri = HSSFBridge.cloneRecord(cellValueRecord);
								remapCell(outCvri, otherWorkbook, xfmapWorkbook);
								clonedCell = HSSFBridge.createCellFromRecord(outRow, outCvri);
								if (merge != null) {
									HSSFBridge.setMerge(clonedCell, merge);
								}
								xfmapSheet.addValueRecord(rowNum, outCvri);
							}
						}
					}
				}
			}
		}
		HSSFBridge.setSelection(output, rangeVal);
	}

	/**
	 * Copies into a new sheet that is appended to the output workbook.
	 */
	public void copy(HSSFSheet input, HSSFWorkbook output, CellRangeAddressBase rangeVal) {
		HSSFSheet newSheet = output.createSheet();
		copy(input, newSheet, rangeVal);
	}
}
