package com.lanrobex.office.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Little-endian reads and writes of ints and shorts in byte arrays and streams.
 */
public class ByteUtils {
	public static void putInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	public static int getInt(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
				| (data[offset + 3] & 0xff) << 24;
	}

	public static int getFirstInt(byte[] data) {
		return getInt(data, 0);
	}

	public static void putShort(byte[] data, int offset, short value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}

	public static short getShort(byte[] data, int offset) {
		return (short) ((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8);
	}

	public static int getUnsignedByte(byte[] data, int offset) {
		return data[offset] & 0xff;
	}

	public static void writeInt(int value, OutputStream out) throws IOException {
		out.write(value);
		out.write(value >> 8);
		out.write(value >> 16);
		out.write(value >> 24);
	}
}
