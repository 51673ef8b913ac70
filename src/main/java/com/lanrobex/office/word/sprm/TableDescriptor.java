/*
 * Holds a table definition whose fixed part is 16 bytes: the row count, width and left position as
 * ints, a cell-count byte and three reserved bytes. The CellDescriptors follow, written by
 * writeCells. A table is either read from a stream, which leaves the cell array for the caller to
 * fill with setCell, or built from row properties 800 and 804 through 812.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.compound.LittleEndianOutput;

import java.util.Arrays;

/**
 * A table description with its row count and cell descriptors.
 *
 */
public class TableDescriptor {
	
	int rowCount;
	int tableWidth;
	int tableLeft;

	byte cellCount;
	byte[] reserved;
	CellDescriptor[] cells;

	/**
	 * Reads the table descriptor from a stream. 
	 * @param stream
	 */
	public TableDescriptor(DocumentStreamReader stream) {
		reserved = new byte[3];
		rowCount = stream.readInt();
		tableWidth = stream.readInt();
		tableLeft = stream.readInt();
		cellCount = stream.readByte();
		stream.readInto(reserved);
		// Every slot starts null and must be filled through setCell before writeCells runs.
		cells = new CellDescriptor[cellCount];
	}

	public TableDescriptor (StyleBase rowProperties,SparseIntArray deLookup, Styles styles) {
		reserved = new byte[3];
		IntProperty intv = (IntProperty) rowProperties.getProperty(800);
		if(intv == null) 
			throw new AssertionError();
		rowCount = intv.getValue();

		// tableWidth and tableLeft are not set by this constructor and stay 0.
		cellCount = 0;
		// Cells are taken from property 804 upward and stop at the first missing one, so 804 and
		// 805 followed by a missing 806 give a cellCount of 2.
		cells = new CellDescriptor[9];
		for(int i = 0; i < 9; i++){
			ParagraphGroup group = (ParagraphGroup) rowProperties.getProperty(804 + i);
			if(group == null){
				break;
			}
			cellCount++;
			cells[i] = new CellDescriptor(i, group.getPropertyList(),deLookup, styles);
		}
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj != null){
			ret = true;
			TableDescriptor desc = (TableDescriptor) obj;
			if(desc.cellCount != cellCount || desc.rowCount != rowCount ||
					desc.tableWidth != tableWidth || desc.tableLeft != tableLeft ||
					!Arrays.equals(desc.reserved, reserved) ||
					!Arrays.equals(desc.cells, cells)){
				ret = false;
			}
		}
		return ret;
	}

	public CellDescriptor[] getCells() {
		return cells;
	}

	public int getRowCount() {
		return rowCount;
	}

	public CellDescriptor findCell(int index) {
		CellDescriptor tmp = null;
		// Every slot is visited and null slots are skipped; when two cells share
		// an index, the last one wins.
		for(int i = 0 ; i < cells.length;i++)
			if(cells[i] != null && cells[i].getIndex() == index)
				tmp = cells[i];
		return tmp;
	}

	public int getCellCount() {
		return cellCount;
	}

	void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setCell(int i, CellDescriptor descriptor) {
		cells[i] = descriptor;
	}

	public byte[] toBytes() {
		byte[] ret = new byte[16];
		ByteUtils.putInt(ret,0, rowCount);
		ByteUtils.putInt(ret,4, tableWidth);
		ByteUtils.putInt(ret,8, tableLeft);
		ret[12] = cellCount;
		System.arraycopy(reserved, 0, ret, 13, reserved.length);
		return ret;
	}

	/**
	 * Writes the same 16 bytes that toBytes builds; the cells follow through writeCells.
	 */
	public int write(LittleEndianOutput out) {
		out.writeInt(rowCount);
		out.writeInt(tableWidth);
		out.writeInt(tableLeft);
		out.writeByte(cellCount);
		out.writeBytes(reserved);
		return 16;
	}


	public int writeCells(LittleEndianOutput out) {
		int size = 0;
		// Only the first cellCount slots are written, which matches the way the property
		// constructor fills the slots in order from 0.
		for(int i = 0; i < cellCount; i++) {
			size += cells[i].write(out);
		}
		return size;
	}

}
