/*
 * Feeds each point of a lnTo element straight into the geometry as its own two-value command,
 * keeping no state between points.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.drawing.ShapeGeometry;

/**
 * Each pt adds a lineTo command, LN_TO.
 */
public class LineToHandler
  extends PathPointHandler
{
  public LineToHandler(ShapeGeometry target)
  {
    super(target);
  }
  
  @Override
  public void accept(String x, String y)
  {
    String[] points = { x, y };
    this.target.addCommand(ShapeGeometry.LN_TO, points);
  }
}
