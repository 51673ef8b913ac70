/*
 * Handles one path element by opening a new path on the shared ShapeGeometry. Each child element
 * is then routed by its local name to one of six command handlers, and all of them write into that
 * same geometry.
 */
package com.lanrobex.office.drawing.geometry;

import com.lanrobex.office.parser.NamespacedMapHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.ShapeGeometry;
import com.lanrobex.office.xml.values.BooleanValue;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class PathElement extends NamespacedMapHandler
{
  ShapeGeometry target;
  
  public PathElement(ShapeGeometry target)
  {
    super(-1000, "path");
    this.target = target;
    // Lookup table from local name to handler for namespace -1000; an element name not listed here
    // gets no command handler from this map.
    HashMap map = new HashMap();
    this.namespaceMap.put(Integer.valueOf(-1000), map);
    
    map.put("close", new CloseHandler(target));
    map.put("moveTo", new MoveToHandler(target));
    map.put("lnTo", new LineToHandler(target));
    map.put("arcTo", new ArcParamsHandler(target));
    map.put("quadBezTo", new QuadBezierHandler(target));
    map.put("cubicBezTo", new CubicBezierHandler(target));
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    // Missing sizes default to 21600; fill and stroke default to true.
    String value = getAttribute(attributes, "w", parser);
    // Integer.parseInt throws NumberFormatException for a non-integer value such as "10.5", so
    // sizes must be whole numbers.
    int width = value != null ? Integer.parseInt(value) : 21600;
    
    value = getAttribute(attributes, "h", parser);
    int height = value != null ? Integer.parseInt(value) : 21600;
    
    value = getAttribute(attributes, "fill", parser);
    boolean filled = value != null ? BooleanValue.parseBoolean(value) : true;
    
    value = getAttribute(attributes, "stroke", parser);
    boolean stroked = value != null ? BooleanValue.parseBoolean(value) : true;
    
    // beginPath runs while the path element opens, before any child is parsed, so every command
    // the children add lands in this new path.
    this.target.beginPath(width, height, filled, stroked);
    super.startElement(namespaceUri, attributes, parser);
  }
}
