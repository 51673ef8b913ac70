/*
 * Handles a tab element by notifying an ElementListener through complete() as soon as the element
 * opens; the superclass handles the rest of the element.
 */
package com.lanrobex.office.word.docx.elements;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.RejectingHandler;

public class TabHandler extends RejectingHandler 
{
    
	protected WeakReference listenerRef;
	
    public TabHandler(ElementListener listener) 
    {
        super("tab");
        if (listener != null)
        {
        	this.listenerRef = new WeakReference( listener);
        }
    }
    
    @Override
    public void open(final String name, final Attributes attrs, final OfficeXmlParser p) throws ParseException2 {
        // super.open runs first, so the listener is told only after the base class has opened the
        // element.
        super.open(name, attrs, p);
        ((ElementListener)listenerRef.get()).complete();
    }
}
