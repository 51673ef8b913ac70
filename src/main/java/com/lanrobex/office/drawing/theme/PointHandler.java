/*
 * Reads x and y from a point element as integers and passes them to the sink; a point missing
 * either coordinate adds nothing, and neither does a handler with no sink.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class PointHandler
  extends NamedElementHandler
{
  PointSink pointSink;
  
  public PointHandler(PointSink pointSink)
  {
    super(null);
    this.pointSink = pointSink;
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    super.startElement(namespaceUri, attributes, parser);
    
    String x = getAttribute(attributes, "x", parser);
    String y = getAttribute(attributes, "y", parser);
    if ((x != null) && (y != null) && (this.pointSink != null)) {
      // Integer.parseInt throws NumberFormatException for a value such as "1.5" or a guide name.
      this.pointSink.addPoint(Integer.parseInt(x), Integer.parseInt(y));
    }
  }
}
