/*
 * Binds the three pic parts under namespace -1002, each one optional. Only blipFill has a handler,
 * which receives the shared NamedValue; the other two parts are bound with no handler.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.FailingLeafHandler;
import com.lanrobex.office.drawing.NamedValue;

public class PicElement
  extends FailingLeafHandler
{
  public PicElement(NamedValue geometry)
  {
    super(-1002, "pic");
    
    this.children = new ChildBinding[] { new PicPartElement("nvPicPr", null, true), new PicPartElement("blipFill", new BlipFillElement(geometry), true), new PicPartElement("spPr", null, true) };
  }
}
