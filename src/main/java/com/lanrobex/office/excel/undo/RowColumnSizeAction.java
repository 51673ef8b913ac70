/*
 * Records a change in one row's height or one column's width. capture is called after the size has
 * changed, with the previous size passed in and the new size read from the sheet. undo, redo and
 * load then apply one size or the other through setSize.
 */
package com.lanrobex.office.excel.undo;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.poi.hssf.usermodel.HSSFBridge;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RowColumnSizeAction extends BaseUndoAction {

	private int index;
	private int oldSize;
	private int newSize;
	private boolean isRow;

	private HSSFSheet sheet;
	private HSSFWorkbook workbook;

	/**
	 * After setting the size, it reports the difference to HSSFBridge; for example, old 300 and
	 * new 500 gives +200 on redo and -200 on undo.
	 */
	private void setSize(short old, short sz) {
		if (!isRow) {
			sheet.setColumnWidth(index, sz);
		} else {
			HSSFRow row = sheet.getRow(index);
			if (row == null) {
				// A missing row is created so it can carry the height.
				row = sheet.createRow(index);
			}
			row.setHeight(sz);
		}
		HSSFBridge.rowColSizeChanged(workbook, isRow, index, (short) (sz - old));
	}

	public void capture(HSSFWorkbook workbook, HSSFSheet sheet, boolean isRow, int index, int oldSize) {
		this.workbook = workbook;
		this.sheet = sheet;
		this.isRow = isRow;
		this.index = index;
		this.oldSize = oldSize;
		if (!isRow) {
			this.newSize = HSSFBridge.getColumnWidth(this.sheet, this.index, false);
		} else {
			HSSFRow row = this.sheet.getRow(this.index);
			if (row != null) {
				this.newSize = row.getHeight();
			} else {
				// When the sheet has no row object at this index, the sheet's default row height
				// is taken as the new size.
				this.newSize = this.sheet.getDefaultRowHeight();
			}
		}
	}

	@Override
	public void release() {
		sheet = null;
	}

	@Override
	public int typeId() {
		return 18;
	}

	@Override
	public void load(HSSFWorkbook workbook, RandomAccessFile file) throws IOException {
		isRow = file.readBoolean();
		sheet = workbook.getSheetAt(file.readInt());
		index = file.readInt();
		oldSize = file.readInt();
		newSize = file.readInt();
		this.workbook = workbook;
		// Load applies the size change straight away, the same way redo does.
		setSize((short) oldSize, (short) newSize);
	}

	@Override
	public void undo() {
		setSize((short) newSize, (short) oldSize);
	}

	@Override
	public void redo() {
		setSize((short) oldSize, (short) newSize);
	}

	@Override
	public void save(RandomAccessFile file) throws IOException {
		// load reads these same five values in this order.
		file.writeBoolean(isRow);
		file.writeInt(workbook.getSheetIndex(sheet));
		file.writeInt(index);
		file.writeInt(oldSize);
		file.writeInt(newSize);
	}

}
