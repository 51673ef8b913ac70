/*
 * Copies every write and flush to two streams, first then second.
 */
package com.lanrobex.common;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes everything to two streams at once, and closes both.
 */
public class DualOutputStream extends OutputStream {
	private OutputStream first;
	private OutputStream second;

	public DualOutputStream(OutputStream first, OutputStream second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public void write(int b) throws IOException {
		// If the first stream throws, the byte never reaches the second.
		first.write(b);
		second.write(b);
	}

	@Override
	public void write(byte[] data, int offset, int length) throws IOException {
		first.write(data, offset, length);
		second.write(data, offset, length);
	}

	@Override
	public void flush() throws IOException {
		first.flush();
		second.flush();
	}

	@Override
	public void close() throws IOException {
		// The finally block closes the second stream even when closing the first throws.
		try {
			first.close();
		} finally {
			second.close();
		}
	}
}
