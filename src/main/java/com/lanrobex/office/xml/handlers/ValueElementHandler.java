package com.lanrobex.office.xml.handlers;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.xml.ValueCallback;

import org.xml.sax.Attributes;

/**
 * Reads elements that carry nothing but a single val attribute,
 * such as <snapToGrid w:val="xxx"/>. The value is passed to
 * onValue; an element without attributes passes null.
 * Child elements are rejected.
 */

public class ValueElementHandler extends NamedHandler {
	protected ValueCallback handler;

	/**
	 * Construct a handler for the element with the given name
	 * @param name the name of the element
	 * @param handler the callback stored in this handler
	 */
    public ValueElementHandler(String name, ValueCallback handler)
    {
        super(name);
        this.handler = handler;
    }
    
    /**
     * Receives the value of the val attribute, or null when the element has none
     *
     */
    protected void onValue(String value) { }

    /**
     * We process the element as soon as it arrives
     */
    @Override
    public void startElement(String uri, Attributes atts, 
    		OfficeXmlParser parser) throws ParseException2 {
    	super.startElement(uri, atts, parser);
		
    	// Both branches call onValue exactly once per element, so subclasses never see an element
    	// skipped.
    	if (atts.getLength() == 0)	// element without a value
    		onValue(null);
    	else {
    		// Only the first attribute is examined; after prefix resolution its name must be
    		// exactly "val" or parsing fails.
    		String attName = resolveName(atts.getQName(0), parser);
    		if (attName.compareTo("val") != 0)
    			throw new ParseException2();
    		String value = atts.getValue(0);
    		onValue(value);
    	}
    }
    
    /**
     * Any nested element ends parsing with a ParseException2, so this handler only suits leaf
     * elements.
     */
    @Override
    public void rejectElement(OfficeXmlParser parser, String ns, Attributes atts) 
    	throws ParseException2
	{
		// don't allow any child elements
		throw new ParseException2();
	}
}
