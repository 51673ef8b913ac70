/*
 * Turns each comment element's attributes into a property set and hands it to the shared
 * WordReaderContext. onStart reads the id, author, initials and date into a fresh ListCodes. onEnd
 * lets the base handler finish the element, then stores that set in the context under the numeric
 * id. The commentId and comment fields carry state from onStart to onEnd, so the two calls must
 * pair up for each element.
 */
package com.lanrobex.office.word.comments.parser;

import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.word.docx.elements.BodyElementHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.documentModel.properties.DateValue;
import com.lanrobex.office.word.documentModel.properties.ListCodes;
import com.lanrobex.office.word.documentModel.properties.StringValue;

import java.util.GregorianCalendar;

import org.xml.sax.Attributes;

public class CommentHandler extends BodyElementHandler {

	private GregorianCalendar parseDate(String date) {
		// the date text is not parsed; the current time is used
		return (GregorianCalendar) GregorianCalendar.getInstance();
	}

	/**
	 * Raw id attribute, kept as text until onEnd; when the element has no id it is null and onEnd
	 * stores nothing.
	 */
	protected String commentId;

	/**
	 * Rebuilt for each comment element in onStart, so it must be consumed in onEnd before the next
	 * element starts.
	 */
	protected ListCodes comment;

	public CommentHandler(WordReaderContext operatorStack_) {
		super("comment", operatorStack_);
	}

	@Override
	protected void onEnd(OfficeXmlParser parser) throws ParseException2 {
		super.onEnd(parser);

		// Integer.parseInt throws NumberFormatException for a non-numeric id such as "a1"; an id
		// of "3" stores the set under key 3.
		if (commentId != null) {
			((WordReaderContext) parentRef.get()).setCharacterFormat(Integer.parseInt(commentId), comment);
		}
	}

	@Override
	public void onStart(String localName, Attributes attrs, OfficeXmlParser parser) throws ParseException2 {
		super.onStart(localName, attrs, parser);
		this.commentId = getAttribute(attrs, "id", parser);

		// Created before the optional attributes, so a comment with no author, initials or date
		// still yields an empty set.
		this.comment = new ListCodes();

		String author;

		author = getAttribute(attrs, "author", parser);
		if (author != null) {
			// An absent attribute leaves its key unset rather than storing an empty value; the
			// same holds for 1401 and 1402 below.
			this.comment.setProperty(1400, new StringValue(author));
		}

		author = getAttribute(attrs, "initials", parser);
		if (author != null) {
			this.comment.setProperty(1401, new StringValue(author));
		}

		// import and set date
		String date;
		date = getAttribute(attrs, "date", parser);
		if (date != null) {
			GregorianCalendar d = parseDate(date);
			if (d != null) this.comment.setProperty(1402, new DateValue(d));
		}
	}
}
