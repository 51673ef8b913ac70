/*
 * Writes an empty coreProperties root element whose element namespace is cp. Declarations for dc,
 * dcterms, dcmitype and xsi are added after cp in the attribute list.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.NamespacedElement;
import com.lanrobex.office.xml.writer.XmlNamespace;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.util.LinkedList;

public class CorePropertiesWriter extends NamespacedElement
{
	protected WordWriterContext context;
	
	public CorePropertiesWriter(WordWriterContext context)
	{
		super("coreProperties".getBytes());
		
		this.context = context;
		
		attributes = new LinkedList();
		
		namespace = new XmlNamespace("cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
		
		attributes.add(namespace);
		
		attributes.add(new XmlNamespace("dc", "http://purl.org/dc/elements/1.1/"));
		attributes.add(new XmlNamespace("dcterms", "http://purl.org/dc/terms/"));
		attributes.add(new XmlNamespace("dcmitype", "http://purl.org/dc/dcmitype/"));
		attributes.add(new XmlNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
	}

	@Override
	public void writeContent(XmlWriter writer)
	{
	}
}
