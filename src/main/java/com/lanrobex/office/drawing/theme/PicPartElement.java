/*
 * Child binding for pic parts with the namespace fixed to -1002, so callers supply only the name,
 * the handler and the optional flag.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler2;

public class PicPartElement
  extends ChildBinding
{
  public PicPartElement(String name, ElementHandler2 handler)
  {
    super(-1002, name, handler);
  }
  
  public PicPartElement(String name, ElementHandler2 handler, boolean optional)
  {
    super(-1002, name, handler, optional);
  }
}
