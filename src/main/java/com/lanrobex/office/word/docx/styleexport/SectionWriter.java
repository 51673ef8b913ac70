/*
 * Writes a body-like part, under a name the caller chooses, from its own DocumentWriter. The
 * ParagraphWalker gets the document and the start offset at construction. writeContent then passes
 * the whole text [0, length) to writeRange, without section properties.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class SectionWriter extends AbstractBodyWriter
{
	public SectionWriter(WordWriterContext context, byte[] name, DocumentWriter document, int start)
	{
		super(context, name);
	
		this.document = document;
	
		bodyWriter.setDocument(document);
		bodyWriter.setStartOffset(start);
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		writeRange(writer, 0, document.getTextLength());
	}

}
