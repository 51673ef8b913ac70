/*
 * Writes docDefaults with an rPrDefault element followed by a pPrDefault element. Both are always
 * written, but they are filled only when the matching default properties exist and are not empty.
 * Character defaults go through writeKerning and paragraph defaults through writeIndentation, so
 * the writer must be a PropertiesWriter.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class DocDefaultsWriter extends AbstractPartWriter
{
	public DocDefaultsWriter(WordWriterContext context)
	{
		super("docDefaults".getBytes(), context);
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		// Assumes getStyles() is never null.
		StyleBase properties = context.getProperties().getStyles().getDefaultCharacterProperties();
		byte[] rprDefault = "rPrDefault".getBytes();

		writer.writeOpenTag(rprDefault);

		if ((properties != null) && !properties.isEmpty())
			((PropertiesWriter) writer).writeKerning(properties);

		writer.writeClosingTag(rprDefault);

		// The style defaults are read a second time, now for paragraph properties.
		properties = context.getProperties().getStyles().getDefaultParagraphProperties();

		byte[] pprDefault = "pPrDefault".getBytes();

		writer.writeOpenTag(pprDefault);

		if ((properties != null) && !properties.isEmpty())
			((PropertiesWriter) writer).writeIndentation(properties);

		writer.writeClosingTag(pprDefault);
	}
}
