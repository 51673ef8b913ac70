/*
 * Reads and writes the font table of a Word binary document. readFontTable parses a count followed
 * by one length-prefixed record per font, and hands each decoded font to the context as a
 * PropertyMap under its record index. writeFontTable rebuilds the same layout from the document's
 * fonts and returns the number of bytes written. Both methods use keys 1700 to 1707 for the same
 * fields, so a change to a key or a field position must be made in both.
 */
package com.lanrobex.office.word.sprm;

import static com.lanrobex.office.word.binaryio.SeekOrigin.current;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DocumentContext;
import com.lanrobex.office.word.binaryio.DocumentStreamReader;
import com.lanrobex.office.word.binaryio.FormatException;
import com.lanrobex.office.word.documentModel.Document2;
import com.lanrobex.office.word.documentModel.properties.BooleanValue;
import com.lanrobex.office.word.documentModel.properties.FontSignature;
import com.lanrobex.office.word.documentModel.properties.FontSignatureValue;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.Panose;
import com.lanrobex.office.word.documentModel.properties.PropertyMap;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;

import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public class FontTable {
	static BitField trueTypeMask = BitFieldFactory.getInstance(0x04);
	static BitField charsetMask = BitFieldFactory.getInstance(0x70);
	static BitField pitchMask = BitFieldFactory.getInstance(0x03);

	public static void readFontTable(DocumentStreamReader reader,
			DocumentContext context) throws FormatException {
		short fontNum = reader.readShort();
		reader.seek(current, 2);

		byte[] panose = new byte[10];
		for (int i = 0; i < fontNum; i++) {
			// len counts the record's bytes after the length byte itself: flags, two skipped
			// bytes, family, the offset byte, 10 panose bytes, 24 signature bytes, then the names.
			short len = reader.readUnsignedByte();
			byte flags = reader.readByte();
			reader.seek(current, 2);
			byte family = reader.readByte();
			// Despite its name, this byte is used below as the character index at which the
			// alternate name starts; writeFontTable stores name.length() + 1 there, or 0 when
			// there is none. Because it is a signed byte, values above 127 read as negative and so
			// mean no alternate name.
			byte charset = reader.readByte();
			reader.readInto(panose);
			FontSignature sig = new FontSignature();
			sig.unicodeRanges[0] = reader.readInt();
			sig.unicodeRanges[1] = reader.readInt();
			sig.unicodeRanges[2] = reader.readInt();
			sig.unicodeRanges[3] = reader.readInt();
			sig.codePageRanges[0] = reader.readInt();
			sig.codePageRanges[1] = reader.readInt();

			// the rest of the record holds the UTF-16 name(s)
			int nameLen = (len + 1 - (5 + panose.length + 24)) / 2;
			// nameLen counts the characters of the name area, terminators included. For a record
			// holding only "Arial", len is 39 + 12 = 51, giving (51 + 1 - 39) / 2 = 6: five
			// characters and one terminator. A len too short for the fixed fields is clamped to
			// zero.
			if (nameLen < 0) {
				nameLen = 0;
			}
			char[] name = new char[nameLen];
			for (int j = 0; j < nameLen; j++) {
				name[j] = reader.readChar();
			}
			if (nameLen > 0) {
				
				String fontName;
				String altName = null;
				// Without a usable offset, the whole area is one name minus its terminator. With
				// "Arial" and an alternate name "Foo", the offset is 6 and nameLen is 10: fontName
				// takes chars 0 to 4 and altName takes 3 chars from index 6, each without its
				// terminator.
				if (charset <= 0 || charset >= nameLen) {
					fontName = new String(name, 0, nameLen - 1);
				}
				else {
					fontName = new String(name, 0, charset - 1);
					altName = new String(name, charset, nameLen -charset - 1);
				}
				PropertyMap fontInfo = new PropertyMap();
				fontInfo.put(1700, new StringValue(fontName));
				if (altName != null) {
					fontInfo.put(1706, new StringValue(altName));
				}
				fontInfo.put(1701,
						BooleanValue.valueOf(trueTypeMask.isSet(flags)));
				fontInfo.put(1702,
						IntProperty.valueOf(charsetMask.getValue(flags)));
				fontInfo.put(1703, IntProperty.valueOf(family));
				fontInfo.put(1704, new Panose(panose));
				fontInfo.put(1705, new FontSignatureValue(sig));

				fontInfo.put(1707,
						IntProperty.valueOf(pitchMask.getValue(flags)));
				context.applySprm(fontInfo, i);
			}
		}

	}

	public static int writeFontTable(LittleEndianOutput writer,
			Document2 document) {
		int size = 4;
		int fontCount = document.getFontCount();
		writer.writeShort((short) fontCount);
		writer.writeShort((short) 0);

		for (int i = 0; i < fontCount; i++) {
			StyleBase font = document.getFont(i);
			if (font == null) {
				continue;
			}
			String name = ((StringValue) font.getProperty(1700))
					.getValue();
			StringValue altName;
			altName = (StringValue) font.getProperty(1706);
			// The 39 fixed bytes follow the length byte, then each name in UTF-16 with a two-byte
			// terminator. Without an alternate name, a name of up to 107 characters fits, since 39
			// + 108 * 2 = 255, and the length must fit one byte.
			int len = 39 + (name.length() + 1) * 2;
			if (altName != null) {
				len += (altName.getValue().length() + 1) * 2;
			}
			if (len >= 0x100) {
				throw new AssertionError();
			}
			writer.writeSingleByte((short) len);
			// The extra one covers the length byte itself; "Arial" alone adds 52, so a table with
			// only that font returns 56.
			size += len + 1;
			BooleanValue bool;
			bool = ((BooleanValue) font.getProperty(1701));
			byte flags;
			// A missing 1701 property is written as true-type. Pitch is kept only for values 0 to
			// 2 and the 1702 value only when non-negative, each placed into its own bits of the
			// same byte.
			if (bool == null) {
				flags = trueTypeMask.setByteBoolean((byte) 0, true);
			} else {
				flags = trueTypeMask.setByteBoolean((byte) 0, bool.getValue());
			}
			IntProperty pitch;
			pitch = (IntProperty) font.getProperty(1707);
			if (pitch != null) {
				int v = pitch.getValue();
				if (v >= 0 && v <= 2) {
					flags = (byte) pitchMask.setShortValue(flags, (short) v);
				}
			}
			IntProperty charset = (IntProperty) font
					.getProperty(1702);
			if (charset != null) {
				int v = charset.getValue();
				if (v >= 0) {
					flags = (byte) charsetMask.setShortValue(flags, (short) v);
				}
			}

			writer.writeByte(flags);
			writer.writeShort((short) 0x190);
			IntProperty family;
			family = ((IntProperty) font.getProperty(1703));

			if (family != null) {
				int v = family.getValue();
				if (v < 0 || v > 0xFF) {
					v = 0x01;
				}
				writer.writeByte((byte) v);
			} else {
				writer.writeByte((byte) 0x01);
			}
			// offset of the alternate name, 0 when there is none
			if (altName != null) {
				writer.writeSingleByte((short) (name.length() + 1));
			} else {
				writer.writeSingleByte((short) 0);
			}

			Panose panose = ((Panose) font.getProperty(1704));
			if (panose == null) {
				// 0'd
				for (int j = 0; j < 10; j++) {
					writer.writeByte((byte) 0);
				}
			} else {
				writer.writeBytes(panose.getBytes());
			}
			FontSignatureValue sig;

			sig = (FontSignatureValue) font.getProperty(1705);
			if (sig == null) {
				for (int j = 0; j < 24; j++) {
					writer.writeByte((byte) 0);
				}
			} else {
				FontSignature gcc = sig.getSignature();
				writer.writeInt(gcc.unicodeRanges[0]);
				writer.writeInt(gcc.unicodeRanges[1]);
				writer.writeInt(gcc.unicodeRanges[2]);
				writer.writeInt(gcc.unicodeRanges[3]);
				writer.writeInt(gcc.codePageRanges[0]);
				writer.writeInt(gcc.codePageRanges[1]);
			}

			writer.writeZeroTerminated(name, "UTF-16LE");
			if (altName != null) {
				writer.writeZeroTerminated(altName.getValue(), "UTF-16LE");
			}

		}
		return size;
	}

}
