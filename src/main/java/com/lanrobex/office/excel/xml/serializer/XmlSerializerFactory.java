/*
 * Builds an XmlSerializerWrapper on a stream; if construction throws, it prints the stack trace
 * and returns null.
 */
package com.lanrobex.office.excel.xml.serializer;

import java.io.OutputStream;

public class XmlSerializerFactory {
	public static XmlSerializerWrapper create (OutputStream os) {
		XmlSerializerWrapper sz = null;
		try {
			sz = new XmlSerializerWrapper(os);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sz;
	}
};
