/*
 * Routes the children of a shape properties element to handlers that all write into one
 * DrawingShape: xfrm for position and size, custGeom or prstGeom for geometry, the fill elements
 * for the fill, and ln for the outline. The shape itself serves as the fill consumer and as the
 * line target.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.a.a.a.fill.BlipFillHandler;
import com.lanrobex.office.a.a.a.fill.GradientFillHandler;
import com.lanrobex.office.a.a.a.fill.NoFillHandler;
import com.lanrobex.office.a.a.a.fill.PatternFillHandler;
import com.lanrobex.office.a.a.a.fill.SolidFillHandler;

public class ShapePropertiesElement
     extends ElementHandler
 {   
     public ShapePropertiesElement(DrawingShape shape)
     {
    	super(null);
        // Each handler is built once here with this shape, so every child of the element updates
        // the same shape object.
        childBindings = new ChildBinding[]
           {
              new ChildBinding(-1000, "xfrm", new TransformElement(shape)),
              new ChildBinding(-1000, "custGeom", new CustomGeometryElement(shape)),
              new ChildBinding(-1000, "prstGeom", new PresetGeometryElement(shape)),
              new ChildBinding(-1000, "noFill", new NoFillHandler(shape)),
              new ChildBinding(-1000, "solidFill",new SolidFillHandler(shape)),
              new ChildBinding(-1000, "gradFill", new GradientFillHandler(shape)),
              new ChildBinding(-1000, "blipFill", new BlipFillHandler(shape)),
              new ChildBinding(-1000, "pattFill", new PatternFillHandler(shape)),
              new ChildBinding(-1000, "ln", new LineElement(shape))
           };    
     }
 }
