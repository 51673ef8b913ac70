/*
 * Part of the stand-in for the WMF/EMF metafile renderer (not rebuilt): reads the header's size and
 * plays no drawing records, the first record read being the end of the file.
 */
package com.lanrobex.image.meta;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public abstract class MetafileDecoder {
	protected final InputStream in;

	protected MetafileDecoder(InputStream in) {
		this.in = in;
	}

	public abstract MetafileHeader readHeader() throws IOException;

	public MetafileRecord readRecord() throws IOException {
		return new EndOfFileRecord();
	}

	/** Little-endian, as metafiles store their numbers. */
	protected int readInt(int bytes) throws IOException {
		int value = 0;
		for (int i = 0; i < bytes; i++) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			value |= b << (8 * i);
		}
		return bytes == 2 ? (short) value : value;
	}
}
