/*
 * Reads a preset shape: when the element starts, its prst attribute is mapped through
 * ElementIds.lookupId to the shape type, avLst children report name and value pairs through
 * addGuide, and finish hands both lists to the shape.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.drawing.ElementIds;

import org.xml.sax.Attributes;

import java.util.Vector;

public class PresetGeometryElement
    extends ElementHandler
    implements GuideSink
{
	public PresetGeometryElement(DrawingShape shape)
    {
	     super(null);
	     
	     this.shape = shape;
	     
	     childBindings = new ChildBinding[] { 	     
           	 new ChildBinding(-1000, "avLst", new GuardedHandler("avLst", new GuideHandler(this)))
	    }; 
    }
    
    @Override
    protected void finish(OfficeXmlParser parser)
        throws ParseException2
    {
    	 shape.setAdjValues(names, values);
         super.finish(parser);
    }
    
    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
        // New Vectors for each element, so lists already given to an earlier shape are not
        // appended to.
        names = new Vector();
        values = new Vector();
        
        String val = getAttribute(attribs, "prst", parser);
        int shapeType = ElementIds.lookupId(val);
        shape.setShapeType(shapeType);
         
        super.startElement(tag, attribs, parser);
    }
    
    /**
     * Appends to both lists together, which keeps names and values index-aligned.
     */
    @Override
    public void addGuide(String key, String value)
    {
        names.add(key);
        values.add(value);
    }

    Vector names = new Vector();
    Vector values = new Vector();
    DrawingShape shape;
}
