/*
 * Merges or unmerges a region of one sheet and records enough to reverse it. apply first removes
 * every merge that intersects the region and keeps those regions. When merging, it then adds the
 * region and moves the first non-blank value in row-major order into the top-left cell, leaving
 * the other covered cells blank. undo drops the new merge and adds the removed ones back; redo
 * removes those again and re-adds the new merge. Both change only the merge list, not cell values.
 * save writes the sheet index, the merge flag and the region, and load passes them back through
 * apply.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.record.BlankRecord;
import org.apache.poi.hssf.record.CellValueRecordInterface;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class MergeRegionAction extends BaseUndoAction {

	/**
	 * Holds the regions taken out by apply, in the order removed, which runs from the highest
	 * merge index down.
	 */
	ArrayList removedRegions;
	HSSFSheet sheet;
	CellRangeAddress region;
	HSSFWorkbook workbook;
	boolean merge;

	public MergeRegionAction() {
		removedRegions = new ArrayList();
	}

	public void apply(HSSFWorkbook workbook, HSSFSheet sheet, boolean merge, CellRangeAddress region) {
		this.workbook = workbook;
		this.sheet = sheet;
		this.merge = merge;
		this.region = region;
		// Every merge overlapping the target is removed first, so the new region never overlaps an
		// existing merge.
		// Removed from the highest index down, so the indexes still to remove stay valid.
		ArrayList<Integer> intersecting = HSSFBridge.getIntersectingMerges(sheet, region);
		for (int k = intersecting.size() - 1; k >= 0; k--) {
			int i = intersecting.get(k);
			removedRegions.add(sheet.getMergedRegion(i));
			sheet.removeMergedRegion(i);
		}

		if (merge) {
			sheet.addMergedRegion(region);
			boolean foundOne = false;
			int firstRow = region.getFirstRow();
			int firstColumn = region.getFirstColumn();
			for (int i = firstRow; i <= region.getLastRow(); i++) {
				HSSFRow row = this.sheet.getRow(i);
				if (row == null) {
					row = this.sheet.createRow(i);
				}

				for (int j = firstColumn; j <= region.getLastColumn(); j++) {
					HSSFCell cell = row.getCell(j);
					if (cell == null) {
						cell = row.createCell(j);
					}

					// Example: merging A1:B2 with a value only in B1 moves B1's record into A1
					// after its row and column are set to the top-left.
					if (!foundOne) {
						final CellValueRecordInterface cvRec = HSSFBridge.getCellValueRecord(cell);
						if ((cvRec != null) && !(cvRec instanceof BlankRecord)) {
							cell = this.sheet.getRow(firstRow).getCell(firstColumn);
							cvRec.setRow(firstRow);
							cvRec.setColumn((short) firstColumn);
							HSSFBridge.setCellValueRecord(cell, cvRec);
							foundOne = true;
						}
					}

					// createCell replaces the cell at that column with a new blank one, clearing
					// every covered cell except the top-left.
					if ((i != firstRow) || (j != firstColumn)) {
						row.createCell(j);
					}
				}
			}
		}
	}

	@Override
	public void release() {
		this.workbook = null;
		this.sheet = null;
	}

	@Override
	public int typeId() {
		return 20;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		HSSFSheet sheet = workbook.getSheetAt(file.readInt());
		boolean merge = file.readBoolean();
		CellRangeAddress region = new CellRangeAddress(0, 0, 0, 0);
		HSSFBridge.readFrom(region, file);
		// The loaded region is applied again, so the intersecting merges removed here are those of
		// the loaded workbook.
		apply(workbook, sheet, merge, region);
	}

	@Override
	public void undo() {
		// Undo takes the new merge off and restores the displaced regions, and redo does the
		// reverse.
		if (merge) {
			HSSFBridge.removeMergedRegion(sheet, region);
		}

		for (Iterator iterator = removedRegions.iterator(); iterator.hasNext();) {
			CellRangeAddress oldRegion = (CellRangeAddress) iterator.next();
			sheet.addMergedRegion(oldRegion);
		}
	}

	@Override
	public void save(RandomAccessFile stream) throws IOException {
		stream.writeInt(workbook.getSheetIndex(sheet));
		stream.writeBoolean(merge);
		HSSFBridge.writeTo(region, stream);
	}

	@Override
	public void redo() {
		// Undo added these regions back, so they are removed before the new merge returns.
		for (Iterator iterator = removedRegions.iterator(); iterator.hasNext();) {
			CellRangeAddress oldRegion = (CellRangeAddress) iterator.next();
			HSSFBridge.removeMergedRegion(sheet, oldRegion);
		}

		if (merge) {
			sheet.addMergedRegion(region);
		}
	}
}
