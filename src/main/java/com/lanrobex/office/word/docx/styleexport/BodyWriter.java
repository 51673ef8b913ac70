/*
 * Writes the main document element: an optional stored background, then the body. Inside the body,
 * each section's range goes through writeRange, and the last section's properties are written
 * through SectPrWriter.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.properties.PropertyScope;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.UnknownPropertyValue;
import com.lanrobex.office.word.ooxml.export.ElementKinds;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class BodyWriter extends AbstractBodyWriter
{
	public BodyWriter(WordWriterContext context)
	{
		super(context, "document".getBytes());

		// The document to walk is the context's main document, cast to DocumentWriter.
		document = (DocumentWriter) context.getProperties().getMainDocument();
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		// In this mode a stored document background is written before body.
		if (context.isEmpty())
		{
			StyleBase properties = context.getProperties().getDocumentProperties();

			if (properties != null)
			{
				// Property 1 is written as the background only when it is present and its kind is
				// BACKGROUND.
				UnknownPropertyValue value = (UnknownPropertyValue) properties.getProperty(1);

				if ((value != null) && (value.getKind() == ElementKinds.BACKGROUND))
					context.writeBody(writer, value);
			}
		}

		byte[] body = "body".getBytes();

		writer.writeOpenTag(body);

		writeSections(writer);
		
		writer.writeClosingTag(body);
	}

	private void writeSections(XmlWriter writer) throws ParseFailureException, IOException
	{
		bodyWriter.setDocument(document);

		int sections = document.getTextLength();
		int start = 0;

		// Each pass ends the section at start plus the section length, and tells the
		// ParagraphWalker before writing. For example, a text length of 500 split 300/200 gives
		// the ranges [0,300) and [300,500).
		while (start < sections)
		{
			int depth = start + document.getLength(start, PropertyScope.sectionProperties);

			bodyWriter.setSectionEnd(depth);

			writeRange(writer, start, depth);

			start = depth;
		}

		SectPrWriter builder = new SectPrWriter(context);
		// The closing section properties are read at the last text offset. A null result raises
		// AssertionError.
		StyleBase style = document.getProperties(sections - 1, PropertyScope.sectionProperties);

		if (style != null)
		{
			builder.setProps(style);
			builder.writeTo(writer);
		}
		else
		{
			throw new AssertionError();
		}
	}
}
