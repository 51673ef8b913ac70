/*
 * Writes a sequence of entries as XML, one element per entry of the subclass's TextContainer,
 * named by the separator tag and carrying an optional type attribute and a zero-based id. The
 * entry's text is written through the inherited range writer. Before each entry the body writer is
 * pointed at that entry's range and given the running character offset, so writeRange always
 * covers offsets 0 to the length of the current entry. Subclasses supply the container and are
 * called back for each entry of a special type.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.properties.IntProperty;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;

public abstract class AbstractRunListWriter extends AbstractBodyWriter
{

	/**
	 * Tag name used for both the open and the closing element of every entry.
	 */
	protected byte[] separator;

	public AbstractRunListWriter(WordWriterContext ctx, byte[] tag,
			byte[] separatorTag)
	{
		super(ctx, tag);
		this.separator = separatorTag;
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException, IOException
	{
		// get paragraphs
		TextContainer paras = getParagraphs();
		int counts = paras.getCount();

		// Running sum of the earlier entries' lengths: with entries of length 5 and 3, the body
		// writer gets start offsets 0 and then 5.
		int charPos = 0;

		for (int ptr = 0; ptr < counts; ++ptr)
		{
			// get run properties
			StyleBase sprms = paras.getProperties(ptr);

			// get referenced range
			DocumentWriter para = paras.getRange(ptr);

			// set range
			bodyWriter.setDocument(para);
			// The inherited document field is kept in step with the body writer, so both refer to
			// the current entry while its range is written.
			document = para;
			bodyWriter.setStartOffset(charPos);

			// write paragraph
			writer.writeOpenTagName(separator);

			// An entry with no properties, or without property 1500, gets no type attribute and no
			// callback.
			if (sprms != null)
			{
				IntProperty prop = (IntProperty) sprms.getProperty(1500);
				if (prop != null)
				{
					int type = prop.getValue();
					// Types 1, 2 and 3 are the separator, continuation separator and continuation
					// notice, whose ids the subclass hands on to the settings; others are normal notes.
					switch (type)
					{
						case 1:
							writer.writeAttributeBytes(PropertyId.TYPE, PropertyId.NOTE_SEPARATOR);
							onRunFormatted(1, ptr);
							break;
						case 2:
							writer.writeAttributeBytes(PropertyId.TYPE, PropertyId.NOTE_CONTINUATION_SEPARATOR);
							onRunFormatted(2, ptr);
							break;
						case 3:
							writer.writeAttributeBytes(PropertyId.TYPE, PropertyId.NOTE_CONTINUATION_NOTICE);
							onRunFormatted(3, ptr);
							break;
						default:
							break;
					}
				}
			}
			// The id is the entry's zero-based position in the container, so ids follow iteration
			// order.
			writer.writeIntAttribute(PropertyId.ID, ptr);
			writer.closeStartTag();

			// write content
			int contentLen = para.getLength();
			writeRange(writer, 0, contentLen);

			// update size
			charPos += contentLen;

			// close paragraph
			writer.writeClosingTag(separator);
		}// end of paragraph
	}

	/**
	 * Called only for types 1 to 3, with the entry's index, after the type attribute is written
	 * and before the id is written.
	 */
	protected abstract void onRunFormatted(int type, int ptr);

	protected abstract TextContainer getParagraphs();

}
