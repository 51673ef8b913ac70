/*
 * Describes one table cell in binary form: a 4-byte width, a flags byte, three reserved bytes and,
 * when the merged bit is set, a ListLevel holding the cell's properties. A descriptor is built
 * either from a StyleBase, taking its width from property 901, or by reading a stream.
 * toProperties turns it back into a property list, and write turns it back into bytes.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyList;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.styles.Styles;
import com.lanrobex.compound.LittleEndianOutput;

import java.util.Arrays;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public class CellDescriptor {

	/**
	 * Size of the fixed part in bytes: width 4, flags 1 and reserved 3.
	 */
	private static final int BASE_SIZE = 8;

	public CellDescriptor(int i, StyleBase cellProps,SparseIntArray deLookup, Styles styles) {
		// With no cell properties, or no property 901, the width defaults to 1 and the width bit
		// stays clear, so toProperties does not put the width back.
		if(cellProps == null){
			width = 1;
		}else{
			IntProperty widthProp = (IntProperty) cellProps.getProperty(901);
			if(widthProp == null){
				width = 1;
			}else{
				width = widthProp.getValue();
				flags = hasWidthFlag.setByteBoolean(flags, true);
			}

			//Set index
			flags = (byte) indexField.setValue(flags, i);
			//Set Merged 
			flags = mergedFlag.setByteBoolean(flags, true);
			// The merged bit must be set together with props, because the stream constructor and
			// write use that bit to decide whether a ListLevel follows the fixed part.
			props = new ListLevel(i,cellProps,deLookup, styles);
		}
	}

	
	public CellDescriptor(DocumentStreamReader stream)  throws FormatException{
		width = stream.readInt();
		flags = stream.readByte();
		stream.readInto(reserved);

		//with attributes
		if(mergedFlag.getValue(flags) > 0){
			props = new ListLevel(stream);
		}
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = true;
		if(obj != null){
			CellDescriptor desc = (CellDescriptor) obj;
			// Two descriptors are equal only when props, width, flags and reserved bytes all
			// match; a null props matches only another null props.
			if((props == null ? desc.props != null : !props.equals(desc.props)) || desc.width != width || desc.flags != flags || !Arrays.equals(desc.reserved, reserved) ){
				ret = false;
			}
		}else{
			ret = false;
		}
		return ret;
	}


	private static BitField hasWidthFlag     = BitFieldFactory.getInstance(0x0010);
	private static BitField mergedFlag      = BitFieldFactory.getInstance(0x0020);
	private static BitField indexField      = BitFieldFactory.getInstance(0x000F);
	int width;
	byte[] reserved = new byte[3];
	byte flags;
	static final boolean VERBOSE = false;
	ListLevel props;

	public ListLevel getProps() {
		return props;
	}


	public int getIndex() {
		return indexField.getValue(flags);
	}

	public PropertyList toProperties(DocumentContext cursor) throws FormatException {
		PropertyList tprops;
		if ( props == null )
			tprops = null;
		else {
			// The width goes into the list as property 901 only when the width bit is set; a null
			// props returns null.
			tprops = props.toProperties ( cursor );

			if ( hasWidthFlag.getValue(flags) != 0)
				tprops.setProperty(901, IntProperty.of(width));
		}
		return tprops;
	}

	public int getSize() {
		return props != null ? BASE_SIZE + props.getSize() : BASE_SIZE;
	}


	public boolean isMerged() {
		return mergedFlag.getValue(flags) != 0;
	}

	public boolean hasWidth() {
		return hasWidthFlag.getValue(flags) != 0;
	}


	public int write(LittleEndianOutput out) {
		// Returns the number of bytes written: 8 for the fixed part, plus the ListLevel's own
		// count when the merged bit is set.
		int size = 5 + reserved.length;
		out.writeInt(width);
		out.writeByte(flags);
		out.writeBytes(reserved);
		if(mergedFlag.getValue(flags) > 0){
			if(props == null)
				throw new AssertionError();
			size += props.write(out);
		}
		return size;
	}

}
