/*
 * Theme holder that receives the finished line properties of a line reference.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.office.drawing.ThemeHolder;
import com.lanrobex.office.drawing.theme2.LineProperties;

public abstract interface LineRefTarget extends ThemeHolder
{
  public abstract void consumeLine(LineProperties line);
}
