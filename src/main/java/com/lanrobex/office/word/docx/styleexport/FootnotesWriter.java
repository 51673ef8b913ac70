/*
 * Gives the base writer the document's footnotes under the footnotes root with FOOTNOTE items, and
 * passes each formatted run's paragraph and run indexes to setCounter.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;

public class FootnotesWriter extends AbstractRunListWriter
{
	public FootnotesWriter(WordWriterContext context)
	{
		super(context, "footnotes".getBytes(), PropertyId.FOOTNOTE);
	}

	@Override
	protected TextContainer getParagraphs()
	{
		return context.getProperties().getFootnotes();
	}

	@Override
	protected void onRunFormatted(int paragraph, int run)
	{
		context.setCounter(paragraph, run);
	}
}
