/*
 * Undoable unhide of rows or columns. setGrouping first records which indexes in the chosen span
 * are hidden, then shows the whole span. undo hides only those recorded indexes again, and redo
 * shows them. save writes the sheet index, the mode flag, the count and the indexes. load reads
 * them in that order and unhides them at once, so a loaded action is in the done state.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class UnhideRangeAction extends HiddenRangeAction {

	private ArrayList hiddenIndexes = new ArrayList();

	public UnhideRangeAction() {
	}

	private void unhideAll() {
		for (int i = 0; i < hiddenIndexes.size(); i++) {
			int index = ((Integer) hiddenIndexes.get(i)).intValue();
			if (zeroHeightMode) {
				setRowHidden(index, false);
			} else {
				sheetRef.setColumnHidden(index, false);
			}
		}
	}
	
	private void collectHidden(int start, int end) {
		for (int i = start; i <= end; i++) {
			if (zeroHeightMode) {
				HSSFRow row = sheetRef.getRow(i);
				if (row != null && row.getZeroHeight()){
					hiddenIndexes.add(Integer.valueOf(i));
				}
			} else {
				if(sheetRef.isColumnHidden(i)) {
					hiddenIndexes.add(Integer.valueOf(i));
				}
			}
		}
	}
	
	@Override
	public void setGrouping(HSSFSheet s, int first, int last, boolean zeroHeight) {
		sheetRef = s;
		zeroHeightMode = zeroHeight;
		// A span of several indexes is narrowed by one at each end, so 3 to 7 gives 4 to 6, while
		// 3 to 4 gives 4 to 3 and nothing is done. A single index is widened by one on each side
		// within bounds, so 5 gives 4 to 6.
		if (first != last) {
			first++;
			last--;
		} else {
			// try to extend by one on each side
			if (first - 1 >= 0)
				first--;
			// last grows only when the result stays below 65535 in row mode or 255 in column mode,
			// and first only when it stays at 0 or above.
			if (last + 1 < (zeroHeight ? 65535 : 255))
				last++;
		}
		
		// Hidden indexes are collected before unhiding, since afterwards nothing in the span would
		// read as hidden.
		if (first <= last) {
			collectHidden(first, last);
			setRangeHidden(false, first, last);
		}
	}

	@Override
	public int typeId() {
		return 22;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file)
			throws IOException {
		int sheetIndex = file.readInt();
		sheetRef = workbook.getSheetAt(sheetIndex);

		zeroHeightMode = file.readBoolean();

		int count = file.readInt();
		for (int i = 0; i < count; i++) {
			hiddenIndexes.add(file.readInt());
		}
		
		unhideAll();
	}

	@Override
	public void redo() {
		unhideAll();
		HSSFBridge.invalidateViewCache(sheetRef.getWorkbook());
	}

	@Override
	public void undo() {
		// Only the recorded indexes are hidden again, so entries in the span that were already
		// visible stay visible.
		for (Iterator i = hiddenIndexes.iterator(); i.hasNext();) {
			int index = ((Integer) i.next()).intValue();
			if (zeroHeightMode) {
				setRowHidden(index, true);
			} else {
				sheetRef.setColumnHidden(index, true);
			}
		}
		HSSFBridge.invalidateViewCache(sheetRef.getWorkbook());
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		file.writeInt(sheetRef.getWorkbook().getSheetIndex(sheetRef));

		file.writeBoolean(zeroHeightMode);

		file.writeInt(hiddenIndexes.size());
		for(Object o:hiddenIndexes) {
			file.writeInt(((Integer)o).intValue());
		}
	}
}
