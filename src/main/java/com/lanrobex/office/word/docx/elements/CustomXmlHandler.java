/*
 * Body element handler bound to the customXml tag, reading its content with the given reader
 * context.
 */
package com.lanrobex.office.word.docx.elements;

import com.lanrobex.office.word.ooxml.export.WordReaderContext;

public class CustomXmlHandler extends BodyElementHandler
{
    
    public CustomXmlHandler(WordReaderContext context) 
    {
    	super("customXml", context);
    }
}
