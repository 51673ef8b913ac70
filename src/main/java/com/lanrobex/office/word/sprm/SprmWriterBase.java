package com.lanrobex.office.word.sprm;

import java.util.Calendar;
import java.util.TimeZone;

import com.lanrobex.common.ByteArrayBuilder;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.BorderValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.WidthValue;

/**
 * Shared encoding for the sprm writers: each sprm is its 16-bit code and an operand whose size
 * the code's top three bits (spra) give; properties absent from a style write nothing. The
 * inverse of SprmBase.
 */
public abstract class SprmWriterBase {

	/** The model's shading pattern (as the .docx reader numbers them) to the file's pattern (ipat). */
	protected static final int[] patternCodes = { 0xFFFF, 0, 1, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
			24, 25, 2, 3, 37, 38, 4, 5, 6, 43, 44, 7, 46, 8, 49, 9, 51, 52, 10, 11, 12, 57, 58, 13, 60 };

	/** The model's border style to the file's border type (brcType); the inverse of SprmBase.borderTypes. */
	private static final int[] borderCodes = { 0xFF, 0, 1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 };

	protected ByteArrayBuilder buffer = new ByteArrayBuilder(512);

	protected void writeSprm(int sprm, int value) {
		buffer.writeShort((short) sprm);
		// The operand size comes from bits 13 to 15 and must match readOperandLength, or every
		// sprm after this one is read out of step.
		switch ((sprm >> 13) & 7) {
		case 0:
		case 1:
			buffer.writeByte((byte) value);
			break;
		case 3:
			buffer.writeInt(value);
			break;
		case 7:
			// The three-byte operand is written low byte first: 0x123456 writes 0x56, then 0x1234.
			buffer.writeByte((byte) value);
			buffer.writeShort((short) (value >> 8));
			break;
		default:
			// This writes two bytes, as spra 2, 4 and 5 take.
			buffer.writeShort((short) value);
		}
	}

	protected void writeSprm(int sprm, boolean value) {
		writeSprm(sprm, value ? 1 : 0);
	}

	protected void writeBoolSprm(int sprm, boolean value) {
		writeSprm(sprm, value);
	}

	protected void writeIntSprm(int sprm, int value) {
		writeSprm(sprm, value);
	}

	protected void writeByteSprm(int sprm, byte value) {
		writeSprm(sprm, value);
	}

	protected void writeSprmShort(int sprm, int value) {
		writeSprm(sprm, value);
	}

	/**
	 * A three-byte operand: an index byte and a 16-bit value.
	 */
	protected void writeIndexedSprm(int sprm, short index, int value) {
		buffer.writeShort((short) sprm);
		// The index and value are written without a length byte, whatever the sprm's spra says.
		buffer.writeByte((byte) index);
		buffer.writeShort((short) value);
	}

	/**
	 * Writes an int, colour or boolean property under the sprm when the style holds it.
	 */
	protected void writeOptionalProperty(StyleBase properties, int id, int sprm) {
		PropertyValue value = properties.getProperty(id);
		// Values of other kinds, and absent ones, write nothing.
		if (value instanceof IntProperty)
			writeSprm(sprm, ((IntProperty) value).getValue());
		else if (value instanceof AutoIntValue)
			writeSprm(sprm, toColorRef((AutoIntValue) value));
		else if (value instanceof BooleanValue)
			writeSprm(sprm, ((BooleanValue) value).getValue());
	}

	protected void writeOptionalBoolean(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeOptionalValue(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeByteProperty(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeShortProperty(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeIntProperty(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeToggleProperty(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void indent(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	protected void writeAlignment(StyleBase properties, int id, int sprm) {
		writeOptionalProperty(properties, id, sprm);
	}

	/**
	 * Revision authors are all written as author 0 of the document's author table.
	 */
	protected void writeAuthorProperty(StyleBase properties, int id, int sprm) {
		// Only the property's presence counts; its value is not written.
		if (properties.getProperty(id) != null)
			writeSprm(sprm, 0);
	}

	protected void writeDateProperty(StyleBase properties, int id, int sprm) {
		StringValue date = (StringValue) properties.getProperty(id);
		if (date != null)
			writeSprm(sprm, toDateTime(date.getValue()));
	}

	/**
	 * A property revision mark: length 7, the flag, author 0 and the date.
	 */
	protected void writeRevisionProperty(StyleBase properties, int authorId, int dateId, int sprm) {
		if (properties.getProperty(authorId) != null) {
			StringValue date = (StringValue) properties.getProperty(dateId);
			buffer.writeShort((short) sprm);
			// The length 7 counts the flag byte, the two-byte author and the four-byte date.
			buffer.writeByte((byte) 7);
			buffer.writeByte((byte) 1);
			buffer.writeShort((short) 0);
			// A missing date writes 0.
			buffer.writeInt(date == null ? 0 : toDateTime(date.getValue()));
		}
	}

	/**
	 * An SHD of ten bytes: foreground and background COLORREF and the pattern.
	 */
	protected void writeShading(StyleBase properties, int patternId, int foreId, int backId, int sprm) {
		IntProperty pattern = (IntProperty) properties.getProperty(patternId);
		// Any one of the three properties is enough to write the sprm; a missing colour writes
		// auto.
		if (pattern != null || properties.getProperty(foreId) != null || properties.getProperty(backId) != null) {
			buffer.writeShort((short) sprm);
			// The length 10 is two four-byte COLORREFs and a two-byte pattern.
			buffer.writeByte((byte) 10);
			buffer.writeInt(getColor(properties, foreId));
			buffer.writeInt(getColor(properties, backId));
			int code = pattern == null ? 0 : pattern.getValue();
			// A model pattern outside the table writes 0.
			buffer.writeShort((short) (code >= 0 && code < patternCodes.length ? patternCodes[code] : 0));
		}
	}

	protected void writeShadingProperty(StyleBase properties, int patternId, int foreId, int backId, int sprm) {
		writeShading(properties, patternId, foreId, backId, sprm);
	}

	protected void writeBorder(StyleBase properties, int id, int sprm) {
		BorderValue border = (BorderValue) properties.getProperty(id);
		if (border != null) {
			buffer.writeShort((short) sprm);
			// The length 8 is the size of the BRC that follows.
			buffer.writeByte((byte) 8);
			writeBorderValue(border);
		}
	}

	protected void writeBorderProperty(StyleBase properties, int id, int sprm) {
		writeBorder(properties, id, sprm);
	}

	/**
	 * A BRC80 of four bytes: width, type, colour index 0 (auto) and no spacing.
	 */
	protected void writeParagraphBorder(StyleBase properties, int id, int sprm) {
		BorderValue border = (BorderValue) properties.getProperty(id);
		if (border != null) {
			buffer.writeShort((short) sprm);
			// There is no length byte: the operand is a fixed four bytes. Width is cut to one byte
			// and the colour is not written.
			buffer.writeByte((byte) border.getWidth());
			buffer.writeByte((byte) toBorderType(border));
			buffer.writeShort((short) 0);
		}
	}

	/**
	 * A BRC of eight bytes: COLORREF, width, type and no spacing; no border (null) writes an empty
	 * one.
	 */
	protected void writeBorderValue(BorderValue border) {
		if (border == null) {
			// The empty border has auto colour and zero width, type and flags.
			buffer.writeInt(0xFF000000);
			buffer.writeInt(0);
			return;
		}
		// A border without a colour writes auto.
		buffer.writeInt(border.getColor() == null ? 0xFF000000 : toColorRef(border.getColor()));
		// The width is cut to one byte.
		buffer.writeByte((byte) border.getWidth());
		buffer.writeByte((byte) toBorderType(border));
		buffer.writeShort((short) 0);
	}

	/**
	 * A width operand: its unit (0 nil, 1 auto, 2 fiftieths of a percent, 3 twips) and the value.
	 */
	protected void writeWidth(StyleBase properties, int id, int sprm) {
		WidthValue width = (WidthValue) properties.getProperty(id);
		if (width != null) {
			int unit;
			switch (width.getType()) {
			case WidthValue.TYPE_NIL:
				unit = 0;
				break;
			case WidthValue.TYPE_AUTO:
				unit = 1;
				break;
			case WidthValue.TYPE_PROMILS:
				unit = 2;
				break;
			default:
				unit = 3;
			}
			buffer.writeShort((short) sprm);
			// The operand is three bytes: the unit, then the value cut to 16 bits.
			buffer.writeByte((byte) unit);
			buffer.writeShort((short) width.getValue());
		}
	}

	/**
	 * The COLORREF of a colour property; auto when absent.
	 */
	protected int getColor(StyleBase properties, int id) {
		PropertyValue value = properties.getProperty(id);
		return value instanceof AutoIntValue ? toColorRef((AutoIntValue) value) : 0xFF000000;
	}

	protected static int toColorRef(AutoIntValue color) {
		if (color.isAuto())
			return 0xFF000000;
		int rgb = color.getMaskedValue();
		// Red and blue swap: RGB 0x112233 becomes COLORREF 0x00332211.
		return ((rgb & 0xFF) << 16) | (rgb & 0xFF00) | ((rgb >> 16) & 0xFF);
	}

	private static int toBorderType(BorderValue border) {
		int style = border.getStyle();
		// A style outside the table writes type 1.
		return style >= 0 && style < borderCodes.length ? borderCodes[style] : 1;
	}

	/**
	 * A date as yyyy-MM-ddTHH:mm (as the readers store it) packed into a DTTM.
	 */
	protected static int toDateTime(String date) {
		try {
			// The fields are read at fixed offsets 0, 5, 8, 11 and 14, so any other layout ends up
			// in the catch.
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(5, 7));
			int day = Integer.parseInt(date.substring(8, 10));
			int hour = Integer.parseInt(date.substring(11, 13));
			int minute = Integer.parseInt(date.substring(14, 16));
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// Calendar months start at 0, while the DTTM month starts at 1.
			calendar.set(year, month - 1, day);
			// DAY_OF_WEEK counts from 1 for Sunday; the DTTM counts from 0.
			int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			// The bits are laid out as minute 0 to 5, hour 6 to 10, day 11 to 15, month 16 to 19,
			// years since 1900 20 to 28, and weekday 29 to 31.
			return minute | (hour << 6) | (day << 11) | (month << 16) | ((year - 1900) << 20) | (weekDay << 29);
		} catch (RuntimeException e) {
			// A short, null or non-numeric string writes 0 in place of a date.
			return 0;
		}
	}
}
