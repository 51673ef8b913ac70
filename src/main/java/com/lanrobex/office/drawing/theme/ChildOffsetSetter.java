/*
 * Forwards each parsed point, unconverted, to the shape's child top-left point; TransformElement
 * binds it under chOff.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.drawing.DrawingShape;

class ChildOffsetSetter
    implements PointSink
{
     ChildOffsetSetter(DrawingShape shape)
     {
         this.shape = shape;
     }

     @Override
     public void addPoint(int x, int y)
     {
         shape.setChildsTopLeftPoint(x, y);
     }

     DrawingShape shape;
}
