/*
 * Turns raw image bytes into an Android Bitmap. toStream checks the first bytes for a BMP, JPEG
 * (start marker or JFIF tag) or PNG signature and passes those ranges on unchanged. Other input of
 * at least 36 bytes is treated as a headerless device-independent bitmap, and a 14-byte BMP file
 * header is put in front of it so BitmapFactory can read it. Both decode overloads go through
 * toStream and return whatever BitmapFactory.decodeStream yields, which is null when the bytes
 * cannot be decoded.
 */
package com.lanrobex.ui.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanrobex.office.util.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public class BitmapDecoder {

	private static InputStream toStream(byte[] bytes, int offset, int length) {
		InputStream ret = null;
		// Each branch checks length before it reads the bytes at offset onward, so short ranges
		// drop through to the later cases.
		if (length > 2 && bytes[offset] == 'B' && bytes[offset + 1] == 'M') {
			// BMP.
			ret = new ByteArrayInputStream(bytes, offset, length);
		} else if ((length > 2 && bytes[offset] == (byte) 0xFF && bytes[offset + 1] == (byte) 0xD8
				&& bytes[offset + 2] == (byte) 0xFF)
				|| (length > 10 && bytes[offset + 6] == 'J' && bytes[offset + 7] == 'F'
				&& bytes[offset + 8] == 'I' && bytes[offset + 9] == 'F' && bytes[offset + 10] == 0)) {
			// JPEG.
			ret = new ByteArrayInputStream(bytes, offset, length);
		} else if (length > 10 && bytes[offset + 0] == (byte) 0x89 && bytes[offset + 1] == (byte) 0x50
				&& bytes[offset + 2] == (byte) 0x4E && bytes[offset + 3] == (byte) 0x47
				&& bytes[offset + 4] == (byte) 0x0D && bytes[offset + 5] == (byte) 0x0A
				&& bytes[offset + 6] == (byte) 0x1A && bytes[offset + 7] == (byte) 0x0A) {
			// PNG.
			ret = new ByteArrayInputStream(bytes, offset, length);
		} else if (length >= 36) {
			// Must be a DIB. Convert to BMP by inserting a header.
			try {
				// A DIB header starts with its own size, and offset 32 holds the number of palette
				// entries, each 4 bytes; for a 40-byte header with 0 colours and length 1000,
				// fileSize is 1014 and pixelDataOffset is 54.
				int dibHeaderSize = ByteUtils.getInt(bytes, offset);
				int numColors = ByteUtils.getInt(bytes, offset + 32);
				int fileSize = 14 + length;
				int pixelDataOffset = 14 + dibHeaderSize + numColors * 4;

				final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				final DataOutputStream outputStream = new DataOutputStream(buffer);
				outputStream.write('B');
				outputStream.write('M');
				// DataOutputStream writes big-endian, so reversing the bytes stores the
				// little-endian fields BMP uses.
				outputStream.writeInt(Integer.reverseBytes(fileSize));
				// Four reserved header bytes, left as zero.
				outputStream.writeInt(0);
				outputStream.writeInt(Integer.reverseBytes(pixelDataOffset));
				outputStream.write(bytes, offset, length);
				buffer.close();
				ret = new ByteArrayInputStream(buffer.toByteArray());
			} catch (Exception e) {
				// If the header cannot be built, the raw DIB bytes are passed through instead.
				e.printStackTrace();
				ret = new ByteArrayInputStream(bytes, offset, length);
			}
		} else {
			// Short data with no known signature is handed over as is.
			ret = new ByteArrayInputStream(bytes, offset, length);
		}
		return ret;
	}

	private static InputStream toStream(byte[] bytes) {
		return toStream(bytes, 0, bytes.length);
	}

	public static Bitmap decode(byte[] bytes) {
		return BitmapFactory.decodeStream(toStream(bytes));
	}

	public static Bitmap decode(byte[] bytes, int offset, int length) {
		return BitmapFactory.decodeStream(toStream(bytes, offset, length));
	}

}
