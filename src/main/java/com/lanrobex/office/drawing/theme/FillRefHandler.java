/*
 * Reads a fill-style reference. On open it takes copy() of the theme fill style chosen by idx, and
 * child color elements may recolor that copy through the context. On close the copy is passed to
 * the consumer.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;

import org.xml.sax.Attributes;

public class FillRefHandler extends ColorElement
{
  public FillRefHandler(FillConsumer theme)
  {
    super(new FillRefContext(theme));
  }
  
  @Override
  protected void finish(OfficeXmlParser parser)
  throws ParseException2
  {
    FillRefContext context = (FillRefContext)this.colorMap;
    // Only an element with idx produced a style, so one without idx reports nothing to the
    // consumer.
    if (context.fillRef != null) { context.theme.consumeFill(context.fillRef);
    }
    super.finish(parser);
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    String value = getAttribute(attributes, "idx", parser);
    if(value != null) {
		FillRefContext context = (FillRefContext)this.colorMap;
		// idx is one-based
		ParagraphStyle style = context.theme.getTheme().getFillStyle(Integer.parseInt(value) - 1);
		context.fillRef = style.copy();
	}
    super.startElement(namespaceUri, attributes, parser); }
}
