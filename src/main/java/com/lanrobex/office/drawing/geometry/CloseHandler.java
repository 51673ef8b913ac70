/*
 * Adds a CLOSE command to the geometry as soon as the close element opens, so it falls between the
 * commands added by the sibling elements before and after it; the element's attributes and
 * children are not read here.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.parser.RejectingHandler;
import com.lanrobex.office.drawing.ShapeGeometry;

import org.xml.sax.Attributes;

/**
 * Emits the CLOSE command, which closes the path, and carries no points.
 */
public class CloseHandler
  extends RejectingHandler
{
  ShapeGeometry target;
  
  public CloseHandler(ShapeGeometry target)
  {
    super(null);
    this.target = target;
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    this.target.addCommand(ShapeGeometry.CLOSE, null);
    super.startElement(namespaceUri, attributes, parser);
  }
}
