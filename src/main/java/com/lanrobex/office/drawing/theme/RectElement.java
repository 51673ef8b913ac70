/*
 * Reads the t, l, b and r attributes when the element starts and passes them to a RectListener in
 * top, left, bottom, right order.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class RectElement
    extends NamedElementHandler
{
    public RectElement(int uri, String name, RectListener listener)
    {
        super(uri, name);
        this.listener = listener;
    }
    
    RectListener listener;

    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
            throws ParseException2
    {
        super.startElement(tag, attribs, parser);
        String top = getAttribute(attribs, "t", parser);
        String left = getAttribute(attribs, "l", parser);
        String bottom = getAttribute(attribs, "b", parser);
        String right = getAttribute(attribs, "r", parser);
        // Absent sides stay 0, so an element with none of the attributes reports (0, 0, 0, 0);
        // text that is not an int throws NumberFormatException.
        int l = 0;
        int r = 0;
        int t = 0;
        int b = 0;
        if(top != null)
            t = Integer.parseInt(top);
        if(left != null)
            l = Integer.parseInt(left);
        if(bottom != null)
            b = Integer.parseInt(bottom);
        if(right != null)
            r = Integer.parseInt(right);
        listener.setInsets(t, l, b, r);
    }
}
