/*
 * Acts as the color map for a fill reference: color lookups go to the consumer's theme, and a
 * color that is put is stored as lineColor on the copied style.
 */
package com.lanrobex.office.drawing.theme;

import com.lanrobex.graphics.Color2;
import com.lanrobex.office.a.a.a.fill.FillConsumer;
import com.lanrobex.office.drawing.theme2.ParagraphStyle;
import com.lanrobex.office.drawing.theme2.Theme;

public class FillRefContext implements ColorMap
{
  FillConsumer theme;
  ParagraphStyle fillRef;
  
  public FillRefContext(FillConsumer theme)
  {
    this.theme = theme;
  }
  
  @Override
  public void putColor(String name, Color2 color) {
    // No style is held when the element had no idx, and the color is then dropped.
    if (this.fillRef != null) this.fillRef.lineColor = color;
  }
  
  @Override
  public Color2 getColor(String name) {
    return this.theme.getTheme().getColor(name);
  }
  
  @Override
  public Theme getTheme() {
    return this.theme.getTheme();
  }
}
