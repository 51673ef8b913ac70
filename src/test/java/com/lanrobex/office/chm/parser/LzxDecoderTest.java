package com.lanrobex.office.chm.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class LzxDecoderTest {

	/** Stored blocks: padding to 16 bits after the header, the three offsets, and the pad byte after odd data. */
	@Test
	public void decodesStoredBlocks() throws Exception {
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		// no E8 bit, type 3, size 5, then 4 bits of padding
		in.write(new byte[] { 0x00, 0x30, 0x50, 0x00 });
		// Three 32-bit little-endian values of 1.
		in.write(new byte[] { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 });
		in.write("hello".getBytes("US-ASCII"));
		in.write(0); // pad byte
		// type 3, size 6, then 5 bits of padding
		in.write(new byte[] { 0x00, 0x60, (byte) 0xc0, 0x00 });
		in.write(new byte[] { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 });
		// The size here is even, 6, so no pad byte follows.
		in.write(" world".getBytes("US-ASCII"));

		// 11 is the expected output length, 5 + 6.
		byte[] out = new LzxDecoder(15, 2).decompress(in.toByteArray(), 11);
		assertEquals("hello world", new String(out, "US-ASCII"));
	}
}
