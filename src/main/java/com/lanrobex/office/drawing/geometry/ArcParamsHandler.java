/*
 * Turns an arcTo element into one ARC_TO command on the shared ShapeGeometry, passing its four
 * attribute values as strings without parsing them.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.ShapeGeometry;

import org.xml.sax.Attributes;

public class ArcParamsHandler
  extends NamedElementHandler
{
  private ShapeGeometry target;
  
  public ArcParamsHandler(ShapeGeometry target)
  {
    super(null);
    this.target = target;
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    // Order matters: the command receives the width radius, the height radius, the start angle and
    // then the swing angle, in slots 0 to 3.
    String[] points = { getAttribute(attributes, "wR", parser), getAttribute(attributes, "hR", parser), getAttribute(attributes, "stAng", parser), getAttribute(attributes, "swAng", parser) };
    
    this.target.addCommand(ShapeGeometry.ARC_TO, points);
    
    super.startElement(namespaceUri, attributes, parser);
  }
}
