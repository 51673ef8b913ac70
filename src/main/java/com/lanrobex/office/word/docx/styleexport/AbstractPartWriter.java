/*
 * Base for part writers that are plain XmlElements sharing a WordWriterContext; the constructors
 * pass either one name or a root name and part name to XmlElement.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlElement;

public abstract class AbstractPartWriter extends XmlElement
{
	protected WordWriterContext context;
	
	public AbstractPartWriter(byte[] name, WordWriterContext context)
	{
		super(name);
		
		this.context = context;
	}
	
	public AbstractPartWriter(byte[] rootName, byte[] partName, WordWriterContext context)
	{
		super(rootName, partName);
		
		this.context = context;
	}
}
