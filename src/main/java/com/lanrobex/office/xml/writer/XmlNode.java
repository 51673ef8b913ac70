package com.lanrobex.office.xml.writer;

import com.lanrobex.office.parser.ParseFailureException;

import java.io.IOException;

/**
 * Subclasses write themselves straight into the writer's buffer.
 */
public abstract class XmlNode {
	/**
	 * Write the node to the xml stream
	 * @param writer the writer
	 */
	public abstract void writeTo(XmlWriter writer) throws ParseFailureException, IOException;
}
