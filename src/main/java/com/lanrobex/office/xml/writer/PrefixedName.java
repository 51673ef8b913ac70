/*
 * Qualified name that carries its own prefix and is always written as prefix:localName, ignoring
 * the writer's current namespace. The string constructor encodes the prefix and the name with the
 * platform charset and the uri as UTF-8.
 */
package com.lanrobex.office.xml.writer;

import com.lanrobex.office.parser.XmlConstants;

import java.io.UnsupportedEncodingException;

public class PrefixedName extends QualifiedName {
	public byte [] prefix;
	
	public PrefixedName(String name, String prefix, String uri) throws UnsupportedEncodingException {
		super(name, uri);
		this.prefix = prefix.getBytes();
	}
	
	public PrefixedName(byte [] name, byte [] prefix, byte [] uri) {
		super(name, uri);
		this.prefix = prefix;
	}
	
	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeBytes(prefix);
		writer.writeBytes(XmlConstants.COLON);
		writer.writeBytes(localName);
	}
}
