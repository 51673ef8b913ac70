/*
 * Writes a paragraph-properties change element that records earlier paragraph settings.
 * setChangeInfo stores the earlier section and two string values. When the section is set, the
 * attributes get an id from a shared counter plus author and date, and the content writes the
 * indentation of the earlier settings. With no section set, the element has neither attributes nor
 * content.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.documentModel.properties.StyleValue;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public class ParagraphChangeWriter extends AbstractPartWriter
{

	StringValue previousStyle;

	StringValue currentStyle;

	protected StyleBase previousSection;

	public ParagraphChangeWriter(WordWriterContext delegate)
	{
		super("pPrChange".getBytes(), delegate);
	}

	public void setChangeInfo(StyleBase pSection, StringValue pstyle,
			StringValue currentStyle)
	{
		this.previousStyle = pstyle;
		this.currentStyle = currentStyle;
		previousSection = pSection;
	}

	@Override
	public void writeAttributes(XmlWriter writter)
	{
		if (previousSection != null)
		{
			// The id is the static WriterCounters.count, incremented after use, so each change
			// written takes the next number from a counter shared by every user of it.
			writter.writeIntAttribute(PropertyId.CHANGE_ID, // id
					WriterCounters.count);
			// previousStyle becomes the author and currentStyle the date; each is skipped when
			// null.
			if (previousStyle != null)
				writter.writeAttributeString(PropertyId.AUTHOR, previousStyle
						.getValue());
			if (currentStyle != null)
				writter.writeAttributeString(PropertyId.DATE, currentStyle
						.getValue());
			WriterCounters.count++;
		}
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		// previousSection must hold a StyleValue under 1804, and the writer must be a
		// PropertiesWriter. The fields are not cleared afterwards, so writing again repeats the
		// content with the next id.
		if (previousSection != null)
		{
			// change properties
			StyleBase properties = ((StyleValue) previousSection.getProperty(1804)).getStyle();
			((PropertiesWriter) writer).writeIndentation(properties);
		}
	}

}
