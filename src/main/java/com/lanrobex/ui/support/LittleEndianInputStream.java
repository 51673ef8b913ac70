package com.lanrobex.ui.support;

import java.io.ByteArrayInputStream;

/**
 * Extends ByteArrayInputStream with readers that build multi-byte values least significant byte
 * first. None of them signals end of data: past the end, read() returns -1, which readUnsignedByte
 * turns into 255.
 */
public class LittleEndianInputStream extends ByteArrayInputStream {

	public LittleEndianInputStream(byte[] buf) {
		super(buf);
	}

	public LittleEndianInputStream(byte[] buf, int offset, int length) {
		super(buf, offset, length);
	}

	public byte[] readBytes(int count) {
		byte[] b = new byte[count];
		for (int i = 0; i < b.length; i++) {
			// Past the end, -1 is cast to the byte 0xFF.
			b[i] = (byte) this.read();
		}
		return b;
	}

	// Reads four bytes, least significant first.
	public int readInt() {
		// For example, the bytes 01 00 00 00 give 1, and FF FF FF FF give -1.
		return (((this.readUnsignedByte()) | (this.readUnsignedByte()) << 8 | (this.readUnsignedByte()) << 16 | (this.readUnsignedByte()) << 24)) & (int) (~0L);
	}

	public int[] readIntArray(int count) {
		int[] i = new int[count];
		for (int j = 0; j < i.length; j++) {
			i[j] = this.readInt();
		}
		return i;
	}

	public int readIntLE() {
		// Gives the same result as readInt, without the mask.
		return (this.readUnsignedByte()) | (this.readUnsignedByte()) << 8 | (this.readUnsignedByte()) << 16 | (this.readUnsignedByte()) << 24;
	}

	public int readUnsignedByte() {
		return super.read() & 0xff;
	}

	public int[] readUnsignedByteArray(int count) {
		int[] b = new int[count];
		for (int i = 0; i < b.length; i++) {
			b[i] = this.readUnsignedByte();
		}
		return b;
	}

	public int readUnsignedShort() {
		// Java evaluates operands left to right, so the first byte read is the low one: 0x34 then
		// 0x12 gives 0x1234.
		return 0xffff & (this.readUnsignedByte() | this.readUnsignedByte() << 8);
	}

}
