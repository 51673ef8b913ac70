/*
 * Emits one command with code 0 and the x and y strings for every pt child of the element it
 * handles.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.drawing.ShapeGeometry;

public class MoveToHandler
  extends PathPointHandler
{
  public MoveToHandler(ShapeGeometry target)
  {
    super(target);
  }
  
  @Override
  public void accept(String x, String y) {
    String[] points = { x, y };
    this.target.addCommand(0, points);
  }
}
