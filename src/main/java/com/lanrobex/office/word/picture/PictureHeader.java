/*
 * Reads and writes the header of an embedded picture stored as nested records, each introduced by
 * a RecordHeader that gives a version, a type and a length. read() walks the outer records from a
 * start position and takes a blip offset from an F004 container. On reaching an F007 record, it
 * fills this object through readRecord(), which reads the fixed fields and then a nested record
 * whose type minus 61464 gives the picture type code. That code selects readBitmapRecord() or
 * readMetafileRecord(), which leave dataOffset and size pointing at the raw picture bytes in the
 * stream. write() emits the same layout for a new picture, copies the data, then seeks back to
 * patch the lengths.
 */
package com.lanrobex.office.word.picture;

import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.SeekOrigin;
import com.lanrobex.util.ArrayUtil;

import java.io.InputStream;
import java.util.Random;

public class PictureHeader {
	/**
	 * Each value equals the hexadecimal number in its name. read() accepts only F004 and F007 at
	 * the outer level, and readOffset() looks for F00A.
	 */
	public static final int recordTypeF000 = 61440;
	public static final int recordTypeF001 = 61441;
	public static final int recordTypeF002 = 61442;
	public static final int recordTypeF003 = 61443;
	public static final int recordTypeF004 = 61444;
	public static final int recordTypeF006 = 61446;
	public static final int recordTypeF007 = 61447;
	public static final int recordTypeF008 = 61448;
	public static final int recordTypeF009 = 61449;
	public static final int recordTypeF00A = 61450;
	public static final int recordTypeF00B = 61451;
	public static final int recordTypeF00C = 61452;
	public static final int recordTypeF00D = 61453;
	public static final int recordTypeF00E = 61454;
	public static final int recordTypeF00F = 61455;
	public static final int recordTypeF010 = 61456;
	public static final int recordTypeF011 = 61457;

	public static final int recordTypeF018 = 61464;
	public static final int recordTypeF11D = 61725;
	public static final int recordTypeF11E = 61726;
	public static final int recordTypeF11F = 61727;

	/**
	 * Small integers used as case labels for the picture type codes 2 to 7, and for code 1 in
	 * write().
	 */
	public static final int sevenValue = 7;
	public static final int twoValue = 2;
	public static final int zeroFlag = 0;
	public static final int thirtyTwoValue = 32;
	public static final int fiveValue = 5;
	public static final int byteMask = 0x00ff;
	public static final int fourValue = 4;
	public static final int sixValue = 6;
	public static final int oneValue = 1;
	public static final int threeValue = 3;

	/**
	 * Compared byte for byte with the bytes that start 18 bytes into a type 4 picture's data. On a
	 * match, the two ints that follow replace dataOffset and size.
	 */
	public static final byte[] microsoftWordMarker = { 20, 0, 0, 0, 38, 6,
			15, 0, 30, 0, -1, -1, -1, -1, 4, 0, 20, 0, 0, 0, 87, 111, 114, 100,
			14, 0, 77, 105, 99, 114, 111, 115, 111, 102, 116, 32, 87, 111, 114,
			100, 14, 0, 0, 0, 38, 6, 15, 0, 18, 0, 87, 111, 114, 100, -1, -1,
			8, 0, 0, 0 };

	public static final int maxPixelSize = 2048;

	public static final int defaultWidthTwips = 1960;
	public static final int defaultHeightTwips = 980;

	public static final int headerScale = 534;
	public static final int sizeUnit = 1130;
	public static final int sizeUnitAlt = 1130;

	public static final int bitmapSizeLimit = 1346;
	public static final int metafileSizeLimit = 1760;

	public static final int zeroValue = 0;

	/**
	 * Builds a header for a new picture to be written. Type 4 is the one case where the two
	 * map-mode bytes differ, with 3 in and 4 out. rasterFlag starts at -2, so isSupported() is
	 * false for a header built here.
	 */
	public PictureHeader(byte pictureType) {
		super();
		this.pictureType = pictureType;
		if (pictureType != 4) {
			this.mapModeIn = pictureType;
			this.mapModeOut = pictureType;
		} else {
			this.mapModeIn = 3;
			this.mapModeOut = 4;
		}
		this.fillUid(uid);
		this.flagsShort = (short) 255;
		this.colorMode = 0;
		this.scaleX = 1;
		this.dpi = 68;
		this.borderFlags = 0;
		this.reserved = 0;
		this.rasterOpFlags = 38;
		this.extraFlags = 0;
		this.rasterFlag = (byte) -2;
	}

	/**
	 * Maps a numeric type code to PictureType; for example, 6 gives ePng. Any code outside 2 to 7,
	 * including the 1 that write() handles, gives eUnknown.
	 */
	public static PictureType fromTypeCode(int typeCode) {
		PictureType pictureType;

		switch (typeCode) {
		case twoValue:
			pictureType = PictureType.eEmf;
			break;
		case threeValue:
			pictureType = PictureType.eWmf;
			break;
		case fourValue:
			pictureType = PictureType.ePict;
			break;
		case fiveValue:
			pictureType = PictureType.eJpg;
			break;
		case sixValue:
			pictureType = PictureType.ePng;
			break;
		case sevenValue:
			pictureType = PictureType.eDib;
			break;
		default:
			pictureType = PictureType.eUnknown;
			break;
		}

		return pictureType;
	}

	/**
	 * Fills the 16 bytes from a fresh Random and forces the high nibble of byte 6 to 4.
	 */
	private void fillUid(byte[] id) {
		Random r = new Random();

		for (int i = 0; i < 16; i++) {
			id[i] = (byte) r.nextInt(256);
		}

		id[6] = (byte) ((id[6] & 0xf) | 0x40);
		id[8] = (byte) ((id[8] & 0x3f) | 0x800);
	}

	/**
	 * Byte count and absolute stream position of the raw picture data, set by readBitmapRecord(),
	 * readMetafileRecord() and write().
	 */
	public int size;
	public int dataOffset;
	/**
	 * Value read from an F00A record inside an F004 container, or -1 when readOffset() finds none.
	 */
	public int blipOffset;

	/**
	 * Written twice by write(): once among the fixed fields and once after the nested record
	 * header.
	 */
	byte[] uid = new byte[16];
	/**
	 * Type code as understood by fromTypeCode(); on reading, it is the nested record type minus
	 * 61464.
	 */
	public short pictureType;

	byte mapModeIn;
	byte mapModeOut;
	short flagsShort;
	int colorMode;
	int scaleX;
	int dpi;
	byte borderFlags;
	/**
	 * readRecord() skips 2 * reserved bytes after the fixed fields, so a nonzero value moves where
	 * the nested record header is read.
	 */
	byte reserved;
	byte rasterOpFlags;
	byte extraFlags;
	/**
	 * Read from metafile records only; isSupported() requires it to be 0.
	 */
	public byte rasterFlag;

	/**
	 * Used by read(); every field keeps its Java default until the records are parsed.
	 */
	public PictureHeader() {
	}

	/**
	 * Returns null in three cases: a record length is negative or runs past length, a record type
	 * other than F004 or F007 appears, or the records end before an F007. start is an absolute
	 * stream position, and offset counts the bytes consumed after it.
	 */
	public static PictureHeader read(DataStream in, int start, int length) {
		PictureHeader header = new PictureHeader();
		RecordHeader record = new RecordHeader();
		int offset = 0;

		while (offset < length) {
			offset += record.readFrom(in, start + offset);
			if (record.length < 0 || record.length > length - offset) {
				return null;
			}
			switch (record.recordType) {
			case recordTypeF004:
				if (header.blipOffset != -1) {
					header.blipOffset = readOffset(in, start + offset,
							record.length);
				}

				offset += record.length;
				break;
			case recordTypeF007:
				// The F007 record ends the scan; anything after it within length is ignored.
				offset += header.readRecord(in, start + offset, record.length);
				return header;
			default:
				return null;
			}
		}

		return null;
	}

	/**
	 * Scans the child records of an F004 body and returns the int that follows the header of the
	 * first F00A. It returns -1 when none is found or a child length is out of range.
	 */
	protected static int readOffset(DataStream in, int start, int length) {
		RecordHeader record = new RecordHeader();
		int offset = 0;

		while (offset < length) {
			offset += record.readFrom(in, start + offset);
			switch (record.recordType) {
			case recordTypeF00A:
				return in.readInt();
			}
			if (record.length < 0 || record.length > length - offset) {
				return -1;
			}
			offset += record.length;
		}

		return -1;
	}

	public PictureType getType() {
		return PictureHeader.fromTypeCode(this.pictureType);
	}

	public int getSize() {
		return this.size;
	}

	public int getDataOffset() {
		return this.dataOffset;
	}

	/**
	 * Only metafile types 2, 3 and 4 with a zero rasterFlag qualify; bitmap types never do.
	 */
	public boolean isSupported() {
		return isMetafile() && this.rasterFlag == 0;
	}

	public boolean isMetafile() {
		switch (this.pictureType) {
		case twoValue:
		case threeValue:
		case fourValue:
			return true;
		}

		return false;
	}

	/**
	 * Consumes 36 bytes of fixed fields, skips 2 * reserved bytes, then reads the nested record
	 * header. For example, nested type 61466 gives pictureType 2 and is handled as a metafile,
	 * while 61469 gives 5 and is handled as a bitmap. Types outside 2 to 7 add only the header
	 * bytes to the returned count.
	 */
	protected int readRecord(DataStream in, int start, int length) {
		RecordHeader record = new RecordHeader();
		int offset = 0;

		offset += this.readHeaderFields(in, start + offset);
		offset += 2 * this.reserved;
		offset += record.readFrom(in, start + offset);

		this.pictureType = (short) (record.recordType - 61464);

		if (!this.isMetafile()) {
			switch (this.pictureType) {
			case fiveValue:
			case sixValue:
			case sevenValue:
				offset += readBitmapRecord(record, in, start + offset,
						record.length);
			}
		} else {
			offset += this.readMetafileRecord(record, in, start + offset,
					record.length);
		}

		return offset;
	}

	/**
	 * Data begins after a 16- or 32-byte id block plus one byte, so the return value always equals
	 * record.length. For example, a type 5 record with instance 0x46a and length 1017 gives offset
	 * 17 and size 1000.
	 */
	protected int readBitmapRecord(RecordHeader record, DataStream in,
			int start, int length) {
		int additionalOffset = 0;
		int offset;

		// an instance other than the type's base value takes 32 bytes instead of 16
		switch (record.recordType - 61464) {
		case fiveValue:
			if ((record.version >> 4 ^ 0x46a) != 0)
				additionalOffset = 1;
			break;
		case sixValue:
			if ((record.version >> 4 ^ 0x6e0) != 0)
				additionalOffset = 1;
			break;
		case sevenValue:
			if ((record.version >> 4 ^ 0x7a8) != 0)
				additionalOffset = 1;
			break;
		}

		offset = (additionalOffset != 0 ? 32 : 16) + 1;

		this.dataOffset = start + offset;
		this.size = record.length - offset;

		return offset + this.size;
	}

	/**
	 * Seeks to an absolute position first, so it does not depend on where the stream was. It
	 * always returns 36 (2 + 16 + 2 + 3 * 4 + 4).
	 */
	protected int readHeaderFields(DataStream in, int start) {
		int offset = 0;

		in.seek(SeekOrigin.begin, start + offset);
		this.mapModeIn = in.readByte();
		this.mapModeOut = in.readByte();
		offset += 2;

		in.readInto(uid);
		offset += uid.length;

		this.flagsShort = in.readShort();
		offset += 2;

		this.colorMode = in.readInt();
		offset += 4;

		this.scaleX = in.readInt();
		offset += 4;

		this.dpi = in.readInt();
		offset += 4;

		this.borderFlags = in.readByte();
		this.reserved = in.readByte();
		this.rasterOpFlags = in.readByte();
		this.extraFlags = in.readByte();
		offset += 4;

		return offset;
	}

	/**
	 * Skips a 16- or 32-byte id block and eight ints, reads rasterFlag, and counts one more byte
	 * without reading it. Data therefore starts 50 or 66 bytes into the record body. For example,
	 * instance 0x3d4 with length 1050 gives dataOffset start + 50 and size 1000.
	 */
	protected int readMetafileRecord(RecordHeader record, DataStream in,
			int start, int length) {
		int additionalOffset = 0;
		int offset;

		// an instance other than the type's base value takes 32 bytes instead of 16
		switch (record.recordType - 61464) {
		case twoValue:
			if ((record.version >> 4 ^ 0x3d4) != 0)
				additionalOffset = 1;
			break;
		case threeValue:
			if ((record.version >> 4 ^ 0x216) != 0)
				additionalOffset = 1;
			break;
		case fourValue:
			if ((record.version >> 4 ^ 0x542) != 0)
				additionalOffset = 1;
			break;
		}

		offset = (additionalOffset != 0 ? 30 : 14) + 2;

		in.seek(SeekOrigin.begin, start + offset);
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		in.readInt();
		this.rasterFlag = in.readByte();
		offset += 34;

		this.dataOffset = start + offset;
		// Leaves the stream at the data so that the type 4 check below reads relative to it.
		in.seek(SeekOrigin.begin, this.dataOffset);
		this.size = record.length - offset;

		offset += this.size;

		// The returned offset is already fixed, so replacing dataOffset and size here does not
		// change how far the caller advances.
		if (this.pictureType == 4) {
			in.seek(SeekOrigin.current, 18);
			byte[] marker = new byte[microsoftWordMarker.length];
			in.readInto(marker);

			if (ArrayUtil.matches(marker, microsoftWordMarker, 0)) {
				int extraOffset = in.readInt();
				int dataSize = in.readInt();
				this.dataOffset = extraOffset + this.dataOffset;
				this.size = dataSize;
			}

		}

		return offset;
	}

	/**
	 * Writes every length field as 0 first and patches it after the copy. Layout from the start
	 * position: an 8-byte record header, 36 bytes of fixed fields, an 8-byte nested header at +44,
	 * the 16-byte uid at +52, then the type block and the data.
	 */
	public int write(LittleEndianOutput out, InputStream pictureData) {
		try {
			int offset = (int) out.getPosition();
			// The type code goes in the instance bits and 2 in the low four bits.
			out.writeUnsignedShort(pictureType << 4 | 2);
			out.writeUnsignedShort(61447);
			out.writeInt(0);
			out.writeByte(mapModeIn);
			out.writeByte(mapModeOut);
			out.writeBytes(uid);
			out.writeShort(flagsShort);
			out.writeInt(colorMode);
			out.writeInt(scaleX);
			out.writeInt(dpi);
			out.writeByte(borderFlags);
			out.writeByte(reserved);
			out.writeByte(rasterOpFlags);
			out.writeByte(extraFlags);

			// Writes the base instance that the read methods compare against, so the record reads
			// back with the 16-byte id block.
			switch (this.pictureType) {
			case twoValue:
				out.writeUnsignedShort(0x3d4 << 4);
				break;
			case threeValue:
				out.writeUnsignedShort(0x216 << 4);
				break;
			case fourValue:
				out.writeUnsignedShort(0x542 << 4);
				break;
			case fiveValue:
				out.writeUnsignedShort(0x46a << 4);
				break;
			case sixValue:
				out.writeUnsignedShort(0x6e0 << 4);
				break;
			case sevenValue:
				out.writeUnsignedShort(0x7a8 << 4);
				break;
			case oneValue:
				out.writeUnsignedShort(0);
			}

			out.writeUnsignedShort(61464 + this.pictureType);
			out.writeInt(0);
			out.writeBytes(uid);

			// 50 is 16 uid bytes plus eight ints plus 2 bytes, and 17 is 16 uid bytes plus 1 byte.
			// Both match the data start the read side computes for a base instance.
			int typeSavedLength = 0;
			if (this.isMetafile()) {
				out.writeInt(0);
				out.writeInt(100);
				out.writeInt(0);
				out.writeInt(100);
				out.writeInt(0);
				out.writeInt(1000);
				out.writeInt(1000);
				out.writeInt(0);
				out.writeByte(this.rasterFlag);
				out.writeByte((byte) 254);
				typeSavedLength = 50;
			} else {
				out.writeByte((byte) -1);
				typeSavedLength = 17;
			}

			int dataOffset = (int) out.getPosition();
			byte[] buffer = new byte[1024];
			// The copy ends as soon as available() returns 0.
			while (pictureData.available() > 0) {
				int read = pictureData.read(buffer);
				if (read > 0) {
					out.writeBytes(buffer, 0, read);
				}
			}
			int dataLength = (int) out.getPosition() - dataOffset;
			if (this.isMetafile()) {
				// Overwrites the first and last of the eight ints, at +68 and +96, with the data
				// length.
				out.seek(SeekOrigin.begin, offset + 68);
				out.writeInt(dataLength);
				out.seek(SeekOrigin.begin, offset + 68 + 28);
				out.writeInt(dataLength);
			}

			// For example, 1000 bytes of PNG data give 1061 at +4, 1025 at +28 and 1017 at +48.
			// The value at +28 lands in the slot that readHeaderFields() reads as colorMode.
			out.seek(SeekOrigin.begin, offset + 4);
			out.writeInt(dataLength + 44 + typeSavedLength);
			out.seek(SeekOrigin.begin, offset + 20 + 8);
			out.writeInt(dataLength + 8 + typeSavedLength);
			out.seek(SeekOrigin.begin, offset + 20 + 24 + 4);
			out.writeInt(dataLength + typeSavedLength);
			this.size = dataLength;
			this.dataOffset = dataOffset;

			// On return, out is positioned just after the nested length field at +52, not at the
			// end of the data.
			return typeSavedLength + (dataLength + 44) + 4;
		} catch (Throwable thrown) {
			// rethrow never returns; the throw only satisfies the compiler, so checked exceptions
			// from out or pictureData leave this method unwrapped.
			throw rethrow(thrown);
		}
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the caller need not declare
		// anything.
		throw (T) thrown;
	}
}
