/*
 * First start-tag handler of a table: bookmarkStart and bookmarkEnd are dispatched by the table,
 * and for any other tag handleBookmark returns false and the table's start handler is replaced by
 * TableChildHandler.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.word.handlers.WeakRefHolder;

class TableEntryHandler extends WeakRefHolder implements StartTagHandler
{
 
    public TableEntryHandler(TableHandler table) 
    {
    	super(table);
    }
    
    @Override
    public void handleStart(OfficeXmlParser p, final String tag, final Attributes attrs) throws ParseException2
    {
    	TableHandler table = (TableHandler) referent.get();
    	if(!table.handleBookmark(p, tag, attrs))
    	{
	        table.startHandler = new TableChildHandler(table);
	        // The current tag is forwarded at once so the first table child is not skipped.
	        table.startHandler.handleStart(p, tag, attrs);
    	}
    }
    
}
