/*
 * Converts a parsed offset to the shape's top-left point, using the builder's coordinate factor
 * when it reports a changed coordinate system and DisplayUtil.convertEmu otherwise.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.drawing.DrawingShape;
import com.lanrobex.office.util.DisplayUtil;

class OffsetSetter
    implements PointSink
{
    OffsetSetter(DrawingShape shape)
    {
        this.shape = shape;
    }

    @Override
    public void addPoint(int x, int y)
    {
    	if(shape.getPPBuilder() != null && shape.getPPBuilder().isChangedCS())
    	{
    		// Scale by the builder's coordinate-system factor.
    		int cfactor = shape.getPPBuilder().getCSFactor();
    		// Long math keeps x*576 from overflowing int; with cfactor 8, x 800 gives 800*576/8/72
    		// = 800.
    		shape.setShapeTopLeftPoint((int)((long)x*576/cfactor/72), (int)((long)y*576/cfactor/72));
    	}
    	else
    		shape.setShapeTopLeftPoint(DisplayUtil.convertEmu(x), DisplayUtil.convertEmu(y));
    }

    DrawingShape shape;
}
