/*
 * Converts a parsed extent to the shape's size, using the builder's coordinate factor when it
 * reports a changed coordinate system and DisplayUtil.convertEmu otherwise.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.util.DisplayUtil;

class ExtentSetter
    implements SizeListener
 {
    ExtentSetter(DrawingShape shape)
    {
        this.shape = shape;
    }

    @Override
    public void setSize(int x, int y)
    {
    	if(shape.getPPBuilder() != null && shape.getPPBuilder().isChangedCS())
    	{
    		// Scale by the builder's coordinate-system factor.
    		int cfactor = shape.getPPBuilder().getCSFactor();
    		// Long math keeps x*576 from overflowing int. With cfactor 2, x 9000 gives
    		// 9000*576/2/72 = 36000, which is x*4; a factor of 0 throws ArithmeticException.
    		shape.setShapeSize((int)((long)x*576/cfactor/72), (int)((long)y*576/cfactor/72));
    	}
    	else
    		shape.setShapeSize(DisplayUtil.convertEmu(x), DisplayUtil.convertEmu(y));
    }

    DrawingShape shape;
}
