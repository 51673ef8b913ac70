/*
 * Exposes the byte range from offset to offset plus length of the owning picture's reader as an
 * InputStream. Each read locks the shared reader and seeks it to this stream's own position first,
 * so streams sharing one reader each keep their own place. Positions are absolute reader offsets,
 * and reads at or past end return -1.
 */
package com.lanrobex.office.word.picture;

import com.lanrobex.office.word.binaryio.SeekOrigin;

import java.io.EOFException;
import java.io.InputStream;

class PictureInputStream extends InputStream {
	final Picture2 owner;
	long start;
	long end;
	long position;

	public PictureInputStream(Picture2 picture, int offset, int length) {
		super();

		this.owner = picture;
		this.start = offset;
		this.end = offset + length;
		this.position = offset;
	}

	@Override
	public int available() {
		return (int) (end - position);
	}

	@Override
	public int read() throws EOFException {
		synchronized (this.owner.reader) {
			if (position >= end) {
				return -1;
			} else {
				this.owner.reader.seek(SeekOrigin.begin, position);
				byte value = this.owner.reader.readByte();
				++position;

				// Masking makes byte 0xFF return 255 rather than -1, which would mean end of
				// stream.
				return value & 0xff;
			}
		}
	}

	@Override
	public int read(byte[] buffer) {
		return this.read(buffer, 0, buffer.length);
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		synchronized (this.owner.reader) {
			int read;

			if (position >= end) {
				read = -1;
			} else {
				// Clamps to the bytes left: with start 100, length 50 and position 140, a request
				// for 20 reads at most 10.
				length = (int) Math.min(length, end - position);
				this.owner.reader.seek(SeekOrigin.begin, position);
				read = this.owner.reader.read(buffer, offset, length);
				position += read;
			}

			return read;
		}
	}

	@Override
	public void reset() {
		synchronized (this) {
			this.position = this.start;
		}
	}

	@Override
	public long skip(long byteCount) {
		// The new position is clamped to the range from 0 to end, and the distance actually moved
		// is returned.
		long position = this.position;
		this.position += byteCount;

		if (this.position < 0) {
			this.position = 0;
		}

		if (this.position > end) {
			this.position = end;
		}

		return this.position - position;
	}
}
