/*
 * Forwards a parsed width and height, unconverted, to the shape's child size; TransformElement
 * binds it under chExt.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.drawing.DrawingShape;

class ChildExtentSetter
    implements SizeListener
 {
    ChildExtentSetter(DrawingShape shape)
    {
        this.shape = shape;
    }

    @Override
    public void setSize(int x, int y)
    {
        shape.setChildsSize(x, y);
    }

    DrawingShape shape;
}
