/*
 * Gathers the pt children of a cubicBezTo element into one six-slot array and emits a single
 * CUBIC_BEZ_TO command once the third point arrives.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.ShapeGeometry;

import org.xml.sax.Attributes;

public class CubicBezierHandler
  extends PathPointHandler
{
  int pointCount;
  String[] coords;
  
  public CubicBezierHandler(ShapeGeometry target)
  {
    super(target);
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    // A fresh array and a zeroed count for each element keep points from an earlier curve out of
    // this one.
    this.coords = new String[6];
    this.pointCount = 0;
    super.startElement(namespaceUri, attributes, parser);
  }
  
  // Collects two control points and the end point, then emits the curve.
  @Override
  public void accept(String x, String y) {
    if (this.pointCount == 0) {
      this.coords[0] = x;
      this.coords[1] = y;
      this.pointCount = 1;
    } else if (this.pointCount == 1) {
      this.coords[2] = x;
      this.coords[3] = y;
      this.pointCount = 2;
    } else {
      // The third point fills slots 4 and 5 as the end point, so the points (1,2), (3,4) and (5,6)
      // give [1,2,3,4,5,6].
      this.coords[4] = x;
      this.coords[5] = y;
      this.target.addCommand(ShapeGeometry.CUBIC_BEZ_TO, this.coords);
    }
  }
}
