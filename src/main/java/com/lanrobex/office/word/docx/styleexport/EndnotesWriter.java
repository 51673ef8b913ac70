/*
 * Gives the base writer the document's endnotes under the endnotes root with ENDNOTE items, and
 * passes each formatted run's paragraph and run indexes to setStyleFlags.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;

public class EndnotesWriter extends AbstractRunListWriter
{
	public EndnotesWriter(WordWriterContext context)
	{
		super(context, "endnotes".getBytes(), PropertyId.ENDNOTE);
	}

	@Override
	protected TextContainer getParagraphs()
	{
		return context.getProperties().getEndnotes();
	}

	@Override
	protected void onRunFormatted(int paragraph, int run)
	{
		context.setStyleFlags(paragraph, run);
	}
}
