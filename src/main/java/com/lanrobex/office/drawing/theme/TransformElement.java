/*
 * Applies a transform element to a DrawingShape. Rotation and flips come from its attributes, and
 * the off, ext, chOff and chExt children are bound to point and size handlers that set the shape's
 * offset, size, child offset and child size.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.xml.values.BooleanValue;
import com.lanrobex.office.util.DisplayUtil;

import org.xml.sax.Attributes;

public class TransformElement
     extends ElementHandler
{
	 public TransformElement(DrawingShape shape)
    {
		 super(null);
		 this.shape = shape;
		 childBindings = new ChildBinding[] { 	
    	     new ChildBinding(-1000, "off", new PointHandler(new OffsetSetter(shape))),
             new ChildBinding(-1000, "ext", new SizeElement(new ExtentSetter(shape))),
             new ChildBinding(-1000, "chOff", new PointHandler(new ChildOffsetSetter(shape))),
             new ChildBinding(-1000, "chExt", new SizeElement(new ChildExtentSetter(shape)))
    	 }; 
	 }
	 
	@Override
	public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
		// Attributes are applied before the base start, so before any child handler runs, and an
		// absent one leaves the shape's value as it was. rot goes through DisplayUtil.convertAngle
		// and the flips through BooleanValue.parseBoolean.
		String val = getAttribute(attribs, "rot", parser);
        if(val != null)
            shape.setRotation(DisplayUtil.convertAngle(Integer.parseInt(val)));
        val = getAttribute(attribs, "flipH", parser);
        if(val != null)
            shape.setHFlip(BooleanValue.parseBoolean(val));
        val = getAttribute(attribs, "flipV", parser);
        if(val != null)
            shape.setVFlip(BooleanValue.parseBoolean(val));
        super.startElement(tag, attribs, parser);
    }
		
	DrawingShape shape;
}
