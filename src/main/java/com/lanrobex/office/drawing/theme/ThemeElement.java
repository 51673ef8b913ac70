/*
 * Child binding with the namespace fixed to -1000, in three forms: a name only, a name with a
 * handler, and a name with a handler and an optional flag.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.parser.ChildBinding;
import com.lanrobex.office.parser.ElementHandler2;

public class ThemeElement extends ChildBinding
{
  public ThemeElement(String name)
  {
    super(-1000, name);
  }
  
  public ThemeElement(String name, ElementHandler2 handler)
  {
    super(-1000, name, handler);
  }
  
  public ThemeElement(String name, ElementHandler2 handler, boolean optional)
  {
    super(-1000, name, handler, optional);
  }
}
