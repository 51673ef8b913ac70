/*
 * Property holding a byte array, read back by casting the inherited value.
 */
package com.lanrobex.office.word.sprm;

public class ByteArrayProperty extends BaseProperty {

	public ByteArrayProperty(int baseType, int index, byte[] defaultValue) {
		super(baseType, index, defaultValue);
	}

	public byte[] getBytes() {
		// Throws ClassCastException if value is not a byte array.
		return (byte[])value;
	}
}
