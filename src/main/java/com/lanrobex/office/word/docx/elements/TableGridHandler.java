/*
 * Handles a tblGrid element without reading it: every child start tag is passed to the parser's
 * fallback handler, and close only calls the superclass.
 */
package com.lanrobex.office.word.docx.elements;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

public class TableGridHandler extends AbstractNamedHandler
{
    
 
    /**
     * Holds no state, so TableChildHandler creates a new one for each grid.
     */
    public TableGridHandler() 
    {
        super("tblGrid");
    }
    
    @Override
    protected void close(final OfficeXmlParser p) throws ParseException2 
    {
        super.close(p);
    }
    
    @Override
    public void handleStart(final OfficeXmlParser p, final String tag, final Attributes attrs) {
        p.useFallbackHandler();
    }

}
