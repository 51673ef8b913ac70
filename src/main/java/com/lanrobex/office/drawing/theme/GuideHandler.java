/*
 * For each gd element, passes its name and fmla attribute values to the sink as strings, after the
 * base handler has processed the element; the formula is not evaluated here.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedElementHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class GuideHandler
  extends NamedElementHandler
{
  private GuideSink guideSink;
  
  public GuideHandler(GuideSink guideSink)
  {
    super(-1000, "gd");
    this.guideSink = guideSink;
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    super.startElement(namespaceUri, attributes, parser);
    String name = getAttribute(attributes, "name", parser);
    String formula = getAttribute(attributes, "fmla", parser);
    // A missing attribute is still forwarded, carrying whatever getAttribute returned for it.
    this.guideSink.addGuide(name, formula);
  }
}
