/*
 * Reads a line-style reference. Opening takes copy() of the theme line style picked by idx, and
 * nested color elements may recolor it through the context. Closing hands the line to the target.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.theme2.LineProperties;

import org.xml.sax.Attributes;

public class LineRefHandler extends ColorElement
{
  public LineRefHandler(LineRefTarget target)
  {
    super(new LineRefContext(target));
  }
  
  @Override
  protected void finish(OfficeXmlParser parser)
  throws ParseException2
  {
    // Unlike the fill reference, the line is passed on only after the base finish has run.
    super.finish(parser);
    
    LineRefContext lf = (LineRefContext)this.colorMap;
    if (lf.line != null) lf.lineTarget.consumeLine(lf.line);
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    String value = getAttribute(attributes, "idx", parser);
    if (value != null) {
      LineRefContext lf = (LineRefContext)this.colorMap;
      // idx is one-based
      LineProperties line = lf.lineTarget.getTheme().getLineStyle(Integer.parseInt(value) - 1);
      lf.line = line.copy();
    }
    
    super.startElement(namespaceUri, attributes, parser);
  }
}
