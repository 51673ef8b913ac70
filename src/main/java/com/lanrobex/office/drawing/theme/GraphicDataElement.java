/*
 * Handles a graphicData element. Its pic children are parsed through a PicElement that fills a
 * shared NamedValue, and when the element closes, the NamedValue's name is reported to the
 * listener as the graphic.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.NamedHandler;
import com.lanrobex.office.parser.OfficeXmlParser;
import com.lanrobex.office.parser.ParseException2;
import com.lanrobex.office.drawing.NamedValue;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class GraphicDataElement extends NamedHandler
{
  /**
   * Held weakly, so this element does not keep the listener alive; once the listener has been
   * collected, finish reports nothing.
   */
  protected WeakReference listener;
  protected NamedValue geometry;
  protected PicElement picHandler;
  
  public GraphicDataElement(GraphicListener graphicListener)
  {
    super(-1000, "graphicData");
    
    // Without a listener, the NamedValue and the pic handler stay null.
    if (graphicListener != null) {
      this.listener = new WeakReference(graphicListener);
      this.geometry = new NamedValue();
      this.picHandler = new PicElement(this.geometry);
    }
  }
  
  @Override
  protected void finish(OfficeXmlParser parser)
  throws ParseException2
  {
    // The base finish runs first, and the name is read only after it.
    super.finish(parser);
    GraphicListener graphicListener = this.listener != null ? (GraphicListener)this.listener.get() : null;
    if (graphicListener != null) {
      graphicListener.setGraphic(this.geometry.getName());
    }
  }
  
  @Override
  public void startElement(String namespaceUri, Attributes attributes, OfficeXmlParser parser)
  throws ParseException2
  {
    super.startElement(namespaceUri, attributes, parser);
  }
  
  // Only "pic" children are handled; anything else goes to the fallback handler.
  @Override
  public void startChild(OfficeXmlParser parser, String namespaceUri, Attributes attributes)
  throws ParseException2
  {
    String qname = qualify(namespaceUri, parser.findAttributeById(-1002));
    if (qname.compareTo("pic") == 0) {
      dispatch(this.picHandler, parser, namespaceUri, attributes);
    } else
      parser.useFallbackHandler();
  }
}
