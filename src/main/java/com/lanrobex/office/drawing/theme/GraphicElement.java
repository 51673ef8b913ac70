/*
 * Binds the graphic element to a single graphicData child that reports to the given listener.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ElementGroupHandler;

public class GraphicElement extends ElementGroupHandler
{
  public GraphicElement(GraphicListener graphicListener) {
    super(-1000, "graphic", new GraphicDataElement(graphicListener));
  }
}
