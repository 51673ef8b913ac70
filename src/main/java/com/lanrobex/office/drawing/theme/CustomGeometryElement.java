/*
 * Collects a custom shape's adjust values, guides and path while its element is parsed, then hands
 * all three to the DrawingShape. startElement clears the collectors and sets the shape type to 0
 * before any child runs; the avLst, gdLst and pathLst children fill them through guarded handlers,
 * and finish passes them on after the base finish.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.parser.GuardedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.drawing.ShapeGeometry;
import com.lanrobex.office.drawing.geometry.PathElement;

import org.xml.sax.Attributes;

public class CustomGeometryElement extends ElementHandler
{
	public CustomGeometryElement(DrawingShape shape)
    {
	    super(null);
	    
	    adjValues = new GuideList();
	    shapeGuides = new GuideList();
	    path = new ShapeGeometry();
	    
	    this.shapeOwner = shape;
	    childBindings = new ChildBinding[] { 
				new ChildBinding(-1000, "avLst", new GuardedHandler("avLst", new GuideHandler(adjValues))),
		        new ChildBinding(-1000, "gdLst", new GuardedHandler("gdLst", new GuideHandler(shapeGuides))),
		        new ChildBinding(-1000, "pathLst", new GuardedHandler("pathLst",new PathElement(path)))
	    }; 
    }
	 
	@Override
	protected void finish(OfficeXmlParser parser)
        throws ParseException2
    {
        // The base finish runs first; the shape then gets the same Vector and ShapeGeometry
        // objects this handler filled.
        super.finish(parser);
        shapeOwner.setAdjValues(adjValues.keys, adjValues.values);
        shapeOwner.setShapeGuides(shapeGuides.keys, shapeGuides.values);
        shapeOwner.setPath(path);
    }

    @Override
    public void startElement(String tag, Attributes attribs, OfficeXmlParser parser)
        throws ParseException2
    {
        // Each GuideList gets new Vectors here, so lists handed to an earlier shape keep their
        // contents; until this runs their Vectors are null.
        adjValues.reset();
        shapeGuides.reset();
        path.reset();
        shapeOwner.setShapeType(0);
        super.startElement(tag, attribs, parser);
    }
    
    DrawingShape shapeOwner;
    GuideList adjValues;
    GuideList shapeGuides;
    ShapeGeometry path;
}
