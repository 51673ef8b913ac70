/*
 * Writes every comment of the document as a comment element, taking the list from the context's
 * properties. For each entry that has properties, writeContent points the inherited body writer at
 * that comment's range. It writes id, author, optional date and initials as attributes, closes the
 * start tag, then writes the range's text. A running offset tracks where each comment's text
 * begins.
 */
package com.lanrobex.office.word.docx.styleexport;

import com.lanrobex.office.word.documentModel.DocumentWriter;
import com.lanrobex.office.word.documentModel.TextContainer;
import com.lanrobex.office.word.documentModel.properties.DateValue;
import com.lanrobex.office.word.documentModel.properties.StringValue;
import com.lanrobex.office.word.documentModel.properties.StyleBase;
import com.lanrobex.office.word.ooxml.export.PropertyId;
import com.lanrobex.office.word.ooxml.export.WordWriterContext;
import com.lanrobex.office.parser.ParseFailureException;
import com.lanrobex.office.xml.writer.XmlWriter;

import java.io.IOException;
import java.util.Calendar;

public class CommentsWriter extends AbstractBodyWriter {

	public CommentsWriter(WordWriterContext ctx) {
		super(ctx, "comments".getBytes()); //$NON-NLS-1$
	}

	// writes the date as yyyy-MM-ddTHH:mm:ssZ
	private void writeDate(XmlWriter writer, DateValue dateValue) {
		// Each field is zero-padded to two digits by hand. Calendar.MONTH is zero-based, so a
		// stored 2 becomes 3 and is written as "03".
		Calendar cal = dateValue.getDate();

		int year = cal.get(Calendar.YEAR);
		String str_year = String.valueOf(Math.abs(year));
		// Years shorter than four digits get leading zeros, so 987 becomes "0987".
		while (str_year.length() < 4) {
			if (year < 0)
				str_year = "-" + str_year;
			str_year = "0" + str_year; //$NON-NLS-1$
		}
		str_year += "-"; //$NON-NLS-1$

		String daystring = String.valueOf(cal.get(Calendar.MONTH) + 1);
		if (daystring.length() == 1) {
			str_year += "0" + daystring + "-"; //$NON-NLS-1$
		} else {
			str_year += daystring + "-"; //$NON-NLS-1$
		}

		daystring = String.valueOf(cal.get(Calendar.DATE));
		if (daystring.length() == 1) {
			str_year += "0" + daystring + "T"; //$NON-NLS-1$
		} else {
			str_year += daystring + "T"; //$NON-NLS-1$
		}

		daystring = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		if (daystring.length() == 1) {
			str_year += "0" + daystring + ":"; //$NON-NLS-1$
		} else {
			str_year += daystring + ":"; //$NON-NLS-1$
		}

		daystring = String.valueOf(cal.get(Calendar.MINUTE));
		if (daystring.length() == 1) {
			str_year += "0" + daystring + ":"; //$NON-NLS-1$
		} else {
			str_year += daystring + ":"; //$NON-NLS-1$
		}

		daystring = String.valueOf(cal.get(Calendar.SECOND));
		if (daystring.length() == 1) {
			str_year += "0" + daystring; //$NON-NLS-1$
		} else {
			str_year += daystring;
		}

		// Only zones with a raw offset of zero are accepted, because the string always ends in Z;
		// any other zone throws AssertionError.
		if (cal.getTimeZone().getRawOffset() != 0) {
			throw new AssertionError();
		}

		str_year += "Z"; //$NON-NLS-1$

		writer.writeAttributeBytes(PropertyId.DATE, str_year.getBytes());
	}

	@Override
	public void writeContent(XmlWriter writer) throws ParseFailureException,
			IOException {

		TextContainer comments = context.getProperties().getComments();

		int num = comments.getCount();
		int start = 0;

		// Entries with null properties are skipped, but the id is still the index i, so ids can
		// have gaps.
		for (int i = 0; i < num; i++) {
			StyleBase base2 = comments.getProperties(i);

			if (base2 != null) {

				DocumentWriter doc = comments.getRange(i);

				bodyWriter.setDocument(doc);
				document = doc;
				// start is the summed length of the comments written before this one: with earlier
				// lengths 5 and 8, this comment starts at 13.
				bodyWriter.setStartOffset(start);

				writer.writeOpenTagName(PropertyId.COMMENT);
				writer.writeIntAttribute(PropertyId.ID, i);

				StringValue value = ((StringValue) base2.getProperty(1400));
				if (value == null) {
					// A comment without an author property still gets an author attribute, with
					// the value "auth".
					writer.writeAttributeString(PropertyId.AUTHOR, "auth");
				} else {
					writer.writeAttributeString(PropertyId.AUTHOR, value.getValue());
				}

				DateValue dateValue = (DateValue) base2.getProperty(1402);
				if (dateValue != null) {
					writeDate(writer, dateValue);
				}

				value = ((StringValue) base2.getProperty(1401));
				if (value != null)
					writer.writeAttributeString(PropertyId.INITIALS, value.getValue());

				// All attributes must be written before this call, since it ends the start tag.
				writer.closeStartTag();

				int count = doc.getLength();

				writeRange(writer, 0, count);

				start += count;

				writer.writeClosingTag(PropertyId.COMMENT);
			}

		}

	}
}
