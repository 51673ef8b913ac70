/*
 * Callback that receives the graphic name collected by a graphicData element.
 */
package com.lanrobex.office.drawing.theme;

public abstract interface GraphicListener
{
  public abstract void setGraphic(String graphic);
}
