/*
 * Holds a row definition whose fixed part is 28 bytes: two ints, nine 2-byte cell widths and two
 * flag bytes. One ListLevel per cell is written separately by writeCells. A row is read from a
 * stream or built from row properties, where property 801 with value 0 sets the low flag bit that
 * reduces the cell count from 9 to 1. toBytes and writeTo produce the same 28-byte layout.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.util.ByteUtils;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.ParagraphGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyGroup;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.compound.LittleEndianOutput;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

/**
 * Row definition holding the cell widths and the per-cell properties.
 *
 */
public class RowDescriptor {

	/**
	 * Low bit of flags; when it is set the row has a single cell definition instead of nine.
	 */
	private static BitField flagField = BitFieldFactory.getInstance(0x0001);

	private short[] cellWidths;
	private int firstValue;
	private int secondValue;
	private byte flags;
	private byte extraFlags;
	ListLevel[] cells;

	/**
	 * Reads the row descriptor from a document stream.
	 * @param stream The Data Stream.
	 */
	public RowDescriptor(DocumentStreamReader stream) {
		// Two 4-byte values; nine cell widths, then two flag bytes, follow.
		firstValue = stream.readInt();
		secondValue = stream.readInt();
		cellWidths = new short[9];
		for(int i = 0;i < 9;i++)
			cellWidths[i] = stream.readShort();
		flags = stream.readByte();
		extraFlags = stream.readByte();
		
		// Only the array size is chosen here and every slot stays null, so the cells must be
		// filled with setCell before getCell or writeCells uses them.
		if(flagField.getValue(flags) > 0)
			cells = new ListLevel[1];
		else
			cells = new ListLevel[9];
	}

	public RowDescriptor (int rowIndex, StyleBase rowProperties, SparseIntArray deLookup, Styles styles){
		// Both ids start as the row index; generateId can later replace firstValue.
		firstValue = rowIndex;
		secondValue = rowIndex;
		flags = 0;
		extraFlags = 0;

		cellWidths  = new short[9];
		cells = new ListLevel[9];

		IntProperty trgaph = (IntProperty) rowProperties.getProperty(801);
		if(null != trgaph && trgaph.getValue() == 0){
			flags = flagField.setByteBoolean(flags, true);
		}

		// getCellCount reads flags, so this loop must come after the 801 check; when the bit is
		// set only cell 0 is filled and slots 1 to 8 stay null.
		for(int i = 0 ; i <  getCellCount() ; i++){
			// Widths default to 0xFFF, the same value deLookup.get returns for a missing key, and
			// are replaced only when the group has property 904.
			cellWidths[i] = 0xFFF;
			ParagraphGroup props = (ParagraphGroup) rowProperties.getProperty(PropertyGroup.GROUP_IDS[i]);
			if(props == null){
				cells[i] = new ListLevel(i,new PropertyList(),deLookup, styles);
			}else{
				IntProperty widthIndexProp = (IntProperty) props.getPropertyList().getProperty(904);
				if(widthIndexProp != null){
					int defIndex = widthIndexProp.getValue();
					// Property 904 is a key into deLookup; for example, key 3 mapped to 12 stores
					// width 12, while an unmapped key yields 0xFFF and fails the assertion.
					int cashAfterWidthIndex = deLookup.get(defIndex,0xFFF);
					if(cashAfterWidthIndex == 0xFFF)
						throw new AssertionError();
					cellWidths[i] = (short) cashAfterWidthIndex;
				}

				cells[i] = new ListLevel(i,props.getPropertyList(),deLookup, styles);
			}

		}
	}



	@Override
	public boolean equals(Object obj) {
		boolean ret = false;
		if(obj != null){
			ret = true;
			RowDescriptor compare = (RowDescriptor) obj;
			if(compare.flags ==  flags && 
					Arrays.equals(compare.cells, cells) && 
					compare.extraFlags == extraFlags &&
					compare.firstValue == firstValue &&
					Arrays.equals(compare.cellWidths, cellWidths) &&
					compare.secondValue == secondValue)
				ret = true;
			else
				ret = false;
		}
		return ret;
	}

	public ListLevel getCell(int index) {
		// index is 1-based; any index past the array, such as 2 on a single-cell row, returns the
		// first cell.
		if(index - 1 >= cells.length){
			return cells[0];
		}else{
			return cells[index-1];
		}

	}

	public ListLevel[] getCells() {
		return cells;
	}

	public int getCellWidth(int index) {
		return cellWidths[index];
	};

	public int getFirstValue() {
		return firstValue;
	}

	public boolean hasExtraFlag() {
		return flagField.getValue(flags) > 0;
	}
	
	/**
	 * @return The number of cell definitions: 1 if flagField is set,
	 * 9 otherwise.
	 */
	public int getCellCount() {
		return flagField.getValue(flags) <= 0 ? 9 : 1;
	}

	int generateId() {
		firstValue = (int) (Math.random() * System.currentTimeMillis()); 
		return firstValue;
	}

	public void setCell(int i, ListLevel level) {
		cells[i] = level;
	}

	public void setCellWidth(int index, int value) {
		cellWidths[index] = (short)value;
	}
	public byte[] toBytes(){
		byte[] ret = new byte[28];
		ByteUtils.putInt(ret, 0, firstValue);
		ByteUtils.putInt(ret, 4, secondValue);
		// The widths start at byte 8 and take 18 bytes, so flags lands at byte 26 and extraFlags
		// at byte 27.
		int shift = 8;
		for(int i = 0; i < 9; i++){
			ByteUtils.putShort(ret, shift, cellWidths[i]);
			shift +=2;
		}
		ret[shift++] = flags;
		ret[shift] = extraFlags;

		return ret;
	}

	public int writeTo(LittleEndianOutput stream) {
		int size = 28;
		stream.writeInt(firstValue);
		stream.writeInt(secondValue);
		for(int i = 0;i < 9;i++)
			stream.writeShort(cellWidths[i]);
		stream.writeByte(flags);
		stream.writeByte(extraFlags);
		return size;
	}



	public void writeCells(LittleEndianOutput stream) {
		for(int i = 0 ; i < getCellCount();i++){
			cells[i].write(stream);
		}
	}

}
