/*
 * Shared state for the encoder and decoder: the output buffer and the count of bytes written.
 */
package com.lanrobex.office.util;

abstract class Base64Coder {
	public byte[] output;
	public int outputLength;
	
	public abstract boolean process(byte[] input, int offset, int len, boolean finish);
	
	public abstract int maxOutputSize(int len);
}
