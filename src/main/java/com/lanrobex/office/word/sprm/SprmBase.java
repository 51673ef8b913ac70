/*
 * Turns the operand bytes of Word binary property modifiers (sprms) into model property values for
 * the reader subclasses, which share the DocumentContext. Each read method consumes exactly its
 * structure's bytes in file order, so the stream is left at the next sprm. The apply and to
 * methods do the bit work and can also be fed values that were read elsewhere. Patterns go through
 * the writer's table, so reading and writing number them alike.
 */
package com.lanrobex.office.word.sprm;

import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyCollection;

/**
 * Shared decoding for the sprm readers: operand lengths, colours, borders (BRC, BRC80) and
 * shading (SHD, SHD80).
 */
public abstract class SprmBase {

	/** Border type (brcType) of the file to the model's border style, as the .docx reader numbers them. */
	protected static final int[] borderTypes = { 1, 2, 3, 4, 2, 2, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
			15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 };

	protected DocumentContext context;

	public SprmBase(DocumentContext context) {
		this.context = context;
	}

	/**
	 * The operand size that the top three bits of a sprm (spra) give; a variable operand (6)
	 * starts with its length byte.
	 */
	protected int readOperandLength(DataStream stream, byte spra, short sprm) {
		// Of the values 0 to 7, only spra 6 reaches the default branch. There the operand's first
		// byte is the length; it is consumed here, so the caller reads the operand itself next.
		switch (spra) {
		case 0:
		case 1:
			return 1;
		case 2:
		case 4:
		case 5:
			return 2;
		case 3:
			return 4;
		case 7:
			return 3;
		default:
			return stream.readUnsignedByte();
		}
	}

	/**
	 * A COLORREF (0x00BBGGRR, or auto when its high byte is 0xFF) as an ARGB colour.
	 */
	protected AutoIntValue toColor(int colorRef) {
		// Example: 0x000000FF has R = 0xFF in its low byte, giving rgb 0xFF0000 and the result
		// 0xFFFF0000; 0xFF000000 gives the auto instance.
		if ((colorRef & 0xFF000000) == 0xFF000000)
			return AutoIntValue.autoInstance;
		int rgb = ((colorRef & 0xFF) << 16) | (colorRef & 0xFF00) | ((colorRef >> 16) & 0xFF);
		return new AutoIntValue(0xFF000000 | rgb);
	}

	protected BorderValue toBorder(int type, int width, AutoIntValue color) {
		if (type == 0xFF)
			return BorderValue.NONE;
		int style = type >= 0 && type < borderTypes.length ? borderTypes[type] : 2;
		return BorderValue.create(style, width, color);
	}

	/**
	 * A BRC80: line width, border type and colour index in the low three bytes.
	 */
	protected BorderValue toBorder80(int brc) {
		// An all-ones BRC80 (-1) means no border. Example: 0x00060108 gives width 8, type 1 and
		// colour index 6.
		if (brc == -1)
			return BorderValue.NONE;
		return toBorder((brc >> 8) & 0xFF, brc & 0xFF, EnumProperty.colorOrAuto((brc >> 16) & 0x1F));
	}

	/**
	 * A BRC: COLORREF, line width, border type and two bytes of spacing flags.
	 */
	protected BorderValue readBorderValue(DataStream in) {
		int colorRef = in.readInt();
		int width = in.readUnsignedByte();
		int type = in.readUnsignedByte();
		// The two flag bytes are read only to move past them, so the whole eight-byte BRC is
		// consumed.
		in.readUnsignedShort();
		return toBorder(type, width, toColor(colorRef));
	}

	protected void readBorderProperty(DataStream in, PropertyCollection properties, int id) {
		properties.setProperty(id, readBorderValue(in));
	}

	protected void readBorder80Property(DataStream in, PropertyCollection properties, int id) {
		properties.setProperty(id, toBorder80(in.readInt()));
	}

	/**
	 * An SHD: foreground and background COLORREF and the pattern.
	 */
	protected void readShadingProperties(DataStream in, PropertyCollection properties, int patternId,
			int foreId, int backId) {
		int fore = in.readInt();
		int back = in.readInt();
		// Ten bytes in all: two four-byte COLORREFs, then the pattern, which applyShadingValues
		// masks back to unsigned.
		applyShadingValues(fore, back, (short) in.readUnsignedShort(), properties, patternId, foreId, backId);
	}

	protected void applyShadingValues(int fore, int back, short pattern, PropertyCollection properties,
			int patternId, int foreId, int backId) {
		properties.setProperty(foreId, toColor(fore));
		properties.setProperty(backId, toColor(back));
		properties.setProperty(patternId, IntProperty.valueOf(toPattern(pattern & 0xFFFF)));
	}

	/**
	 * An SHD80: foreground and background colour index (five bits each) and a six-bit pattern.
	 */
	protected void readShading80Properties(DataStream in, PropertyCollection properties, int patternId,
			int foreId, int backId) {
		applyShading80Code(in.readShort(), properties, patternId, foreId, backId);
	}

	protected void applyShading80Code(short code, PropertyCollection properties, int patternId, int foreId,
			int backId) {
		// Example: code 0x0426 gives fore index 6, back index 1 and ipat 1. The masks also drop
		// the sign bits that a negative short carries through the shifts.
		properties.setProperty(foreId, EnumProperty.colorOrAuto(code & 0x1F));
		properties.setProperty(backId, EnumProperty.colorOrAuto((code >> 5) & 0x1F));
		properties.setProperty(patternId, IntProperty.valueOf(toPattern((code >> 10) & 0x3F)));
	}

	/**
	 * A pattern of the file (ipat) as the model numbers it; unknown ones read as clear.
	 */
	protected static int toPattern(int ipat) {
		for (int i = 0; i < SprmWriterBase.patternCodes.length; i++)
			if (SprmWriterBase.patternCodes[i] == ipat)
				return i;
		// Reached only when the writer's table lacks the code: 0x3F gives 0, any other value gives
		// 1.
		return ipat == 0x3F ? 0 : 1;
	}

	/**
	 * A toggle operand: 0 off, 1 on, 128 as the style, 129 the opposite of the style.
	 */
	protected short readToggleValue(DataStream in) {
		// The raw byte is returned unchanged; the callers interpret its four values against the
		// style.
		return in.readUnsignedByte();
	}
}
