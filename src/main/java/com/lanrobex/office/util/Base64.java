package com.lanrobex.office.util;

import java.io.UnsupportedEncodingException;

/**
 * Utilities for encoding and decoding the Base 64 representation of binary data.
 */
public class Base64 {
	/**
	 * Default values for encoder/decoder flags.
	 */
	public static final int DEFAULT = 0;
	
	/**
	 * Encoder flag bit to omit the padding '=' characters at the end
	 * of the output (if any).
	 */
	public static final int NO_PADDING = 1;
	
	/**
	 * Encoder flag bit to omit all line terminators (i.e., the output
	 * will be on one long line).
	 */
	public static final int NO_WRAP = 2;
	
	/**
	 * Encoder flag bit to indicate lines should be terminated with a CRLF
	 * pair instead of just an LF.
	 */
	public static final int CRLF = 4;
	
	/**
	 * Encoder flag bit to indicate that URL-safe 'base64url' encoding should
	 * be used instead of the traditional 'base64' scheme.
	 */
	public static final int URL_SAFE = 8;
	
	/**
	 * Encoder/decoder flag bit to indicate the the input should not be closed
	 * when the end of the bytes is reached.
	 */
	public static final int NO_CLOSE = 16;
	
	private Base64() {
	}
	
	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}
	
	/**
	 * Decodes the Base64-encoded data in input and returns the resulting
	 * byte array.
	 * @param input the input byte array to decode
	 * @param flags controls certain features of the decoded format.
	 * @return the decoded data
	 * @throws IllegalArgumentException if the input is not valid base-64
	 */
	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}
	
	/**
	 * Decodes the Base64-encoded data in input and returns the resulting
	 * byte array.
	 * @param input the data to decode
	 * @param offset the index of the first byte to decode
	 * @param len the number of bytes to decode
	 * @param flags controls certain features of the decoded format.
	 * @return the decoded data
	 * @throws IllegalArgumentException if the input is not valid base-64
	 */
	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Buffer sized at three bytes per four input bytes, e.g. 8 input bytes give 6; the result
		// is cut to exact length below when shorter.
		Decoder decoder = new Decoder(flags, new byte[len * 3 / 4]);
		
		if (!decoder.process(input, offset, len, true)) {
			throw new IllegalArgumentException("bad base-64");
		}
		
		byte[] result;
		// An exactly full buffer is returned as is, without a copy.
		if (decoder.outputLength == decoder.output.length) {
			result = decoder.output;
		} else {
			result = new byte[decoder.outputLength];
			System.arraycopy(decoder.output, 0, result, 0, decoder.outputLength);
		}
		return result;
	}
	
	public static String encodeToString(byte[] input, int flags) {
		try {
			// Encoded output is ASCII, and every Java platform must support US-ASCII, so the catch
			// cannot run.
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// Should never happen
			throw new AssertionError(e);
		}
	}
	
	public static String encodeToString(byte[] input, int offset, int len, int flags) {
		try {
			return new String(encode(input, offset, len, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// Should never happen
			throw new AssertionError(e);
		} 
	}
	
	/**
	 * Base64-encodes the given data and returns a newly allocated
	 * byte array with the result.
	 * @param input the data to encode
	 * @param flags controls certain features of the encoded format
	 * @return Base64-encoded data
	 */
	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}
	
	/**
	 * Base64-encodes the given data and returns a newly allocated
	 * byte array with the result.
	 * @param input the data to encode
	 * @param offset the index of the first byte to encode
	 * @param len the number of bytes to encode
	 * @param flags controls certain features of the encoded format
	 * @return Base64-encoded data
	 */
	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Encoder encoder = new Encoder(flags, null);
		
		// Compute output size
		int output_len = len / 3 * 4;
		
		// With padding, a 1- or 2-byte tail still takes 4 characters; without it, 2 or 3. For len
		// 10 that is 16 padded or 14 unpadded.
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			switch (len % 3) {
				case 1: output_len += 2; break;
				case 2: output_len += 3; break;
			}
		}
		
		if (encoder.doNewline && len > 0) {
			// One terminator per started line of 57 input bytes (76 characters), the last line
			// included. For len 100 that is 2 lines, so 2 extra bytes for LF or 4 for CRLF.
			output_len += ((len - 1) / 57 + 1) * (encoder.crlf ? 2 : 1);
		}
		
		encoder.output = new byte[output_len];
		encoder.process(input, offset, len, true);
		
		// Checks the size formula against what the encoder wrote; runs only with assertions
		// enabled.
		assert encoder.outputLength == output_len;
		return encoder.output;
	}
}
