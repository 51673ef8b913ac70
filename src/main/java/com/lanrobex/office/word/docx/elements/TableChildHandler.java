/*
 * Dispatches the direct children of a tbl element using the table's propsParsed and gridParsed
 * flags: the first tblPr goes to a new TablePropertiesHandler, a first tblGrid after it to
 * TableGridHandler, and anything else after tblPr to a RowHandler. A child arriving before tblPr
 * raises ParseException2.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TableChildHandler extends WeakRefHolder implements StartTagHandler
{
	public TableChildHandler(TableHandler table) {
		super(table);
	}

	// tblPr must come first, then an optional tblGrid, then the rows
	@Override
	public void handleStart(final OfficeXmlParser p, final String tag,
			final Attributes attrs) throws ParseException2 {
		TableHandler table = (TableHandler) referent.get();
		final String name = table.localName(tag, p);
		if (!table.propsParsed && name.compareTo("tblPr") == 0) {
			table.propsParsed = true;
			table.dispatch(
					new TablePropertiesHandler(table, (WordReaderContext) table.docRef.get()), p,
					tag, attrs);
		} else if (table.propsParsed && !table.gridParsed
				&& name.compareTo("tblGrid") == 0) {
			table.gridParsed = true;
			table.dispatch(new TableGridHandler(), p, tag, attrs);
		} else if (table.propsParsed) {
			// From here on the table's start handler is a RowHandler, so later children skip these
			// checks; the current tag is passed on so it is not lost.
			table.startHandler = new RowHandler(table);
			table.startHandler.handleStart(p, tag, attrs);
		} else {
			throw new ParseException2();
		}
	}

}
