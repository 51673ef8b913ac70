/*
 * Receives copies of the parser's element start, element end and text events. Each may throw
 * IOException, which the parser wraps in SAXException.
 */
package com.lanrobex.office.parser;

import java.io.IOException;

import org.xml.sax.Attributes;

public interface ParserListener {
	/**
	 * Byte codes 0 to 4; no method in this interface takes or returns them.
	 */
	public static final byte TYPE_NONE = 0;
	public static final byte TYPE_OPEN = 1;
	public static final byte TYPE_EMPTY = 2;
	public static final byte TYPE_CLOSE = 3;
	public static final byte TYPE_TEXT = 4;
	
	public void startElement(String name,Attributes attributes) throws IOException;
	public void endElement(String name) throws IOException;
	public void characters(char[] ch, int start, int length) throws IOException;
	public int read() throws IOException;
	public long getPosition();
	public void start() throws IOException;
}
