/*
 * On a font reference, sets the target's Latin typeface to the theme's major font for idx "major"
 * or to its minor font for idx "minor"; any other idx leaves the typeface unchanged.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;

import org.xml.sax.Attributes;

public class FontRefHandler extends ColorElement
{
  public FontRefHandler(FontRefTarget target)
  {
    super(target);
  }
  

  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    String idx = getAttribute(attributes, "idx", parser);
    if (idx != null) {
      // The target also serves as the color map that was passed to the base class.
      FontRefTarget target = (FontRefTarget)this.colorMap;
      if (idx.equals("major")) target.setLatinTypeface(target.getTheme().getMajorFont());
      if (idx.equals("minor")) target.setLatinTypeface(target.getTheme().getMinorFont());
      super.startElement(namespaceUri, attributes, parser);
    }
  }
}
