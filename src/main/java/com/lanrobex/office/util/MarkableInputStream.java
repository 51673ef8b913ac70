package com.lanrobex.office.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * An input stream that supports mark and reset.
 */
public class MarkableInputStream extends BufferedInputStream {
	public MarkableInputStream(InputStream in) {
		super(in);
	}
}
