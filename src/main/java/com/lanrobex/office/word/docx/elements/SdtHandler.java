/*
 * Handles the children of an sdt element found among table rows: sdtContent is opened by pushing a
 * RowHandler and a matching end handler onto the table, so rows inside it parse as ordinary table
 * rows, while any other child goes to the parser's fallback handler.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ElementEndHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class SdtHandler extends WeakRefHolder implements StartTagHandler
{
	public SdtHandler(TableHandler table) {
		super(table);
	}
	    
 @Override
 public void handleStart(final OfficeXmlParser p, final String tag, final Attributes attrs) {
		 TableHandler table = (TableHandler) referent.get();
		 if(table.localName(tag, p).compareTo("sdtContent") == 0)
	    {
	        table.pushStartHandler(new RowHandler(table));
	        table.pushEndHandler(new ElementEndHandler(table, "sdtContent"));
	    }
	    else
	        p.useFallbackHandler();
	}

}
