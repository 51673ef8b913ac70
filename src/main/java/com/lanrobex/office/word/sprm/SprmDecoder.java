/*
 * Decodes a stream of character sprms into a TextRunProperties. parseSprms reads each 16-bit sprm
 * id, lets readOperandLength size its operand, dispatches to applySprm and then seeks past the
 * operand. Most cases store a value in the run's shading property map, some after mapping an index
 * through the DocumentContext. The strike and outline-style toggles are only buffered in fields of
 * the run and are folded into properties 114 and 115 after the loop. The style passed to
 * parseSprms is kept in the styles field and supplies base values for 0x81 toggles and for those
 * folds, so one instance must not decode two runs at once.
 */
package com.lanrobex.office.word.sprm;

import android.util.SparseIntArray;

import com.lanrobex.office.util.MutableFlag;
import com.lanrobex.office.word.documentModel.properties.AutoIntValue;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.CharacterPropertyIds;
import com.lanrobex.office.word.documentModel.properties.EnumProperty;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.NestedProperty;
import com.lanrobex.office.word.documentModel.properties.PropertyList2;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.styles.ParagraphBaseStyle;
import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.binaryio.SeekOrigin;

import java.util.ArrayList;

public class SprmDecoder extends SprmBase {

	/**
	 * Maps the list-type byte of sprm 0x3E to the value stored in property 106.
	 * SprmEncoder.SPRM_ORDER holds the inverse: byte 39 decodes to 8, and SPRM_ORDER[8] is 39.
	 */
	static final SparseIntArray sprmMap = new SparseIntArray();
	static {
		sprmMap.append(0, 0);
		sprmMap.append(1, 1);
		sprmMap.append(2, 17);
		sprmMap.append(3, 2);
		sprmMap.append(4, 4);
		sprmMap.append(6, 3);
		sprmMap.append(7, 5);
		sprmMap.append(9, 6);
		sprmMap.append(10, 7);
		sprmMap.append(11, 9);
		sprmMap.append(20, 16);
		sprmMap.append(23, 14);
		sprmMap.append(25, 13);
		sprmMap.append(26, 12);
		sprmMap.append(27, 11);
		sprmMap.append(39, 8);
		sprmMap.append(43, 10);
		sprmMap.append(55, 15);
	}

	/**
	 * Resolves a buffered toggle byte: 0 and 1 are explicit, 128 keeps the base value and 129
	 * inverts it. Every case except 128 marks hasBaseDef so the caller knows a value was set
	 * outright. Any other byte returns false without marking.
	 */
	private boolean resolveToggle(int prlSpecific, boolean defaultValue, MutableFlag hasBaseDef) {
		boolean result = false;

		switch (prlSpecific) {
		case 0:
			result = false;
			hasBaseDef.value = true;
			break;

		case 1:
			result = true;
			hasBaseDef.value = true;
			break;
		case 128:
			result = defaultValue;
			break;
		case 129:
			result = !defaultValue;
			hasBaseDef.value = true;
			break;
		}

		return result;
	}

	/**
	 * Reads a 4-byte operand and stores it through toColor under the given id; sprms 0x70 and 0x77
	 * use it.
	 */
	private void writeIntProp(DataStream reader, int propertyId, CharacterPropertyIds props) {
		int prlSpecific = reader.readInt();

		props.setProperty(propertyId, toColor(prlSpecific));
	}

	private void writeListType(DataStream reader, CharacterPropertyIds props) {
		byte prlSpecific = reader.readByte();
		// The byte is signed, so codes above 127 and codes missing from sprmMap both fall back to
		// 1.
		int type = sprmMap.get(prlSpecific, 1);

		props.setProperty(
				106,
				IntProperty.valueOf(type)
				);
	}

	/**
	 * Folds the toggles buffered from sprms 0x37 (widthA) and 0x53 (widthB) into property 114. The
	 * result is 1 when the first resolves true, otherwise 2 when the second does, otherwise 0. The
	 * base is the style's property 114, or -1 without a style; for example, base 1 with widthA 129
	 * and widthB 1 gives 2. Nothing is written unless resolveToggle marked hasBaseDef.
	 */
	private void finishNumbering(TextRunProperties props) {
		int baseValue;
		if (styles != null) {
			baseValue = ((CharacterPropertyIds) styles.getTableProperties()).getIntProperty(114, -1);
		} else {
			baseValue = -1;
		}
		MutableFlag hasBaseDef = new MutableFlag();
		hasBaseDef.value = false;
		boolean strike = resolveToggle(props.widthA, baseValue == 1, hasBaseDef);
		boolean doubleStrike = resolveToggle(props.widthB, baseValue == 2, hasBaseDef);
		if (hasBaseDef.value) {
			if (strike) {
				props.shading.setProperty(114, IntProperty.valueOf(1));
			} else if (doubleStrike) {
				props.shading.setProperty(114, IntProperty.valueOf(2));
			} else {
				props.shading.setProperty(114, IntProperty.valueOf(0));
			}
		}
	}

	/**
	 * Folds sprms 0x38, 0x39, 0x54 and 0x58 into property 115. Outline and shadow together give 5,
	 * then outline alone 4, shadow 1, emboss 3, imprint 2, and none 0. The first matching branch
	 * wins, so outline plus emboss gives 4. A base of 5 seeds both the outline and shadow defaults
	 * as true.
	 */
	private void finishTableLook(TextRunProperties props) {
		int baseValue;
		if (styles != null) {
			baseValue = ((CharacterPropertyIds) styles.getTableProperties()).getIntProperty(115, -1);
		} else {
			baseValue = -1;
		}
		MutableFlag hasBaseDef = new MutableFlag();
		hasBaseDef.value = false;
		boolean outline = resolveToggle(props.heightA, baseValue == 4 || baseValue == 5, hasBaseDef);
		boolean shadow = resolveToggle(props.heightB, baseValue == 1 || baseValue == 5, hasBaseDef);
		boolean emboss = resolveToggle(props.offsetA, baseValue == 3, hasBaseDef);
		boolean imprint = resolveToggle(props.offsetB, baseValue == 2, hasBaseDef);
		if (hasBaseDef.value) {
			if (outline && shadow) {
				props.shading.setProperty(115, IntProperty.valueOf(5));
			} else if (outline) {
				props.shading.setProperty(115, IntProperty.valueOf(4));
			} else if (shadow) {
				props.shading.setProperty(115, IntProperty.valueOf(1));
			} else if (emboss) {
				props.shading.setProperty(115, IntProperty.valueOf(3));
			} else if (imprint) {
				props.shading.setProperty(115, IntProperty.valueOf(2));
			} else {
				props.shading.setProperty(115, IntProperty.valueOf(0));
			}
		}
	}

	/**
	 * Unlike resolveToggle this masks the byte. Any value with bit 7 set and bit 0 clear keeps
	 * defaultValue, bits 7 and 0 together invert it, and anything else gives false.
	 */
	protected boolean readToggle(DataStream reader, boolean defaultValue) {
		byte prlSpecific = reader.readByte();

		boolean result = false;

		if (prlSpecific == 0) {
			result = false;
		} else if (prlSpecific == 1) {
			result = true;
		} else if ((prlSpecific & 0x81) == 0x80) {
			result = defaultValue;
		} else if ((prlSpecific & 0x81) == 0x81) {
			result = !defaultValue;
		}

		return result;
	}

	/**
	 * Stores 0 or 1 directly. For 0x81 it stores the inverse of the style's value for the same id,
	 * using false when there is no style or value. Other values, such as 0x80, leave the property
	 * unset.
	 */
	protected void writeToggle(DataStream reader, int propertyId, CharacterPropertyIds properties) {
		short prlSpecific = readToggleValue(reader);
		if (prlSpecific == 0) {
			properties.setProperty(propertyId, BooleanValue.FALSE);
		} else if (prlSpecific == 0x01) {
			properties.setProperty(propertyId, BooleanValue.TRUE);
		} else if (prlSpecific == 0x81) {
			boolean defaultValue = false;
			if (this.styles != null) {
				CharacterPropertyIds stylesProps = (CharacterPropertyIds) styles.getTableProperties();
				if (stylesProps != null) {
					BooleanValue value = (BooleanValue) stylesProps.getProperty(propertyId);
					if (value != null) {
						defaultValue = value.getValue();
					}
				}
			}
			properties.setProperty(propertyId, BooleanValue.valueOf(!defaultValue));
		}
	}

	public SprmDecoder(DocumentContext context) {
		super(context);
	}

	/**
	 * Only the low byte of the id is compared, cast to a signed byte, so 0xCA89 and 0x2A83 reach
	 * the (byte) 0x89 and (byte) 0x83 cases. Operand bytes a case does not read are skipped by the
	 * caller's seek, and unknown codes fall to default.
	 */
	public void applySprm(DataStream reader, int id, short sprmId, TextRunProperties props) throws FormatException {
		int op = sprmId & 0x1ff;
		switch ((byte) (sprmId & 0x1ff)) {
		// Snapshots every property decoded so far as the pre-revision set under 138/1805. Later
		// sprms overwrite the live map, matching SprmEncoder, which writes the old properties
		// before 0x2A83.
		case (byte) 0x83: {
			PropertyMap revision = new PropertyMap();
			revision.setProperty(1805, new NestedProperty(props.shading.copy()));
			props.shading.setProperty(138, new NestedProperty(revision));
			break;
		}
		case (byte) 0x89: {
			// The author is a fixed placeholder; the next three bytes are skipped before the
			// 4-byte date.
			props.shading.setProperty(198, new StringValue("unknow"));
			reader.readByte();
			reader.readShort();
			props.shading.setProperty(197, new StringValue(readDateTime(reader)));
			break;
		}
		case 0x00:
			writeToggle(reader, 131, props.shading);
			break;
		case 0x01:
			writeToggle(reader, 132, props.shading);
			break;
		case 0x02:
			writeToggle(reader, 116, props.shading);
			break;
		case 0x03:
			props.styleIndex = reader.readInt();
			break;
		case 0x04:
			props.shading.setProperty(1811, new StringValue("unknow"));
			break;
		case 0x05:
			props.shading.setProperty(1813, new StringValue(readDateTime(reader)));
			break;
		case 0x06:
			props.flags = reader.readByte();
			break;
		case 0x09:
			applyCharSprm(reader, props);
			break;
		case 0x0A:
			props.enabled = reader.readByte() != 0;
			break;
		case 0x0C: {
			short prlSpecific = reader.readUnsignedByte();
			props.shading.setProperty(119, EnumProperty.create(prlSpecific));
			break;
		}
		case 0x15:
			props.shading.setProperty(134, IntProperty.valueOf(reader.readUnsignedShort()));
			break;
		case 0x16:
			props.shading.setProperty(135, IntProperty.valueOf(reader.readUnsignedShort()));
			break;
		case 0x17:
			props.shading.setProperty(136, IntProperty.valueOf(reader.readUnsignedShort()));
			break;
		case 0x30: {
			// The operand is an index translated by the context; -1 means no match and leaves
			// property 0 unset.
			int style = this.context.getPieceStart(reader.readUnsignedByte());
			if (style != -1) {
				props.shading.setProperty(0, IntProperty.valueOf(style));
			}
			break;
		}
		case 0x35:
			writeToggle(reader, 105, props.shading);
			break;
		case 0x36:
			writeToggle(reader, 104, props.shading);
			break;
		case 0x37:
			props.widthA = readToggleValue(reader);
			break;
		case 0x38:
			props.heightA = readToggleValue(reader);
			break;
		case 0x39:
			props.heightB = readToggleValue(reader);
			break;
		case 0x3A:
			writeToggle(reader, 127, props.shading);
			break;
		case 0x3B:
			writeToggle(reader, 128, props.shading);
			break;
		case 0x3C:
			writeToggle(reader, 116, props.shading);
			break;
		case 0x3E:
			writeListType(reader, props.shading);
			break;
		case 0x40: {
			short shiftIndentBy = reader.readShort();
			props.shading.setProperty(117, IntProperty.valueOf(shiftIndentBy));
			break;
		}
		case 0x42: {
			short icoHighlight = reader.readUnsignedByte();

			// a color set earlier in the same run is kept
			if (props.shading.getProperty(108) == null) {
				// Sprm 0x70 sets 108 unconditionally, so it wins over this sprm whichever of the
				// two arrives first.
				AutoIntValue color;
				if (icoHighlight == 0x00) {
					color = AutoIntValue.autoInstance;
				} else {
					color = new AutoIntValue(EnumProperty.toColor(icoHighlight));
				}
				props.shading.setProperty(108, color);
			}
			break;
		}
		case 0x43: {
			int hps = reader.readUnsignedByte();
			props.shading.setProperty(107, IntProperty.valueOf(hps));
			break;
		}
		case 0x45: {
			short position = reader.readShort();
			props.shading.setProperty(130, IntProperty.valueOf(position));
			break;
		}
		case 0x48: {
			short value = reader.readUnsignedByte();
			props.shading.setProperty(112, IntProperty.valueOf(value));
			break;
		}
		case 0x4F: {
			// Font indices go through getFileOffset, and on -1 the property is left as it was;
			// 0x50, 0x51 and 0x5E work the same way.
			int font = this.context.getFileOffset(reader.readUnsignedByte());
			if (font != -1) {
				props.shading.setProperty(100, IntProperty.valueOf(font));
			}
			break;
		}
		case 0x50: {
			int font = this.context.getFileOffset(reader.readUnsignedByte());
			if (font != -1) {
				props.shading.setProperty(102, IntProperty.valueOf(font));
			}
			break;
		}
		case 0x51: {
			int font = this.context.getFileOffset(reader.readUnsignedByte());
			if (font != -1) {
				props.shading.setProperty(103, IntProperty.valueOf(font));
			}
			break;
		}
		case 0x52: {
			short scale = reader.readShort();
			props.shading.setProperty(129, IntProperty.valueOf(scale));
			break;
		}
		case 0x53:
			props.widthB = readToggleValue(reader);
			break;
		case 0x54:
			props.offsetA = readToggleValue(reader);
			break;
		case 0x57:
			// Sprm 0x57 has a fixed 7-byte operand, kept raw as a byte list under 137.
			writeBytes(reader, 137, props.shading);
			break;
		case 0x58:
			props.offsetB = readToggleValue(reader);
			break;
		case 0x5A:
			writeToggle(reader, 123, props.shading);
			break;
		case 0x5E: {
			int font = this.context.getFileOffset(reader.readUnsignedByte());
			if (font != -1) {
				props.shading.setProperty(101, IntProperty.valueOf(font));
			}
			break;
		}
		case 0x63:
			props.shading.setProperty(1810, new StringValue("unknow"));
			break;
		case 0x64:
			props.shading.setProperty(1812, new StringValue(readDateTime(reader)));
			break;
		case 0x65:
			readBorder80Property(reader, props.shading, 120);
			break;
		case 0x66:
			readShading80Properties(reader, props.shading, 111, 110, 109);
			break;
		case 0x70:
			writeIntProp(reader, 108, props.shading);
			break;
		case 0x71:
			readShadingProperties(reader, props.shading, 111, 110, 109);
			break;
		case 0x72:
			readBorderProperty(reader, props.shading, 120);
			break;
		case 0x77:
			writeIntProp(reader, 113, props.shading);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads a 4-byte packed value through DateTime and formats it as year-month-dayThour:minute,
	 * with seconds fixed at 00 and a Z suffix. One-digit fields are zero-padded, so month 3
	 * becomes 03.
	 */
	private String readDateTime(DataStream reader) throws FormatException {
		DateTime date = new DateTime(reader.readBytes(4), 0);
		String year = String.valueOf(date.getYear());
		String month = String.valueOf(date.getMonth());
		String day = String.valueOf(date.getDayOfMonth());
		String hour = String.valueOf(date.getHour());
		String minute = String.valueOf(date.getMinute());
		return new StringBuilder(String.valueOf(year)).append("-").append(padTwoDigits(month)).append("-").append(padTwoDigits(day)).append("T").append(padTwoDigits(hour)).append(":")
				.append(padTwoDigits(minute)).append(":00Z").toString();
	}

	/**
	 * Pads by numeric value, so "7" becomes "07" and "12" is unchanged; a non-numeric string
	 * throws NumberFormatException.
	 */
	private String padTwoDigits(String src) {
		int val = Integer.valueOf(src);
		return val < 10 ? "0" + src : src;
	}

	private void writeBytes(DataStream reader, int propertyId, CharacterPropertyIds properties) {
		byte[] buffer = new byte[7];
		reader.readInto(buffer);
		ArrayList<Byte> b = new ArrayList<Byte>();
		for (int i = 0; i < buffer.length; i++) {
			b.add(buffer[i]);
		}
		properties.setProperty(propertyId, new PropertyList2(b));
	}

	/**
	 * The first unsigned short is an index mapped through getFileOffset and applied to properties
	 * 100 and 103 when found. The second is stored as the run's character, and the run is marked
	 * selected.
	 */
	protected void applyCharSprm(DataStream reader, TextRunProperties properties) {
		int grpprlExceptionAngleistd = reader.readUnsignedShort();
		char r = (char) reader.readUnsignedShort();
		properties.selected = true;
		properties.character = r;
		int istd = this.context.getFileOffset(grpprlExceptionAngleistd);
		if (istd != -1) {
			properties.shading.setProperty(100, IntProperty.valueOf(istd));
			properties.shading.setProperty(103, IntProperty.valueOf(istd));
		}
	}

	/**
	 * Starts from a fresh TextRunProperties; parseWithStyles does exactly the same.
	 */
	public TextRunProperties parse(DataStream reader, ParagraphBaseStyle styles) throws FormatException {
		TextRunProperties result = new TextRunProperties();
		parseSprms(reader, result, styles);
		return result;
	}

	/**
	 * Set by each parseSprms call and read by writeToggle and the two fold methods. When it is
	 * null, 0x81 toggles invert false and the folds use -1.
	 */
	ParagraphBaseStyle styles;

	boolean flag = false;

	/**
	 * Adds to the given result, so a run that already holds properties keeps them unless a later
	 * sprm overwrites them.
	 */
	public void parseSprms(DataStream reader, TextRunProperties result, ParagraphBaseStyle style) throws FormatException {
		this.styles = style;
		while (true) {
			if (!reader.isAtEnd()) {
				// read the sprm id, apply it, then continue after its operand
				short nextId = reader.readShort();
				// The top three bits of the id give the operand size code: 0x4A43 yields 2, 0x6A03
				// yields 3 and 0xCA89 yields 6.
				byte code = (byte) ((nextId & 0xe000) >> 13);
				int id = readOperandLength(reader, code, nextId);
				long pos = reader.position();
				applySprm(reader, id, nextId, result);
				// Seeking to the saved position plus the operand length keeps the stream aligned
				// even when a case reads fewer bytes than the operand, or none.
				reader.seek(SeekOrigin.begin, pos + id);
			} else {
				break;
			}
		}
		// The folds run after the loop so each toggle field holds the last value read for its
		// sprm.
		finishTableLook(result);
		finishNumbering(result);
	}

	public TextRunProperties parseWithStyles(DataStream reader, ParagraphBaseStyle style) throws FormatException {
		TextRunProperties result = new TextRunProperties();
		parseSprms(reader, result, style);
		return result;
	}
}
