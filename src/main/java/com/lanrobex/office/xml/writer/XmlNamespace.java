/*
 * Prefix and uri pair used for xmlns declarations and name prefixes; the string constructor
 * encodes both with the platform default charset.
 */
package com.lanrobex.office.xml.writer;

import java.io.Serializable;

public class XmlNamespace implements Serializable {
	private static final long serialVersionUID = -2354168119754690866L;

	// namespace uri
	public byte [] uri;
	// namespace prefix
	public byte [] prefix;
	public XmlNamespace(String prefix, String uri) {
		this.uri = uri.getBytes();
		this.prefix = prefix.getBytes();
	}
	public XmlNamespace(byte [] prefix, byte [] uri) {
		this.uri = uri;
		this.prefix = prefix;
	}
}
