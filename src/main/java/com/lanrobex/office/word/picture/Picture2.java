/*
 * Describes one picture record inside a larger binary stream and moves its bytes in and out. The
 * reading constructor parses a fixed 44-byte header at a given offset and passes the remaining
 * bytes to PictureHeader. PictureHeader supplies the image's real start, length and type, and
 * whether it is deflated. openStream, copyWithData and writePng then reread those bytes through
 * the shared reader. The other constructor builds a header from a MIME type and sizes, and write
 * serialises it with wrapping records and the image to a LittleEndianOutput, moving dataOffset and
 * dataLength to the new positions.
 */
package com.lanrobex.office.word.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.lanrobex.image.CancellableRenderOptions;
import com.lanrobex.image.MetafileRenderer;
import com.lanrobex.compound.LittleEndianOutput;
import com.lanrobex.office.util.DisplayUtil;
import com.lanrobex.office.word.binaryio.DataStream;
import com.lanrobex.office.word.binaryio.SeekOrigin;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.zip.InflaterInputStream;

public class Picture2 implements Serializable, Cloneable {
	private static final long serialVersionUID = 7496449134464687983L;

	/**
	 * Absolute position of the record's first byte, its length int, in reader; getName also turns
	 * it into a file name.
	 */
	private int offset;

	private int headerSize;
	private int streamLength;
	/**
	 * Absolute start and length of the image bytes: first everything after the header, then
	 * narrowed by PictureHeader, and reset by write to positions in the output.
	 */
	private int dataOffset;
	private int dataLength;
	private int displayWidth;
	private int displayHeight;

	/**
	 * Header version word; 0x66 means a length byte and a UTF-8 file name follow the first 68
	 * bytes of the record.
	 */
	private short version;
	private short flagsA;
	private short flagsB;
	private short flagsC;
	private short flagsD;
	private short flagsE;

	/**
	 * Per-thousand scale factors: 1000 keeps the display size, 1500 makes it half again as large.
	 */
	private int scaleX;
	private int scaleY;

	private short cropLeft;
	private short cropTop;
	private short cropRight;
	private short cropBottom;

	/**
	 * True when PictureHeader reports a metafile whose raster flag is 0; openStream then inflates
	 * the data.
	 */
	private boolean compressed;
	private PictureType type = PictureType.eUnknown;

	private int index = -1;
	private int recordIndex = -1;

	/**
	 * Set from PictureHeader.blipOffset, the first int of an F00A record in an F004 container.
	 */
	private int blipIndex = -1;

	private String fileName;

	/**
	 * Transient, so a deserialised instance has a null reader and needs setReader before anything
	 * reads image bytes.
	 */
	transient DataStream reader;

	/**
	 * Create a new picture by reading it from the given data stream.
	 */
	public Picture2(DataStream reader, int start) {
		super();
		this.reader = reader;
		this.offset = start;

		this.readHeader();
	}

	/**
	 * Builds a header for new image data: type from the MIME string, version 100 so no file name
	 * is expected, 1000 per-thousand scale and no cropping.
	 */
	public Picture2(String mimeType, int desiredWidth, int desiredHeight,
			int targetWidth, int targetHeight) {
		super();

		this.setMimeType(mimeType);

		this.headerSize = 68;
		this.version = 100;
		this.flagsC = 0;
		this.flagsD = 0;
		this.flagsE = 0;

		// A nonzero target size goes through toTwips; a zero target falls back to the desired
		// pixel size passed to pixelsToTwips with 240.
		if (targetWidth != 0) {
			this.displayWidth = DisplayUtil.toTwips(targetWidth);
		} else {
			this.displayWidth = DisplayUtil.pixelsToTwips(desiredWidth, 240);
		}

		if (targetHeight != 0) {
			this.displayHeight = DisplayUtil.toTwips(targetHeight);
		} else {
			this.displayHeight = DisplayUtil.pixelsToTwips(desiredHeight, 240);
		}

		this.scaleX = 1000;
		this.scaleY = 1000;

		this.cropLeft = 0;
		this.cropTop = 0;
		this.cropRight = 0;
		this.cropBottom = 0;
	}

	/**
	 * Clones this picture and appends its whole raw record, streamLength bytes from offset, to
	 * stream, pointing the clone's offset at where the copy starts. The clone is shallow and
	 * shares this reader.
	 */
	public Picture2 copyWithData(LittleEndianOutput stream)
			throws CloneNotSupportedException {
		Picture2 copy = (Picture2) this.clone();
		byte[] buffer = new byte[1024];

		copy.offset = (int) stream.getPosition();

		synchronized (reader) {
			int toWrite = streamLength;
			try {
				reader.seek(SeekOrigin.begin, this.offset);
				while (toWrite > 0) {
					int count = Math.min(toWrite, buffer.length);
					int read = this.reader.read(buffer, 0, count);
					// End of input stops the loop; the catch below also ends copying without
					// rethrowing, and the clone is returned either way.
					if (read <= 0) {
						break;
					}
					stream.writeBytes(buffer, 0, read);
					toWrite -= read;
				}
			} catch (Exception ex) {
			}
		}

		return copy;
	}

	public int getScaleX() {
		return this.scaleX;
	}

	public int getScaleY() {
		return this.scaleY;
	}

	/**
	 * Maps the type to the code PictureHeader expects: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG and
	 * GIF, 7 BMP and DIB, 0x11 TIFF, 1 otherwise. fromTypeCode reads 6 back as ePng and 7 as eDib.
	 */
	public byte getBlipType() {
		byte blipType;

		switch (this.type) {
		case ePict:
			blipType = 0x04;
			break;
		case eWmf:
			blipType = 0x03;
			break;
		case eEmf:
			blipType = 0x02;
			break;
		case eJpg:
			blipType = 0x05;
			break;
		case ePng:
			blipType = 0x06;
			break;
		case eBmp:
			blipType = 0x07;
			break;
		case eUnknown:
			blipType = 0x01;
			break;
		case eTiff:
			blipType = 0x11;
			break;
		case eGif:
			blipType = 0x06;
			break;
		case eDib:
			blipType = 0x07;
			break;
		default:
			blipType = 0x01;
		}

		return blipType;
	}

	private byte[] readData() throws IOException {
		InputStream stream;
		if (this.compressed) {
			PictureInputStream pictureInput = new PictureInputStream(this,
					this.dataOffset, this.dataLength);
			InflaterInputStream inflater = new InflaterInputStream(pictureInput);
			stream = inflater;
		} else {
			stream = new PictureInputStream(this, this.dataOffset,
					this.dataLength);
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];

		int length = 0;
		if (stream.available() > 0) {
			try {
				length = stream.read(buffer);

				if (length >= 0) {
					output.write(buffer, 0, length);
				} else {
					output.close();
					buffer = output.toByteArray();
				}
			} catch (Exception ex) {
			} finally {
				stream.close();
				output.close();
			}
		}

		return buffer;

	}

	/**
	 * Return the index of this picture. This value is initialized with -1.
	 */
	public int getIndex() {
		return this.index;
	}

	/**
	 * Scales and rounds to nearest: if fromTwips yields 333 and scaleY is 1500, (500 + 499500) /
	 * 1000 = 500. The long multiply keeps large products from overflowing.
	 */
	public int getRoundedHeight() {
		return (int) ((500L + (long) DisplayUtil.fromTwips(this.displayHeight) * this.scaleY) / 1000);
	}

	public int getExactHeight() {
		return this.displayHeight * this.scaleY / 1000;
	}

	public int getBlipIndex() {
		return this.blipIndex;
	}

	public PictureType getType() {
		return this.type;
	}

	/**
	 * Open a stream for reading the image data.
	 */
	public InputStream openStream() {
		// Either way the stream reads the dataLength bytes starting at dataOffset; compressed
		// bytes are inflated while read.
		if (this.compressed) {
			return new InflaterInputStream(
					new PictureInputStream(this, this.dataOffset,
							this.dataLength));
		}
		return new PictureInputStream(this, this.dataOffset, this.dataLength);
	}

	/**
	 * Return the MIME type of the image.
	 */
	public String getMimeType() {
		String result;

		switch (this.type) {
		case eJpg:
			result = "image/jpeg";
			break;
		case ePng:
			result = "image/png";
			break;
		case eBmp:
			result = "image/bmp";
			break;
		case eGif:
			result = "image/gif";
			break;
		case eTiff:
			result = "image/tiff";
			break;
		case eWmf:
			result = "image/x-wmf";
			break;
		case eEmf:
			result = "image/x-emf";
			break;
		case eDib:
			result = "image/dib";
			break;
		case ePict:
			result = "image/pict";
			break;
		default:
			result = null;
		}

		return result;
	}

	public String getFileName() {
		return this.fileName;
	}

	/**
	 * Size of embedded picture data.
	 */
	public int getDataLength() {
		return this.dataLength;
	}

	public int getRecordIndex() {
		return this.recordIndex;
	}

	/**
	 * Same rounding as getRoundedHeight, using displayWidth and scaleX.
	 */
	public int getRoundedWidth() {
		return (int) ((500L + (long) DisplayUtil.fromTwips(this.displayWidth) * this.scaleX) / 1000);
	}

	public int getExactWidth() {
		return this.displayWidth * this.scaleX / 1000;
	}

	/**
	 * Reads the 44-byte fixed header at offset, in the field order write emits, then works out
	 * where the image data lies. The reader stays locked for the whole parse.
	 */
	protected void readHeader() {
		synchronized (this.reader) {
			int len;

			this.reader.seek(SeekOrigin.begin, this.offset);
			this.streamLength = this.reader.readInt();
			this.headerSize = this.reader.readUnsignedShort();
			this.version = this.reader.readShort();

			this.flagsC = this.reader.readShort();
			this.flagsD = this.reader.readShort();
			this.flagsE = this.reader.readShort();

			this.reader.seek(SeekOrigin.current, 14);

			this.displayWidth = this.reader.readShort();
			this.displayHeight = this.reader.readShort();

			this.scaleX = this.reader.readUnsignedShort();
			this.scaleY = this.reader.readUnsignedShort();

			this.cropLeft = this.reader.readShort();
			this.cropTop = this.reader.readShort();
			this.cropRight = this.reader.readShort();
			this.cropBottom = this.reader.readShort();

			// Example: offset 1000, headerSize 68 and streamLength 500 give dataOffset 1068 and
			// dataLength 432 before any narrowing.
			dataOffset = this.offset + this.headerSize;
			dataLength = this.streamLength - this.headerSize;

			if (this.version == 0x66) {

				// The name length byte is read 68 bytes into the record, whatever headerSize says;
				// data moves past the byte and the name, so a length of 5 shifts dataOffset by 6.
				this.reader.seek(SeekOrigin.begin, (this.offset + 68));
				len = this.reader.readUnsignedByte();
				dataOffset += len + 1;
				dataLength -= len + 1;

				if (len > 0) {
					try {
						this.fileName = this.reader.readString(len, "UTF-8");
					} catch (Exception ex) {
					}
				}
			}

			if (dataLength > 0) {
				PictureHeader header = PictureHeader.read(this.reader,
						dataOffset, dataLength);

				if (header != null) {
					dataOffset = header.getDataOffset();
					dataLength = header.getSize();
					this.type = header.getType();
					// compressed ends up true only for metafiles whose raster flag is 0.
					this.compressed = header.isSupported();
					blipIndex = header.blipOffset;
				}
			}

			return;
		}
	}

	/**
	 * Needed after deserialisation; offsets are left as they are.
	 */
	public void setReader(DataStream stream) {
		this.reader = stream;
	}

	public void setTypeCode(int typeCode) {
		this.type = PictureHeader.fromTypeCode(typeCode);
	}

	/**
	 * Case-insensitive exact match; image/x-ms-bmp also maps to BMP and unmatched strings give
	 * eUnknown. A null argument throws NullPointerException.
	 */
	public void setMimeType(String mimeType) {
		mimeType = mimeType.toLowerCase();
		if (mimeType.compareTo("image/jpeg") == 0) {
			this.type = PictureType.eJpg;
		} else if (mimeType.compareTo("image/png") == 0) {
			this.type = PictureType.ePng;
		} else if (mimeType.compareTo("image/x-wmf") == 0) {
			this.type = PictureType.eWmf;
		} else if (mimeType.compareTo("image/x-emf") == 0) {
			this.type = PictureType.eEmf;
		} else if (mimeType.compareTo("image/bmp") == 0
				|| mimeType.compareTo("image/x-ms-bmp") == 0) {
			this.type = PictureType.eBmp;
		} else if (mimeType.compareTo("image/dib") == 0) {
			this.type = PictureType.eDib;
		} else if (mimeType.compareTo("image/gif") == 0) {
			this.type = PictureType.eGif;
		} else if (mimeType.compareTo("image/tiff") == 0) {
			this.type = PictureType.eTiff;
		} else if (mimeType.compareTo("image/pict") == 0) {
			this.type = PictureType.ePict;
		} else {
			this.type = PictureType.eUnknown;
		}
	}

	public String getExtension() {
		String result;

		switch (this.type) {
		case eJpg:
			result = "jpg";
			break;
		case ePng:
			result = "png";
			break;
		case eBmp:
			result = "bmp";
			break;
		case eGif:
			result = "gif";
			break;
		case eTiff:
			result = "tiff";
			break;
		case eWmf:
			result = "wmf";
			break;
		case eEmf:
			result = "emf";
			break;
		case eDib:
			result = "dib";
			break;
		case ePict:
			result = "pict";
			break;
		default:
			result = "bin";
		}

		return result;
	}

	/**
	 * getExtension never returns an empty string, so the dot is always added: offset 4096 with PNG
	 * gives 1000.png.
	 */
	public String getName() {
		String ext = this.getExtension();
		return Integer.toHexString(offset)
				+ (ext.length() > 0 ? "." + ext : "");
	}

	/**
	 * Eight bytes that RecordHeader.readFrom reads back, storing the first short as version.
	 */
	private void writeRecordHeader(LittleEndianOutput stream,
			int recordInstance, int recordType, int length) {
		stream.writeUnsignedShort(recordInstance);
		stream.writeUnsignedShort(recordType);
		stream.writeInt(length);
	}

	public void writePng(FileOutputStream stream) {
		MetafileRenderer renderer = new MetafileRenderer(this.openStream());

		Rect bounds = renderer.getBounds();
		BitmapFactory.Options options = new BitmapFactory.Options();

		// options is new, so inJustDecodeBounds is false and the size comes from the renderer
		// bounds when both are nonzero; otherwise outWidth and outHeight keep their defaults.
		if ((bounds.width() != 0 && bounds.height() != 0)
				|| options.inJustDecodeBounds) {
			options.outWidth = bounds.width();
			options.outHeight = bounds.height();
		}

		// An inSampleSize above 1 divides the size: 800 by 600 at 2 renders 400 by 300. The output
		// stream is not closed here.
		if (!options.inJustDecodeBounds) {
			int width = options.outWidth;
			int height = options.outHeight;

			if (options.inSampleSize > 1) {
				width /= options.inSampleSize;
				height /= options.inSampleSize;
			}

			Bitmap bitmap = renderer.render(width, height,
					new CancellableRenderOptions(options));

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			bitmap.recycle();
		}
	}

	/**
	 * Writes the 68-byte header, an F004 container with F00A, F00B and F010 children, and the
	 * PictureHeader record with the image, then patches the leading length int. The stream is left
	 * just after that int, not at the end.
	 */
	public void write(LittleEndianOutput stream, InputStream pictureData,
			int shapeId) {
		int offset = (int) stream.getPosition();

		stream.writeInt(0);
		stream.writeUnsignedShort(this.headerSize);
		stream.writeShort(this.version);
		stream.writeShort(this.flagsC);
		stream.writeShort(this.flagsD);
		stream.writeShort(this.flagsE);

		for (int i = 0; i < 14; i++) {
			stream.writeByte((byte) 0);
		}

		stream.writeUnsignedShort(this.displayWidth);
		stream.writeUnsignedShort(this.displayHeight);

		stream.writeUnsignedShort(this.scaleX);
		stream.writeUnsignedShort(this.scaleY);

		stream.writeShort(this.cropLeft);
		stream.writeShort(this.cropTop);
		stream.writeShort(this.cropRight);
		stream.writeShort(this.cropBottom);

		for (int i = 0; i < 24; i++) {
			stream.writeByte((byte) 0);
		}

		// F004 body size: F00A is 8 + 8, F00B 8 + 12 and F010 8 + 4, which totals 48.
		int blipSize = 8 + 8 + 8 + 16 + 8;

		writeRecordHeader(stream, 0x0f, PictureHeader.recordTypeF004,
				blipSize);

		writeRecordHeader(stream, 0x4b2, PictureHeader.recordTypeF00A, 8);
		// readOffset later returns this first int of the F00A body, so shapeId becomes blipIndex
		// when the record is read back.
		stream.writeInt(shapeId);
		stream.writeInt(0xa00);

		writeRecordHeader(stream, 0x23, PictureHeader.recordTypeF00B, 12);
		stream.writeUnsignedShort(0x4104);
		stream.writeInt(1);
		stream.writeUnsignedShort(0x1ff);
		stream.writeInt(524288);

		writeRecordHeader(stream, 0x00, PictureHeader.recordTypeF010, 4);
		stream.writeInt(0x80000000);

		// The type code comes from getBlipType, so a GIF is written under the PNG code and a BMP
		// under the DIB code.
		PictureHeader header = new PictureHeader(this.getBlipType());
		int length = header.write(stream, pictureData);

		this.dataOffset = header.getDataOffset();
		this.dataLength = header.getSize();

		// patch the total record length at the start
		stream.seek(SeekOrigin.begin, offset);
		stream.writeInt(length + 128);
	}
}
