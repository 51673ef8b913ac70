/*
 * Reads cx and cy when the element starts and reports them, as raw integers, to its SizeListener.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class SizeElement
    extends NamedElementHandler
{
	public SizeElement(SizeListener sizeListener)
    {
	    super(null);
	    this.sizeListener = sizeListener;
    }

    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
        super.startElement(tag, attribs, parser);
        String cx = getAttribute(attribs, "cx", parser);
        String cy = getAttribute(attribs, "cy", parser);
        // Nothing is reported unless both attributes are present and a listener was given, so a
        // lone cx is ignored.
        if(cx != null && cy != null && sizeListener != null)
            sizeListener.setSize(Integer.parseInt(cx), Integer.parseInt(cy));
    }
    
    SizeListener sizeListener;
}
