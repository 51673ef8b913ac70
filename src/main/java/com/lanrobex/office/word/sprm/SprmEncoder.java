/*
 * Encodes a character property map back into sprms in the buffer inherited from SprmWriterBase,
 * using the same codes SprmDecoder reads. encodeProps writes each present property with its sprm
 * id, splitting the combined properties 114 and 115 into separate toggle sprms. When a
 * pre-revision map is stored, it is written first. Each build method resets the buffer, encodes,
 * appends fixed trailing sprms such as 0x6A03 and 0x855, and returns the same buffer instance. A
 * caller must therefore use the bytes before the next build call resets it.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NestedProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;

public class SprmEncoder extends SprmWriterBase {

	/**
	 * Inverse of SprmDecoder.sprmMap, indexed by the decoded list type; for example, type 2 writes
	 * 3. A type outside 0 to 17 throws ArrayIndexOutOfBoundsException.
	 */
	private static final short[] SPRM_ORDER = new short[] {
			0, 1, 3, 6, 4, 7, 9, 10, 39,
			11, 43, 27, 26, 25, 23, 55, 20, 2 };

	/**
	 * Translates the value of property 0 back into the operand of sprm 0x4A30; SparseIntArray.get
	 * returns 0 for a missing key.
	 */
	SparseIntArray idMap;

	public SprmEncoder(SparseIntArray idMap) {
		this.idMap = idMap;
	}

	/**
	 * When property 138 holds a revision map with an 1805 entry, the old properties are encoded
	 * first by recursion. Then sprm 0xCA89 and 0x2A83 with operand 1 mark the boundary, so
	 * SprmDecoder's snapshot at 0x83 captures exactly those old values.
	 */
	protected void encodeProps(StyleBase properties) {
		if (properties != null) {
			NestedProperty revision = (NestedProperty) properties.getProperty(138);
			if (revision != null) {
				NestedProperty oldProps = (NestedProperty) ((PropertyMap) revision.getValue()).getProperty(1805);
				if (oldProps != null) {
					encodeProps((CharacterPropertyIds) oldProps.getValue());
					writeRevisionProperty(properties, 198, 197, 0xCA89);
					buffer.writeShort((short) 0x2A83);
					buffer.writeByte((byte) 0x1);
				}
			}
			writeToggleProperty(properties, 131, 0x800);
			writeToggleProperty(properties, 132, 0x801);
			writeAuthorProperty(properties, 1811, 0x4804);
			writeDateProperty(properties, 1813, 0x6805);
			writeAuthorProperty(properties, 1810, 0x4863);
			writeDateProperty(properties, 1812, 0x6864);
			IntProperty hMaskProp = (IntProperty) properties.getProperty(0);
			if (hMaskProp != null) {
				int hps = hMaskProp.intValue();
				writeSprm(0x4A30, idMap.get(hps));
			}
			writeByteProperty(properties, 119, 0x2A0C);
			writeToggleProperty(properties, 105, 0x835);
			writeToggleProperty(properties, 104, 0x836);
			// Both toggles are always written: 1 turns on 0x837, 2 turns on 0x2A53, and any other
			// value writes both false.
			IntProperty fsProp = (IntProperty) properties.getProperty(114);
			if (fsProp != null) {
				writeBoolSprm(0x837, fsProp.intValue() == 1);
				writeBoolSprm(0x2A53, fsProp.intValue() == 2);
			}
			// A value of 5 turns on both 0x838 and 0x839, and any value outside 1 to 5 writes all
			// four toggles false.
			IntProperty mULCRProp = (IntProperty) properties.getProperty(115);
			if (mULCRProp != null) {
				int mULCR = mULCRProp.intValue();
				writeBoolSprm(0x838, mULCR == 0x04 || mULCR == 0x05);
				writeBoolSprm(0x839, mULCR == 0x01 ||mULCR == 0x05);
				writeBoolSprm(0x854,mULCR == 0x03);
				writeBoolSprm(0x858, mULCR == 0x02);
			}
			writeToggleProperty(properties, 127, 0x83A);
			writeToggleProperty(properties, 128, 0x83B);
			writeToggleProperty(properties, 116, 0x83C);
			IntProperty listType = (IntProperty) properties.getProperty(106);
			if (listType != null) {
				writeSprm(0x2A3E,SPRM_ORDER[listType.intValue()]);
			}
			writeShortProperty(properties, 117, 0x8840);
			writeShortProperty(properties, 107, 0x4A43);
			writeShortProperty(properties, 130, 0x4845);
			writeByteProperty(properties, 112, 0x2A48);
			writeShortProperty(properties, 100, 0x4A4F);
			writeShortProperty(properties, 102, 0x4A50);
			writeShortProperty(properties, 103, 0x4A51);
			writeShortProperty(properties, 129, 0x4852);
			writeToggleProperty(properties, 123, 0x85A);
			writeShortProperty(properties, 101, 0x4A5E);
			writeIntProperty(properties, 108, 0x6870);
			writeShadingProperty(properties, 111, 110, 109, 0xCA71);
			writeBorderProperty(properties, 120, 0xCA72);
			writeIntProperty(properties, 113, 0x6877);
		}
	}

	/**
	 * With null properties the buffer holds only these two trailing sprms.
	 */
	public ByteArrayBuilder buildDefault(StyleBase properties) {
		buffer.reset();
		if (properties != null) {
			encodeProps(properties);
		}
		writeIntSprm(0x6A03, 0x0);
		writeBoolSprm(0x855, true);
		return buffer;
	}

	public ByteArrayBuilder buildForStyle(CharacterPropertyIds properties,
			int baseStyleIndex) {
		buffer.reset();
		if (properties != null) {
			encodeProps(properties);
		}
		writeByteSprm(0x802, (byte) 0x81);
		writeIntSprm(0x6A03, baseStyleIndex);
		writeBoolSprm(0x806, true);
		writeBoolSprm(0x855, true);
		return buffer;
	}

	public ByteArrayBuilder buildWithLevel(StyleBase paraProperties, int level) {
		buffer.reset();
		if (paraProperties != null) {
			encodeProps(paraProperties);
		}
		writeIntSprm(0x6A03, level);
		writeBoolSprm(0x855, true);
		return buffer;
	}

	/**
	 * Sprm 0x855 is written only when flag is true; otherwise the buffer holds just the encoded
	 * properties.
	 */
	public ByteArrayBuilder buildWithFlag(
			StyleBase properties, boolean flag) {
		buffer.reset();
		if (properties != null) {
			encodeProps(properties);
		}
		if (flag) {
			writeBoolSprm(0x855, true);
		}
		return buffer;
	}

	/**
	 * When reference has property 1, its size becomes the 0x6A03 operand and 0x80A, 0x855 and
	 * 0x856 are set. Otherwise the output matches buildDefault.
	 */
	public ByteArrayBuilder buildWithBase(StyleBase paraProps, StyleBase reference) {
		buffer.reset();
		if (paraProps != null) {
			encodeProps(paraProps);
		}
		UnknownPropertyValue link;
		if (reference != null && (link = (UnknownPropertyValue)reference.getProperty(1)) != null) {
			writeIntSprm(0x6A03, link.getSize());
			writeBoolSprm(0x80A, true);
			writeBoolSprm(0x855, true);
			writeBoolSprm(0x856, true);
		} else {
			writeIntSprm(0x6A03, 0x0);
			writeBoolSprm(0x855, true);
		}
		return buffer;
	}

}
