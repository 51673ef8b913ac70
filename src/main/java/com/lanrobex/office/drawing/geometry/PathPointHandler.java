/*
 * Base for the path commands that are built from pt children: each pt is bound to a
 * PointStringHandler, which hands its x and y strings back to the subclass's accept method.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler;
import com.lanrobex.office.drawing.ShapeGeometry;
import com.lanrobex.office.drawing.theme.PairListener;
import com.lanrobex.office.drawing.theme.PointStringHandler;

public abstract class PathPointHandler
  extends ElementHandler
  implements PairListener
{
  protected ShapeGeometry target;
  
  public PathPointHandler(ShapeGeometry target)
  {
    super(null);
    this.target = target;
    this.children = new ChildBinding[] { new ChildBinding(-1000, "pt", new PointStringHandler(this)) };
  }
}
