/*
 * Receiver for shape guides, each one a name with its formula text.
 */
package com.lanrobex.office.drawing.theme;

public abstract interface GuideSink
{
  public abstract void addGuide(String name, String formula);
}
