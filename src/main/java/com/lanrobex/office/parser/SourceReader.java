/*
 * Wraps the stream in a UTF-8 InputStreamReader and counts characters as they pass through read.
 * getPosition therefore reports progress in characters, not in bytes of the source.
 */
package com.lanrobex.office.parser;

import com.lanrobex.office.util.MarkableInputStream;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters of the part being parsed, decoded as UTF-8, counting how many were read.
 */
public class SourceReader extends Reader {
	private final Reader in;
	private long position;

	public SourceReader(OfficeXmlParser parser, MarkableInputStream stream) throws IOException {
		this.in = new InputStreamReader(stream, "UTF-8");
	}

	@Override
	public int read(char[] buffer, int offset, int length) throws IOException {
		int count = in.read(buffer, offset, length);
		// At end of stream read returns -1, which must not be added to the count.
		if (count > 0) {
			position += count;
		}
		return count;
	}

	public long getPosition() {
		return position;
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
