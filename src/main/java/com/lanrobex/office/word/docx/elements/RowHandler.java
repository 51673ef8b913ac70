package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.ElementEndHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.StartTagHandler;
import com.lanrobex.office.parser.StateEndHandler;
import com.lanrobex.office.word.ooxml.export.WordReaderContext;
import com.lanrobex.office.word.handlers.WeakRefHolder;

/**
 * Start-tag handler for the row part of a table. tr goes to TableRowHandler, and wrappers are
 * unwrapped.
 */
class RowHandler extends WeakRefHolder implements StartTagHandler
{
    
    public RowHandler(TableHandler table) 
    {
        super(table);
    }
    
    @Override
    public void handleStart(final OfficeXmlParser p, final String tag, final Attributes attrs) throws ParseException2
    {
    	TableHandler table = (TableHandler) referent.get();
        final String name = table.localName(tag, p);
        if(name.compareTo("tr") == 0) 
        {
            table.dispatch(new TableRowHandler((WordReaderContext) table.docRef.get()), p, tag, attrs);
        }
        else
        {
            // customXml and sdt wrappers are unwrapped so their rows are read as table rows
            if(name.compareTo("customXml") == 0)
                table.pushEndHandler(new StateEndHandler(table, "customXml"));
            else if(name.compareTo("sdt") == 0)
            {
                table.pushStartHandler(new SdtHandler(table));
                table.pushEndHandler(new ElementEndHandler(table, "sdt"));
            }
            // Any other tag goes through handleChild, which handles bookmarks; a wrapper does not, as
            // its fallback would skip the rows inside it.
            else
                table.handleChild(p, tag, attrs);
        }
    }

}
