/*
 * Color map that can also take a Latin typeface name from a font reference.
 */
package com.lanrobex.office.drawing.theme;

public abstract interface FontRefTarget
  extends ColorMap
{
  public abstract void setLatinTypeface(String typeface);
}
