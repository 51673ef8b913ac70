/*
 * Collects the two pt children of a quadBezTo element, a control point and then an end point, into
 * a four-slot array and emits one QUAD_BEZ_TO command after the second.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.ShapeGeometry;

import org.xml.sax.Attributes;

public class QuadBezierHandler
  extends PathPointHandler
{
  int pointCount;
  String[] coords;
  
  public QuadBezierHandler(ShapeGeometry target)
  {
    super(target);
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    this.coords = new String[4];
    this.pointCount = 0;
    super.startElement(namespaceUri, attributes, parser);
  }
  
  @Override
  public void accept(String x, String y) {
    if (this.pointCount == 0) {
      this.coords[0] = x;
      this.coords[1] = y;
      this.pointCount = 1;
    } else {
      this.coords[2] = x;
      this.coords[3] = y;
      this.target.addCommand(ShapeGeometry.QUAD_BEZ_TO, this.coords);
    }
  }
}
