/*
 * Handles an image reference element: on start it reads the embed attribute and stores its value
 * as the name of the shared NamedValue, and it hands every child element to the parser's fallback
 * handler.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.AbstractNamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.NamedValue;

import org.xml.sax.Attributes;

public class BlipElement
    extends AbstractNamedHandler
{
    public BlipElement(NamedValue store)
    {
    	super(-1000, "blip");
        blipStore = store;
    }

    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
        super.startElement(tag, attribs, parser);
        // The attribute name is the prefix of the namespace the parser finds under id -200 joined
        // to embed; a missing attribute leaves the stored name as it was.
        String pfix = parser.findAttributeById(-200).getPrefix();
        String val = attribs.getValue(pfix + "embed");
        if(val != null)
            blipStore.setName(val);
    }
    
    @Override
    public void startChild(OfficeXmlParser parser, String qname, Attributes attirbs)
    {
        parser.useFallbackHandler();
    }

    private NamedValue blipStore; 

}
