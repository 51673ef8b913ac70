/*
 * Parses a stream of sprm records into a SectionPropertyIds. parseProperties reads each opcode,
 * gets its operand length from readOperandLength, lets applySprm decode the operand into a
 * numbered property, then seeks past the operand whatever was read, so unhandled opcodes are
 * skipped. Per-index position and value pairs go through a CellPropertyCollector, flushed once
 * after the last record.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;
import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.SectionPropertyIds;

public class SprmReader2 extends SprmBase {


	/**
	 * Maps the on-disk justification byte to the stored code; only 0 and 2 swap, and
	 * DocPropertyEncoder swaps them back.
	 */
	protected SparseIntArray typeMap = new SparseIntArray();

	public SprmReader2(DocumentContext context) {
		super(context);

		typeMap.append(0, 2);
		typeMap.append(1, 1);
		typeMap.append(2, 0);
		typeMap.append(3, 3);
		typeMap.append(4, 4);
	}

	public void applySprm(DataStream cpl, int size, short opcode, CellPropertyCollector p) {
		// The low 9 bits of the opcode select the operation, and the cases below match that value
		// cast to a byte.
		byte ispmd = (byte) (opcode & 0x01FF);

		switch (ispmd) {
			case 0x03: {
				short ibRow = cpl.readUnsignedByte();
				int dxaCol = cpl.readUnsignedShort();
				// Entries with an index past 43 or a position below 718 are dropped, leaving the
				// collector's -1 default for that slot.
				if (ibRow <= 43 && dxaCol >= 718) {
					p.setPosition(ibRow, dxaCol);
				}
				break;
			}
			case 0x04: {
				short fcOffset = cpl.readUnsignedByte();
				int blob = cpl.readUnsignedShort();
				// Same index limit as case 0x03; an out-of-range index is ignored.
				if (fcOffset <= 43) {
					p.setValue(fcOffset, blob);
				}
				break;
			}

			case 0x05:
				p.properties.put(318, BooleanValue.valueOf(cpl.readUnsignedByte() != 0));
				break;
			
			case 0x09: 
				// An unmapped byte falls back to 2 through the default given to get.
				p.properties.put(300, IntProperty.of(typeMap.get(cpl.readUnsignedByte(), 2)));
				break;

			case 0x0A:
				p.properties.put(325, BooleanValue.valueOf(cpl.readUnsignedByte() != 0));
				break;

			case 0x0B:
				// Stored one higher than on disk, so the value is at least 1, which
				// DocPropertyEncoder asserts before subtracting one.
				p.properties.put(312, IntProperty.of(cpl.readUnsignedShort() + 1));
				break;

			case 0x0C:
				p.properties.put(313, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x17: 
				p.properties.put(310, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x18: 
				p.properties.put(309, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x19:
				p.properties.put(314, BooleanValue.valueOf(cpl.readUnsignedByte() != 0));
				break;

			case 0x1D: 
				// Only an on-disk 2 maps to 1; every other byte becomes 0.
				p.properties.put(301, IntProperty.of(cpl.readUnsignedByte() == 2 ? 1 : 0));
				break;

			case 0x1F: 
				p.properties.put(303, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x20: 
				p.properties.put(302, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x21: 
				p.properties.put(306, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x22: 
				p.properties.put(307, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x23: 
				// Cases 0x23 and 0x24 read signed shorts, unlike their neighbours, so negative
				// values are kept.
				p.properties.put(304, IntProperty.of(cpl.readShort()));
				break;

			case 0x24: 
				p.properties.put(305, IntProperty.of(cpl.readShort()));
				break;

			case 0x25: 
				p.properties.put(308, IntProperty.of(cpl.readUnsignedShort()));
				break;

			case 0x44: 
				p.properties.put(311, IntProperty.of(cpl.readInt()));
				break;
		}
	}

	public SectionPropertyIds readProperties(DataStream cpl) throws FormatException {
		SectionPropertyIds s = new SectionPropertyIds();
		parseProperties(cpl, s);
		return s;
	}

	public void parseProperties(DataStream cpl, SectionPropertyIds props) {
		CellPropertyCollector collector = new CellPropertyCollector(props); 
		while (!cpl.isAtEnd()) {
			short opcode = cpl.readShort();
			// The top three bits of the opcode give the size class passed to readOperandLength.
			int id = (opcode & 0xe000) >> 13;
			int sd = readOperandLength(cpl, (byte) id, opcode);
			// The next record starts at the position recorded here plus
			// the operand size, whatever applySprm consumed.
			long current = cpl.position();
			applySprm(cpl, sd, opcode, collector);
			cpl.seek(SeekOrigin.begin, current + sd);
		}
		collector.flush();
	}
}
