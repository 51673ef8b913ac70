package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

/**
 * Writes a run property change record: a new change id, the author and date, and the run
 * properties as they were before the change.
 */
public class ShadingWriter extends AbstractPartWriter
{
	protected StyleBase previousProperties;
	protected StringValue author;
	protected StringValue date;

	public ShadingWriter(WordWriterContext context)
	{
		super("rPrChange".getBytes(), context);
	}

	public void setChangeInfo(StyleBase previous, StringValue author, StringValue date)
	{
		this.previousProperties = previous;
		this.author = author;
		this.date = date;
	}

	@Override
	public void writeAttributes(XmlWriter writer)
	{
		writer.writeIntAttribute(PropertyId.CHANGE_ID, WriterCounters.count++);
		if (author != null)
			writer.writeAttributeString(PropertyId.AUTHOR, author.getValue());
		if (date != null)
			writer.writeAttributeString(PropertyId.DATE, date.getValue());
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		((PropertiesWriter) writer).writeKerning(previousProperties);
	}
}
